/*
 * Mutable holder for one network interface entry: a display name, a MAC address string and an IP
 * address string, all public, starting null, and readable or replaceable through the getters and
 * setters.
 */
package com.pelribex.printer.connectivity;

public class NetworkInterfaceInfo {

    public String displayName = null;
    public String macAddress = null;
    public String inetAddress = null;

    /**
     * Arguments are stored as given, with no validation.
     */
    public NetworkInterfaceInfo(String displayName, String macAddress, String inetAddress) {
        this.displayName = displayName;
        this.macAddress = macAddress;
        this.inetAddress = inetAddress;
    }

    public String getDisplayName() {
        return displayName;
    }

    public String getInetAddress() {
        return inetAddress;
    }

    public String getMacAddress() {
        return macAddress;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public void setInetAddress(String inetAddress) {
        this.inetAddress = inetAddress;
    }

    public void setMacAddress(String macAddress) {
        this.macAddress = macAddress;
    }
}
