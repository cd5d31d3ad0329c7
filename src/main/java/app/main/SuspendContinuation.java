/*
 * Continuation for NetworkStateCollector's suspending emit: when resumed it keeps the result, sets
 * the top bit of label, and re-enters emit with itself and a null value.
 */
package app.main;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class SuspendContinuation extends ContinuationImpl {
    public final NetworkStateCollector service;
    public Object result;
    public int label;

    public SuspendContinuation(NetworkStateCollector service, Continuation continuation) {
        super(continuation);
        this.service = service;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return this.service.emit(null, this);
    }
}
