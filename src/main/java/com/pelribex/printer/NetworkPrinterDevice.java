/*
 * Describes one network printer. The address, port, timeout, device name and model name are set
 * once in the constructor and are only read afterwards through getters.
 */
package com.pelribex.printer;

public final class NetworkPrinterDevice {
    
    private final String mAddress;
    private final int    mPort;
    private final int    mTimeout;
    private final String mDeviceName;
    private final String mModelName;
    
    /**
     * Stores the arguments as given, without checks, so null names or a zero port or timeout are
     * kept unchanged.
     */
    public NetworkPrinterDevice(String address, int port, int timeout, String deviceName, String modelName) {
        mAddress    = address;
        mPort       = port;
        mTimeout    = timeout;
        mDeviceName = deviceName;
        mModelName  = modelName;
    }
    
    public String getAddress() {
        return mAddress;
    }
    
    public String getDeviceName() {
        return mDeviceName;
    }
    
    public String getModelName() {
        return mModelName;
    }
    
    public int getPort() {
        return mPort;
    }
    
    public int getTimeout() {
        return mTimeout;
    }
}
