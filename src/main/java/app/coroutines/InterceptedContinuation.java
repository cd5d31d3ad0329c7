package app.coroutines;

import concurrency.DisposableHandle;

import continuation.Continuation;
import kotlin.coroutines.context.CoroutineContext;
import continuation.Key;

import heap.Deferred;
import heap.DeferredState;

import runtime.Intrinsics;

/**
 * Base for continuations that hold an intercepted wrapper and release it when done.
 */
public abstract class InterceptedContinuation extends ContinuationBase {
    public transient Continuation intercepted;
    public final CoroutineContext _context;

    public InterceptedContinuation(Continuation continuation, CoroutineContext coroutineContext) {
        super(continuation);
        this._context = coroutineContext;
    }

    public InterceptedContinuation(Continuation continuation) {
        // A null parent gives a null context, and getContext then fails its not-null check.
        this(continuation, continuation != null ? continuation.getContext() : null);
    }

    @Override
    public final CoroutineContext getContext() {
        CoroutineContext coroutineContext = _context;
        Intrinsics.checkNotNull(coroutineContext);
        return coroutineContext;
    }

    @Override
    public final void releaseIntercepted() {
        Continuation continuation = this.intercepted;
        // Release is skipped when nothing was intercepted or the continuation intercepted itself.
        if (continuation != null && continuation != this) {
            CoroutineContext coroutineContext = this._context;
            Intrinsics.checkNotNull(coroutineContext);
            Object interceptor = coroutineContext.get(Key.INSTANCE);
            Intrinsics.checkNotNull(interceptor);
            // The intercepted continuation is taken to be a Deferred; any other type throws
            // ClassCastException.
            Deferred deferred = (Deferred) continuation;
            // Spin until the continuation has left the pending state
            do {
            } while (Deferred.stateUpdater.get(deferred) == DeferredState.PENDING);
            // Read again after the spin. Only a DisposableHandle state is disposed; any other
            // value is left alone.
            Object state = Deferred.stateUpdater.get(deferred);
            DisposableHandle disposableHandle = null;
            if (state instanceof DisposableHandle) {
                disposableHandle = (DisposableHandle) state;
            }
            if (disposableHandle != null) {
                disposableHandle.dispose();
            }
        }
        // Set even when release was skipped, marking this continuation as released.
        this.intercepted = NoContinuation.INSTANCE;
    }
}
