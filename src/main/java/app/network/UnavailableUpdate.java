/*
 * Coroutine body launched by NetworkEventCallback.onUnavailable that sets the monitor's shared
 * state to NetworkLost with the message "Network unavailable", replacing any prior value.
 */
package app.network;

import app.coroutines.LambdaContinuation;

import kotlin.ResultKt;

import kotlinx.coroutines.CoroutineScope;

import kotlin.coroutines.Continuation;

import kotlin.Unit;

import kotlinx.coroutines.flow.MutableStateFlow;

import kotlin.jvm.functions.Function2;

public final class UnavailableUpdate extends LambdaContinuation implements Function2<Object, Object, Object> {
    public final NetworkMonitor monitor;

    public UnavailableUpdate(NetworkMonitor networkmonitor, Continuation continuation) {
        super(2, continuation);
        monitor = networkmonitor;
    }

    @Override
    public final Continuation create(Continuation continuation, Object value) {
        return new UnavailableUpdate(monitor, continuation);
    }

    @Override
    public final Object invoke(Object scope, Object completion) {
        // The scope argument is only cast, not used; the copy bound to completion does the work.
        return ((UnavailableUpdate) create((Continuation)completion, (CoroutineScope)scope)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        ResultKt.throwOnFailure(result);
        NetworkMonitor networkmonitor = monitor;
        do
        {
            MutableStateFlow mutablestateflow = networkmonitor.state;
            Object current = mutablestateflow.getValue();
            // The loop exits on the first compare-and-set that finds the value unchanged since the
            // read; a concurrent write forces another read and try.
            if (mutablestateflow.compareAndSet(current, new NetworkLost("Network unavailable")))
            {
                return Unit.INSTANCE;
            }
        } while (true);
    }
}
