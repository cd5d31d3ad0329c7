/*
 * Coroutine body launched by NetworkEventCallback.onAvailable. It sets the monitor's shared state
 * to NetworkAvailable when the new network passed the internet-and-validated check, and to
 * NetworkUnstable otherwise. Its work is one compare-and-set loop that retries until no concurrent
 * update lands between the read and the write.
 */
package app.network;

import app.coroutines.LambdaContinuation;

import kotlin.ResultKt;

import kotlinx.coroutines.CoroutineScope;

import kotlin.coroutines.Continuation;

import kotlin.Unit;

import kotlinx.coroutines.flow.MutableStateFlow;

import kotlin.jvm.functions.Function2;

public final class ValidatedNetworkUpdate extends LambdaContinuation implements Function2<Object, Object, Object> {
    public final NetworkMonitor monitor;
    /**
     * True only when onAvailable found both capabilities; a null capabilities lookup arrives here
     * as false.
     */
    public final boolean validated;

    public ValidatedNetworkUpdate(NetworkMonitor networkmonitor, boolean isValidated, Continuation continuation) {
        super(2, continuation);
        monitor = networkmonitor;
        validated = isValidated;
    }

    @Override
    public final Continuation create(Continuation continuation, Object value) {
        return new ValidatedNetworkUpdate(monitor, validated, continuation);
    }

    @Override
    public final Object invoke(Object scope, Object completion) {
        // Scope must be a CoroutineScope or the cast throws. A fresh copy bound to completion
        // does the work, so this instance can be reused.
        return ((ValidatedNetworkUpdate) create((Continuation)completion, (CoroutineScope)scope)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        ResultKt.throwOnFailure(result);
        NetworkMonitor networkmonitor = monitor;
        do
        {
            MutableStateFlow mutablestateflow = networkmonitor.state;
            Object current = mutablestateflow.getValue();
            // NetworkAvailable.INSTANCE is one shared object; only the unstable branch allocates,
            // once per attempt.
            if (mutablestateflow.compareAndSet(current, validated ? (NetworkEvent) (NetworkAvailable.INSTANCE) : new NetworkUnstable("Network available but not validated")))
            {
                return Unit.INSTANCE;
            }
        } while (true);
    }
}
