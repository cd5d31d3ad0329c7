package com.pelribex.printer.base;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.pelribex.printer.NetworkPrinterDevice;
import com.pelribex.printer.Printer;
import com.pelribex.printer.PrinterDevice;
import com.pelribex.printer.connectivity.NetworkBroadcastThread;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

/**
 * The state of a printer manager, and the discovery and connection calls it offers.
 */
public abstract class BasePrinterManager {
    protected Context mAppContext;
    protected Handler mAppHandler;
    protected Looper mLooper;
    protected NetworkBroadcastThread mBroadcastThread;
    /** Discovery adds to it on its own thread while callers read it, so it is a concurrent set. */
    protected Set<PrinterDevice> mDevices;
    protected HashMap<String, NetworkPrinterDevice> mNetPrinterDevices;
    protected int mDiscoveryOptions;
    protected HashSet<String> mPortFilters;
    /** Milliseconds that a network search listens for answers. */
    protected int mNetworkDiscoveryTimeout = 3000;

    public abstract void addPrinterDevice(PrinterDevice newDevice);
    public abstract Printer connectDevice(PrinterDevice device);
    public abstract int findBluetoothPrinters();
    public abstract int findNetworkPrinters();
    public abstract int findPrinters(int options);
    public abstract int findSerialPrinters();
    public abstract int findUSBPrinters();
    public abstract HashMap<String, PrinterDevice> getDeviceList();
    public abstract String getProductName(int vid, int pid);
    public abstract void setNetworkDiscoveryTimeout(int ms);
    public abstract void setSerialPorts(String[] ports);
    public abstract int startDiscovery(int options);
}
