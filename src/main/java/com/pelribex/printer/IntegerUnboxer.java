/*
 * Unboxes an Integer to an int; a null argument throws NullPointerException.
 */
package com.pelribex.printer;

import java.util.function.ToIntFunction;

public final class IntegerUnboxer implements ToIntFunction<Integer> {
    public IntegerUnboxer() {
    }

    @Override
    public final int applyAsInt(Integer i) {
        return i;
    }
}
