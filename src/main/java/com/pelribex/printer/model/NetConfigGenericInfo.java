/*
 * Holds the general network settings taken from a printer's search answer, as four public int
 * fields.
 */
package com.pelribex.printer.model;

/**
 * The general network settings of a search answer.
 */
public class NetConfigGenericInfo {
    public int mode;
    public int primaryChannel;
    public int secondChannel;
    public int txPower;

    @Override
    public String toString() {
        // Puts all four fields on one line.
        return "NetConfigGenericInfo -> { mode : " + mode + ", primaryChannel : " + primaryChannel
                + ", secondChannel : " + secondChannel + ", txPower : " + txPower + " }";
    }
}
