package heap;

import kotlinx.coroutines.ThreadContextElement;

/**
 * Parallel arrays of equal length: values[i] pairs with callbacks[i]. The context argument is not
 * stored.
 */
public final class SlotArray {
    public final ThreadContextElement[] callbacks;
    public final Object[] values;

    public SlotArray(int size, kotlin.coroutines.CoroutineContext coroutineContext) {
        this.values = new Object[size];
        this.callbacks = new ThreadContextElement[size];
    }
}
