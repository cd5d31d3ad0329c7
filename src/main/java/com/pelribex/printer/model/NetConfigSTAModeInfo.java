/*
 * Holds station-mode settings returned by ClassUtil.getNetworkConfigSTAModeInfo; unlike the
 * access-point holder it has two DNS fields and no auth field, and every address defaults to
 * 0.0.0.0.
 */
package com.pelribex.printer.model;

public final class NetConfigSTAModeInfo {
    public byte[] macAddress = {0x00, 0x00, 0x00, 0x00, 0x00, 0x00};
    public String ssid       = "A8";
    public String password   = "";
    public int    isStaticIP = 0;
    public String ipAddress  = "0.0.0.0";
    public String gateway    = "0.0.0.0";
    public String subnet     = "0.0.0.0";
    public String dnsA       = "0.0.0.0";
    public String dnsB       = "0.0.0.0";
    public int    channel    = 0;
}
