/*
 * Holds one compile-time debug switch, false here, which CodePageManager reads.
 */
package com.pelribex.printer;

public class LogConfig {
    public static final boolean DEBUG = false;
}
