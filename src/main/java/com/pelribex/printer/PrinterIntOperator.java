/*
 * Maps each int through Printer.toUnsignedByte, so it can be used wherever an IntUnaryOperator is
 * accepted.
 */
package com.pelribex.printer;

import java.util.function.IntUnaryOperator;

public final class PrinterIntOperator implements IntUnaryOperator {
    public PrinterIntOperator() {
    }

    @Override
    public final int applyAsInt(int operand) {
        return Printer.toUnsignedByte(operand);
    }
}
