/*
 * Coroutine body launched by NetworkEventCallback.onCapabilitiesChanged. It writes the monitor's
 * shared state flow once: NetworkAvailable when the capabilities passed the validation check,
 * NetworkUnstable otherwise. invoke builds a copy bound to the completion and runs it at once.
 */
package app.network;

import app.coroutines.LambdaContinuation;

import kotlin.ResultKt;

import kotlinx.coroutines.CoroutineScope;

import kotlin.coroutines.Continuation;

import kotlin.Unit;

import kotlinx.coroutines.flow.MutableStateFlow;

import kotlin.jvm.functions.Function2;

public final class CapabilitiesChangedUpdate extends LambdaContinuation implements Function2<Object, Object, Object> {
    public final NetworkMonitor monitor;
    public final boolean validated;

    public CapabilitiesChangedUpdate(NetworkMonitor networkmonitor, boolean isValidated, Continuation continuation) {
        super(2, continuation);
        monitor = networkmonitor;
        validated = isValidated;
    }

    @Override
    public final Continuation create(Continuation continuation, Object value) {
        return new CapabilitiesChangedUpdate(monitor, validated, continuation);
    }

    @Override
    public final Object invoke(Object scope, Object completion) {
        return ((CapabilitiesChangedUpdate) create((Continuation)completion, (CoroutineScope)scope)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        // Rethrows if the coroutine was resumed with a failure, before any state is written.
        ResultKt.throwOnFailure(result);
        NetworkMonitor networkmonitor = monitor;
        // Compare-and-set loop: if another update changes the value between the read and the
        // write, the write fails and the loop reads again. The new value never depends on the old
        // one.
        do
        {
            MutableStateFlow mutablestateflow = networkmonitor.state;
            Object current = mutablestateflow.getValue();
            if (mutablestateflow.compareAndSet(current, validated ? (NetworkEvent) (NetworkAvailable.INSTANCE) : new NetworkUnstable("Capabilities changed")))
            {
                return Unit.INSTANCE;
            }
        } while (true);
    }
}
