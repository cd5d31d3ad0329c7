/*
 * Coroutine body launched by NetworkEventCallback.onLosing. It replaces the monitor's shared state
 * with a NetworkUnstable event whose message gives the time the system reported before the network
 * may drop. invoke builds a copy bound to the completion and runs it at once.
 */
package app.network;

import app.coroutines.LambdaContinuation;

import kotlin.ResultKt;

import kotlinx.coroutines.CoroutineScope;

import kotlin.coroutines.Continuation;

import kotlin.Unit;

import kotlinx.coroutines.flow.MutableStateFlow;

import kotlin.jvm.functions.Function2;

public final class LosingUpdate extends LambdaContinuation implements Function2<Object, Object, Object> {
    public final NetworkMonitor monitor;
    /**
     * Milliseconds as passed to onLosing; copied unchanged into the message.
     */
    public final int timeoutMs;

    public LosingUpdate(NetworkMonitor networkmonitor, int timeout, Continuation continuation) {
        super(2, continuation);
        monitor = networkmonitor;
        timeoutMs = timeout;
    }

    @Override
    public final Continuation create(Continuation continuation, Object value) {
        return new LosingUpdate(monitor, timeoutMs, continuation);
    }

    @Override
    public final Object invoke(Object scope, Object completion) {
        return ((LosingUpdate) create((Continuation)completion, (CoroutineScope)scope)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        ResultKt.throwOnFailure(result);
        NetworkMonitor networkmonitor = monitor;
        do
        {
            MutableStateFlow mutablestateflow = networkmonitor.state;
            Object current = mutablestateflow.getValue();
            // The message is rebuilt on every retry; for example, timeoutMs 30000 gives
            // "Connection may drop in ~30000ms".
            StringBuilder stringbuilder = new StringBuilder();
            stringbuilder.append("Connection may drop in ~");
            stringbuilder.append(timeoutMs);
            stringbuilder.append("ms");
            // Retries only when another writer changed the state between the read and this
            // compare-and-set.
            if (mutablestateflow.compareAndSet(current, new NetworkUnstable(stringbuilder.toString())))
            {
                return Unit.INSTANCE;
            }
        } while (true);
    }
}
