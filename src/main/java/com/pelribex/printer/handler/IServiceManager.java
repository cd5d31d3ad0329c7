/*
 * Declares what a printer object asks of its service manager: connecting and disconnecting over
 * each transport, starting discovery per transport, attaching and detaching the listener, and
 * reading or setting the printer's model, code page, density and speed. The interface holds no
 * state; every call is left to an implementing class.
 */
package com.pelribex.printer.handler;

import android.bluetooth.BluetoothDevice;
import android.hardware.usb.UsbDevice;

import com.pelribex.printer.NetworkPrinterDevice;
import com.pelribex.printer.PrinterConstants;
import com.pelribex.printer.base.PrinterEventListener;

import serial.PortInfo;

/**
 * The calls that a printer object makes on its service manager.
 */
public interface IServiceManager {
    void addEventListener(PrinterEventListener eventListener);
    /**
     * checkMacAddress and getMacAddress are separate calls, and both return a String.
     */
    String checkMacAddress();
    void detachEventListener();
    void connect(UsbDevice device);
    void connect(NetworkPrinterDevice device);
    void connect(BluetoothDevice device, boolean isSecure);
    void connect(PortInfo device);
    void disconnect();
    void discoverSerialPrinters();
    void discoverBluetoothPrinters();
    void discoverNetworkPrinters(int timeout);
    void discoverUsbPrinters();
    int getCodePage();
    String getMacAddress();
    int getMaxWidth();
    int getPrintDensity();
    int getPrintSpeed();
    PrinterConstants.PRINTER_MODEL getPrinterModel();
    String getPrinterModelName();
    String getPrinterModelSimpleName();
    int getPrinterObjectHashCode();
    void setCodePage(int codePage);
    void setPrintDensity(int printDensity);
    void setPrintDenstiy(int printDenstiy);
    void setPrintSpeed(int printSpeed);
    void setPrinterModel(PrinterConstants.PRINTER_MODEL model);
    /**
     * Unlike the other setters here, this one returns a boolean.
     */
    boolean setPrinterModelName(String modelNo);
    void shutDown();
    boolean validateConnection();
}
