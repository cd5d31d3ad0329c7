/*
 * LiveData observer that forwards each new value to a ResultDispatcher held as a Function1. The
 * kind field selects a branch, but every branch does the same thing. onChanged invokes the
 * callback, and equality and hashing depend only on the callback.
 */
package app.ui;

import androidx.lifecycle.Observer;

import kotlin.jvm.functions.Function1;

public final class LiveDataObserver implements Observer {
    public final int kind;
    public final Function1 callback;

    public LiveDataObserver(Function1 unaryFunction, int i5) {
        this.kind = i5;
        this.callback = unaryFunction;
    }

    @Override
    public final void onChanged(Object obj) {
        // The callback is cast to ResultDispatcher, so any other Function1 would throw
        // ClassCastException here.
        switch (this.kind) {
            case 0:
                ((ResultDispatcher) this.callback).invoke(obj);
                break;
            default:
                ((ResultDispatcher) this.callback).invoke(obj);
                break;
        }
    }

    public final Function1 getCallback() {
        switch (this.kind) {
            case 0:
                return (ResultDispatcher) this.callback;
            default:
                return (ResultDispatcher) this.callback;
        }
    }

    /**
     * Only another LiveDataObserver can be equal. ResultDispatcher keeps Object.equals, so two
     * observers are equal only when they wrap the same dispatcher instance.
     */
    @Override
    public final boolean equals(Object obj) {
        switch (this.kind) {
            case 0:
                if (!(obj instanceof Observer) || !(obj instanceof LiveDataObserver)) {
                    return false;
                }
                return ((ResultDispatcher) this.callback).equals(((LiveDataObserver) obj).getCallback());
            default:
                if (!(obj instanceof Observer) || !(obj instanceof LiveDataObserver)) {
                    return false;
                }
                return ((ResultDispatcher) this.callback).equals(((LiveDataObserver) obj).getCallback());
        }
    }

    /**
     * Hashes only the callback, to match equals.
     */
    @Override
    public final int hashCode() {
        switch (this.kind) {
            case 0:
                return this.callback.hashCode();
            default:
                return this.callback.hashCode();
        }
    }
}
