/*
 * Combines two ByteArrayOutputStreams by handing them, in argument order, to Printer.copyTo,
 * matching the combiner shape IntStream.collect expects.
 */
package com.pelribex.printer;

import java.io.ByteArrayOutputStream;
import java.util.function.BiConsumer;

public final class ByteStreamMerger implements BiConsumer<ByteArrayOutputStream, ByteArrayOutputStream> {
    public ByteStreamMerger() {
    }

    @Override
    public final void accept(ByteArrayOutputStream target, ByteArrayOutputStream source) {
        Printer.copyTo(target, source);
    }
}
