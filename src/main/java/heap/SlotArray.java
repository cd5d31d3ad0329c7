/*
 * Holds two parallel arrays of equal length, values and ThreadContextElement callbacks, both
 * starting filled with nulls.
 */
package heap;

import kotlin.coroutines.CoroutineContext;

import kotlinx.coroutines.ThreadContextElement;

public final class SlotArray {
    public final ThreadContextElement[] callbacks;
    public final Object[] values;

    public SlotArray(int size, CoroutineContext coroutineContext) {
        this.values = new Object[size];
        this.callbacks = new ThreadContextElement[size];
    }
}
