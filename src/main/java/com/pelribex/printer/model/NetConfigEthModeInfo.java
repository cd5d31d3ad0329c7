package com.pelribex.printer.model;

import util.ByteArrayUtils;

public final class NetConfigEthModeInfo {
    public byte[] macAddress = {0x00, 0x00, 0x00, 0x00, 0x00, 0x00};
    public String ssid       = "A8";
    public int    isDHCP     = 1;
    public String ipAddress  = "0.0.0.0";
    public String gateway    = "0.0.0.0";
    public String subnet     = "0.0.0.0";
    public int    port       = 0;
    public int    inactive   = 0;

    /**
     * Puts every field on one line; the MAC is converted with ByteArrayUtils.toHexString over its
     * full length, so macAddress must be non-null.
     */
    @Override
    public String toString() {
        return "NetConfigEthModeInfo -> { " + "SSID : " + ssid + ", ipAddress : " + ipAddress + ", gateway : " + gateway + ", subnet : " + subnet + ", port : " + port + ", isDHCP : " + isDHCP + ", inactive : " + inactive + ", macAddress : " + "[ " + ByteArrayUtils.toHexString(macAddress.length, macAddress) + "] }";
    }
}
