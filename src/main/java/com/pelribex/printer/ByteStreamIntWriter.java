/*
 * Writes each int into a ByteArrayOutputStream as one byte (only its low 8 bits), matching the
 * accumulator shape IntStream.collect expects.
 */
package com.pelribex.printer;

import java.io.ByteArrayOutputStream;
import java.util.function.ObjIntConsumer;

public final class ByteStreamIntWriter implements ObjIntConsumer<ByteArrayOutputStream> {
    public ByteStreamIntWriter() {
    }

    @Override
    public final void accept(ByteArrayOutputStream stream, int value) {
        stream.write(value);
    }
}
