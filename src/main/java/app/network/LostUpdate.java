/*
 * Coroutine body launched by NetworkEventCallback.onLost that sets the monitor's shared state to
 * NetworkLost with the message "Network lost", whatever the state held before.
 */
package app.network;

import app.coroutines.LambdaContinuation;

import kotlin.ResultKt;

import kotlinx.coroutines.CoroutineScope;

import kotlin.coroutines.Continuation;

import kotlin.Unit;

import kotlinx.coroutines.flow.MutableStateFlow;

import kotlin.jvm.functions.Function2;

public final class LostUpdate extends LambdaContinuation implements Function2<Object, Object, Object> {
    public final NetworkMonitor monitor;

    public LostUpdate(NetworkMonitor networkmonitor, Continuation continuation) {
        super(2, continuation);
        monitor = networkmonitor;
    }

    @Override
    public final Continuation create(Continuation continuation, Object value) {
        return new LostUpdate(monitor, continuation);
    }

    @Override
    public final Object invoke(Object scope, Object completion) {
        return ((LostUpdate) create((Continuation)completion, (CoroutineScope)scope)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        // A failed result is rethrown here, so the state stays untouched.
        ResultKt.throwOnFailure(result);
        NetworkMonitor networkmonitor = monitor;
        do
        {
            MutableStateFlow mutablestateflow = networkmonitor.state;
            Object current = mutablestateflow.getValue();
            // A fresh NetworkLost is made on each attempt; the loop repeats only if a concurrent
            // write got in first.
            if (mutablestateflow.compareAndSet(current, new NetworkLost("Network lost")))
            {
                return Unit.INSTANCE;
            }
        } while (true);
    }
}
