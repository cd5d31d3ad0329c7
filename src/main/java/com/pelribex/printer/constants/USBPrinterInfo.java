/*
 * Maps each printer model's USB vendor and product id pair to the name reported for that model.
 */
package com.pelribex.printer.constants;

/**
 * The USB vendor and product ids of the printer models, with the name reported for each.
 */
public enum USBPrinterInfo {
    /**
     * Listed first, so its ordinal is 0. Every other entry shares one vendor id and differs only
     * by product id.
     */
    UNKNOWN_DEVICE(0, 0, "Unknown"),
    A5_PRN_DEVICE(0x2D37, 0x0005, "A5"),
    A6_PRN_DEVICE(0x2D37, 0x0006, "A6"),
    A7_PRN_DEVICE(0x2D37, 0x0007, "A7"),
    A8_PRN_DEVICE(0x2D37, 0x0008, "A8"),
    A8R_PRN_DEVICE(0x2D37, 0x0108, "A8R"),
    A11_PRN_DEVICE(0x2D37, 0x0011, "A11"),
    A400_PRN_DEVICE(0x2D37, 0x0400, "A400");

    private final int vid;
    private final int pid;
    private final String deviceName;

    USBPrinterInfo(int vid, int pid, String deviceName) {
        this.vid = vid;
        this.pid = pid;
        this.deviceName = deviceName;
    }

    public int getVid() {
        return vid;
    }

    public int getPid() {
        return pid;
    }

    public String getDeviceName() {
        return deviceName;
    }
}
