/*
 * Declares the transport layer beneath the service manager: a connect overload for each link kind
 * (Bluetooth with a secure flag, network, USB, serial port), one raw byte write, a discovery call
 * per transport, and identity queries on a device or port. No call has a body here, so every
 * behaviour comes from a subclass.
 */
package com.pelribex.printer.base;

import android.bluetooth.BluetoothDevice;
import android.hardware.usb.UsbDevice;

import com.pelribex.hardware.serial.SerialPort;
import com.pelribex.printer.NetworkPrinterDevice;

import serial.PortInfo;

/**
 * The transport calls that a connectivity manager offers the service manager.
 */
public abstract class BaseConnectivityManager {
    /**
     * Protected so that subclasses can keep the PrinterEventListener that status events are handed
     * to.
     */
    protected PrinterEventListener eventListener;

    public abstract void addEventListener(PrinterEventListener listener);
    public abstract void connect(BluetoothDevice device, boolean secure);
    public abstract void connect(NetworkPrinterDevice device);
    public abstract void connect(UsbDevice device);
    public abstract void connect(PortInfo portInfo);
    public abstract void dataTransfer(byte[] data);
    public abstract void detachEventListener();
    public abstract void disconnect();
    public abstract int findBluetoothPrinters();
    public abstract String getManufacturer(BluetoothDevice device);
    public abstract String getManufacturer(SerialPort port);
    public abstract String getModel(BluetoothDevice device);
    public abstract String getModel(SerialPort port);
    public abstract String getUsbSerialNumber();
    public abstract int findUsbPrinters();
    public abstract int findSerialPrinters();
    public abstract void findNetworkPrinters(int timeout);
    public abstract String getMacAddressFromArpCache();
    public abstract String getSeries(String productName);
    public abstract boolean validateConnection();
}
