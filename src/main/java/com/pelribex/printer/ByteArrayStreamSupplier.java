/*
 * Supplies a new empty ByteArrayOutputStream on each get call, shaped as the supplier argument of
 * IntStream.collect.
 */
package com.pelribex.printer;

import java.io.ByteArrayOutputStream;
import java.util.function.Supplier;

public final class ByteArrayStreamSupplier implements Supplier<ByteArrayOutputStream> {
    public ByteArrayStreamSupplier() {
    }

    @Override
    public final ByteArrayOutputStream get() {
        return new ByteArrayOutputStream();
    }
}
