package app.network;

import app.coroutines.LambdaContinuation;

import app.util.ErrorReporter;

import concurrency.ShakeUrlCallback;

import continuation.Continuation;

import core.Unit;

import flow.MutableStateFlow;

import functions.SuspendFunction2;

/**
 * Published from onUnavailable. It yields NetworkLost like LostUpdate, so consumers can tell the
 * two apart only by the message.
 */
public final class UnavailableUpdate extends LambdaContinuation implements SuspendFunction2 {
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
        return ((UnavailableUpdate) create((Continuation)completion, (ShakeUrlCallback)scope)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        ErrorReporter.throwOnFailure(result);
        NetworkMonitor networkmonitor = monitor;
        do
        {
            MutableStateFlow mutablestateflow = networkmonitor.state;
            Object current = mutablestateflow.getValue();
            // Retries until the set succeeds; the previous value is read only to feed
            // compareAndSet.
            if (mutablestateflow.compareAndSet(current, new NetworkLost("Network unavailable")))
            {
                return Unit.INSTANCE;
            }
        } while (true);
    }
}
