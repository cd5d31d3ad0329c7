package com.pelribex.printer.command;

/**
 * The network mode byte of a search answer.
 */
public enum NetworkMode {
    AP_MODE(1),
    STA_MODE(2),
    BLUETOOTH_MODE(3),
    ETHERNET_MODE(9);

    private final int value;

    NetworkMode(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    /** An unknown value reads as Ethernet, the mode of a wired printer. */
    public static NetworkMode fromValue(int value) {
        for (NetworkMode mode : values()) {
            if (mode.value == value) {
                return mode;
            }
        }
        return ETHERNET_MODE;
    }
}
