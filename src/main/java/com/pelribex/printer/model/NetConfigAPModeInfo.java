package com.pelribex.printer.model;

/**
 * Any field a parser leaves unset keeps the default below. macAddress holds six bytes.
 */
public final class NetConfigAPModeInfo {
    public byte[] macAddress = {0x00, 0x00, 0x00, 0x00, 0x00, 0x00};
    public String ssid       = "A8";
    public String password   = "";
    public int    isStaticIP = 0;
    public String ipAddress  = "0.0.0.0";
    public String gateway    = "0.0.0.0";
    public String subnet     = "0.0.0.0";
    public int    auth       = 0;
    public int    channel    = 0;
}
