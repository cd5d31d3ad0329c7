package heap;

import w6.g0_2;

/**
 * Parallel arrays of equal length: values[i] pairs with callbacks[i]. The context argument is not
 * stored.
 */
public final class SlotArray {
    public final g0_2[] callbacks;
    public final Object[] values;

    public SlotArray(int size, f6.i coroutineContext) {
        this.values = new Object[size];
        this.callbacks = new g0_2[size];
    }
}
