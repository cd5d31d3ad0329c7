/*
 * Coroutine body that resets the monitor's shared state to whatever NetworkMonitor.currentState()
 * derives from the system's active network at run time, not a value fixed when the lambda was
 * built.
 */
package app.network;

import app.coroutines.LambdaContinuation;

import kotlin.ResultKt;

import kotlinx.coroutines.CoroutineScope;

import kotlin.coroutines.Continuation;

import kotlin.Unit;

import kotlinx.coroutines.flow.MutableStateFlow;

import kotlin.jvm.functions.Function2;

public final class RecheckValidationUpdate extends LambdaContinuation implements Function2<Object, Object, Object> {
    public final NetworkMonitor monitor;

    public RecheckValidationUpdate(NetworkMonitor networkmonitor, Continuation continuation) {
        super(2, continuation);
        monitor = networkmonitor;
    }

    @Override
    public final Continuation create(Continuation continuation, Object value) {
        return new RecheckValidationUpdate(monitor, continuation);
    }

    @Override
    public final Object invoke(Object scope, Object completion) {
        return ((RecheckValidationUpdate) create((Continuation)completion, (CoroutineScope)scope)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        // Failure results are rethrown before the system is queried.
        ResultKt.throwOnFailure(result);
        NetworkMonitor networkmonitor = monitor;
        do
        {
            MutableStateFlow mutablestateflow = networkmonitor.state;
            Object current = mutablestateflow.getValue();
            // currentState() runs again on every retry, so a lost race also picks up the latest
            // system status; with no active network the state becomes NetworkLost.
            if (mutablestateflow.compareAndSet(current, networkmonitor.currentState()))
            {
                return Unit.INSTANCE;
            }
        } while (true);
    }
}
