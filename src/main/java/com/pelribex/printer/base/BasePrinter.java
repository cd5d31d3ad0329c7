/*
 * Declares the printer object that callers work with: connection overloads for each transport,
 * paper and drawer control, text, barcode, QR, PDF417, Data Matrix and bitmap printing, NV image
 * storage, font and tab settings, and firmware update. The protected fields hold the identity and
 * context a subclass needs, including the ServiceManager it goes through and the listener for
 * automatic status back. Most print and control calls return an int result code, whose values are
 * not defined here.
 */
package com.pelribex.printer.base;

import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.graphics.Bitmap;
import android.hardware.usb.UsbDevice;
import android.os.Handler;

import com.pelribex.printer.NetworkPrinterDevice;
import com.pelribex.printer.PrinterDevice;
import com.pelribex.printer.ServiceManager;
import com.pelribex.printer.image.ImageParser;

import java.util.List;
import java.util.Locale;

import serial.PortInfo;

/**
 * The state that every printer object holds, and the calls a printer offers its callers.
 */
public abstract class BasePrinter {
    protected static final String TAG = "Printer";
    protected Context mAppContext;
    protected Handler mAppHandler;
    protected int mDeviceType;
    protected String mDeviceName;
    protected String mModelName;
    protected String mSimpleName;
    /**
     * Typed as Object, so whoever reads it has to cast it back to the type that was stored.
     */
    protected Object mDeviceContext;
    /**
     * The field for the auto status back setting; getAutoStatusBack answers with a boolean, while
     * setAutoStatusBack answers with an int code.
     */
    protected boolean mIsAutoStatusBack;
    protected ServiceManager mServiceManager;
    /**
     * A listener of the PrinterEventListener kind, which takes one call per automatic status bit.
     */
    protected PrinterEventListener eventListener;

    public abstract boolean checkConnection();
    public abstract void connect(PrinterDevice printerDevice);
    /**
     * There are two Bluetooth overloads: this one takes no secure flag, and the next one takes a
     * flag asking for a secure link.
     */
    public abstract void connect(BluetoothDevice bluetoothDevice);
    public abstract void connect(BluetoothDevice bluetoothDevice, boolean secureProtocol);
    public abstract void connect(NetworkPrinterDevice networkPrinterDevice);
    public abstract void connect(PortInfo portInfo);
    public abstract void connect(UsbDevice usbDevice);
    public abstract void detachEventListener();
    public abstract void disconnect();
    public abstract int cutPaper(int feedPitch);
    public abstract int cutPaper();
    public abstract int executeDirectIO(byte[] data);
    public abstract boolean getAutoStatusBack();
    public abstract String getDeviceName();
    public abstract int getDeviceType();
    public abstract String getModelName();
    public abstract String getSimpleName();
    public abstract void initialize();
    public abstract int kickOutDrawer(int pulseWidth);
    public abstract int lineFeed(int lines);
    public abstract int print1dBarCode(String barCodeContents, int symbology, int width, int height, int font, int textPosition);
    /**
     * Deprecated; printRasterBitImage further down has the same parameter list.
     */
    @Deprecated
    public abstract int printBitmap(byte[] bitmapData, int align, int bitmapWidth, int bitmapHeight);
    public abstract int printBitmap(String bitmapFilePath, int align, int halftonePattern, int darkness, boolean isDithering);
    public abstract int printBitmap(String bitmapFilePath, int align, int halftonePattern, int darkness);
    public abstract int printBitmap(Bitmap bitmap, int align, int halftonePattern, int darkness, boolean isDithering);
    public abstract int printBitmap(Bitmap bitmap, int align);
    public abstract int printBitmap(Bitmap bitmap, int align, int halftonePattern);
    public abstract int printBitmap(Bitmap bitmap, int align, int halftonePattern, int darkness);
    /**
     * The two DitheringType overloads choose between a plain threshold (NONE) and Floyd-Steinberg
     * error diffusion, as ImageParser defines them.
     */
    public abstract int printBitmap(Bitmap bitmap, int align, int halftonePattern, ImageParser.DitheringType type);
    public abstract int printBitmap(Bitmap bitmap, int align, ImageParser.DitheringType type);
    public abstract int printDataMatrix(String barCodeContents, int align, int height, int options, int quality, int heightOption);
    public abstract int printDataMatrix(String barCodeContents, int align, int height);
    public abstract int printDataMatrix(String barCodeContents, int align);
    /**
     * The key links this call to uploadNVImage and removeNVImage, which take the same int key;
     * removeAllNVImage takes no key.
     */
    public abstract int printNVImage(int key);
    public abstract int printPdf417(String arg_string, int arg_align, int arg_module_height, int arg_aspect_ratio);
    /**
     * There are three QR overloads: the shortest takes contents, alignment, version and error
     * correction level, the next adds a model number, and the last adds a magnification.
     */
    public abstract int printQrCode(String qrCodeInfo, int align, int version, int ecLevel);
    public abstract int printQrCode(String arg_string, int arg_align, int arg_version, int arg_ecLevel, int arg_modelNo);
    public abstract int printQrCode(String qrCodeInfo, int align, int version, int ecLevel, int modelNo, int magnification);
    public abstract int printRasterBitImage(byte[] bitmapData, int align, int bitmapWidth, int bitmapHeight);
    public abstract int printSelfTest();
    public abstract int printText(String printable, int alignment, int style, int textSize, Locale locale);
    public abstract int printText(String printable, int alignment, int style, int textSize);
    public abstract int removeAllNVImage();
    public abstract int removeNVImage(int key);
    public abstract int setAutoStatusBack(boolean arg_enable);
    public abstract int setCharacterFont(int font);
    public abstract void setEventListener(PrinterEventListener printerEventListener);
    public abstract int setReverseTextMode(boolean is_enabled);
    public abstract int setSingleByteFont(int arg_font);
    public abstract int setTabPosition(int[] tabList);
    public abstract int setTabPosition(List<Integer> tabList);
    public abstract void shutDown();
    public abstract int updateFirmware(String firmware);
    /**
     * Both uploadNVImage forms take the image, a mode, darkness, a dithering switch, and the key
     * that printNVImage and removeNVImage use later.
     */
    public abstract int uploadNVImage(Bitmap bitmap, int mode, int darkness, boolean isDithering, int key);
    public abstract int uploadNVImage(String bitmapFilePath, int mode, int darkness, boolean isDithering, int key);
}
