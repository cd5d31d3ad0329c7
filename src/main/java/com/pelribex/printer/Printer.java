/*
 * Wraps a printer connection: each public call either turns its arguments into printer command
 * bytes and hands them to the ServiceManager through dataTransfer, or passes a numeric command
 * code plus an argument and payload to executeCmd. Command bytes come from Builder,
 * BarCodeManager, BitmapManager, ImageParser and CodePageManager, and all of them are keyed by
 * mSimpleName. That name is set only by connect(PrinterDevice), so that connect should run before
 * any printing call. Results come back as int codes: 0 when the work was passed on, 3 for empty or
 * rejected input, 2 when no command exists for the model, and 1 for other failures. Many failures
 * also post a message to the app Handler, with a Bundle that holds this object's hash code and
 * device name.
 */
package com.pelribex.printer;

import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.hardware.usb.UsbDevice;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import com.pelribex.printer.base.BasePrinter;
import com.pelribex.printer.base.PrinterEventListener;
import com.pelribex.printer.command.Builder;
import com.pelribex.printer.handler.BasePrinterInfoHandler;
import com.pelribex.printer.image.ImageParser;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import serial.PortInfo;

/**
 * Connection state (type, names, device context) lives in fields inherited from BasePrinter. It is
 * filled by the connect overloads and reset to "Unknown" by disconnect and shutDown.
 */
public final class Printer extends BasePrinter implements BasePrinterInfoHandler {
    /**
     * Identity hash taken once at construction. It goes into every error Bundle and into the
     * ServiceManager, so a shared Handler can tell which Printer a message came from.
     */
    private final int mHashCode;

    /**
     * Starts unconnected: type 0 and all names "Unknown", until a connect overload fills them in.
     */
    public Printer(Context context, Handler handler, Looper looper) {
        mAppContext = context;
        mAppHandler = handler;
        mHashCode = hashCode();
        mDeviceType = 0;
        mDeviceName = "Unknown";
        mModelName = "Unknown";
        mSimpleName = "Unknown";
        mDeviceContext = null;
        mIsAutoStatusBack = false;
        // Built last, so it receives the final mHashCode and the caller's looper.
        mServiceManager = new ServiceManager(mHashCode, mAppContext, mAppHandler, looper);
    }

    /**
     * Boxes each byte of bytes onto the end of list, in order. A null array leaves the list
     * unchanged.
     */
    private void appendBytes(ArrayList<Byte> list, byte[] bytes) {
        if (bytes == null)
            return;

        for (byte b : bytes)
            list.add(b);
    }

    @Override
    public boolean checkConnection() {
        // The answer comes from the ServiceManager alone; no local flag is consulted.
        return mServiceManager.validateConnection();
    }

    @Override
    public void connect(PrinterDevice printerDevice) {
        // Stores the model and simple names first, because every later command lookup uses
        // mSimpleName. The typed overload called below then overwrites mDeviceName with its own
        // value.
        Log.i(TAG, "connect device info >> " + printerDevice.toString());

        mDeviceType = printerDevice.getDeviceType();
        mDeviceName = printerDevice.getDeviceName();
        mModelName = printerDevice.getModel();
        mSimpleName = printerDevice.getModelSimpleName();

        mServiceManager.setPrinterModelName(mModelName);

        // The device context is cast by type code: 1 Bluetooth, 2 network, 4 USB, 8 serial. Any
        // other code connects nothing, but the names above stay set.
        switch (mDeviceType) {
            case 1:
                connect((BluetoothDevice) printerDevice.getDeviceContext());
                break;
            case 2:
                connect((NetworkPrinterDevice) printerDevice.getDeviceContext());
                break;
            case 4:
                connect((UsbDevice) printerDevice.getDeviceContext());
                break;
            case 8:
                connect((PortInfo) printerDevice.getDeviceContext());
                break;
        }
    }

    @Override
    public void connect(BluetoothDevice bluetoothDevice) {
        // Falls back to the non-secure protocol.
        connect(bluetoothDevice, false);
    }

    @Override
    public void connect(BluetoothDevice bluetoothDevice, boolean secureProtocol) {
        Log.d(TAG, "++ connect to " + bluetoothDevice.getName() + ":" + bluetoothDevice.getAddress() + ", " + secureProtocol);

        mDeviceType = 1;
        // For Bluetooth, the device name kept here is the hardware address, not the friendly name
        // logged above.
        mDeviceName = bluetoothDevice.getAddress();
        mDeviceContext = bluetoothDevice;
        // Fields are set before the manager call, so getters reflect the target device even while
        // the connection is still being made.
        mServiceManager.connect(bluetoothDevice, secureProtocol);
    }

    @Override
    public void connect(NetworkPrinterDevice networkPrinterDevice) {
        Log.d(TAG, "++ connect to " + networkPrinterDevice.getAddress());

        mDeviceType = 2;
        mDeviceName = networkPrinterDevice.getDeviceName();
        mDeviceContext = networkPrinterDevice;
        mServiceManager.connect(networkPrinterDevice);
    }

    @Override
    public void connect(PortInfo portInfo) {
        Log.d(TAG, "++ connect to " + portInfo);

        mDeviceType = 8;
        // Serial ports are named by the PortInfo name field.
        mDeviceName = portInfo.name;
        mDeviceContext = portInfo;
        mServiceManager.connect(portInfo);
    }

    @Override
    public void connect(UsbDevice usbDevice) {
        Log.d(TAG, "++ connect to " + usbDevice);

        mDeviceType = 4;
        mDeviceName = usbDevice.getDeviceName();
        mDeviceContext = usbDevice;
        mServiceManager.connect(usbDevice);
    }

    @Override
    public void detachEventListener() {
        // Clears both the local listener reference and the manager's registration, undoing
        // setEventListener.
        eventListener = null;
        mServiceManager.detachEventListener();
    }

    @Override
    public void disconnect() {
        Log.d(TAG, "++ disconnect(" + mDeviceName + ")");

        // The names and type go back to "Unknown", but mDeviceContext is kept; only shutDown
        // clears it.
        mServiceManager.disconnect();

        mDeviceType = 0;
        mDeviceName = "Unknown";
        mModelName = "Unknown";
        mSimpleName = "Unknown";
    }

    @Override
    public int cutPaper(int feedPitch) {
        Log.d(TAG, "++ cutPaper(" + mDeviceName + ", " + feedPitch + ", )");

        // Out-of-range feed values are replaced by 0, not rejected. For example, 300 sends a feed
        // byte of 0, while 10 sends 10.
        if (feedPitch < 0 || feedPitch > 255) {
            feedPitch = 0;
        }

        byte[] cmd_AF = Builder.build(mSimpleName, "PARTIAL_CUT");
        if (cmd_AF == null) {
            return 2;
        }

        // The partial-cut command is followed by one trailing byte holding the feed amount.
        ByteBuffer byteBuffer = ByteBuffer.allocate(cmd_AF.length + 1);
        byteBuffer.put(cmd_AF);
        byteBuffer.put((byte) feedPitch);

        mServiceManager.dataTransfer(byteBuffer.array());

        return 0;
    }

    @Override
    public int cutPaper() {
        Log.d(TAG, "++ cutPaper(" + mDeviceName + ")");

        // This variant sends the no-feed cut command alone, with no parameter byte.
        byte[] cmd_m = Builder.build(mSimpleName, "PARTIAL_CUT_NO_FEED");
        if (cmd_m == null) {
            return 2;
        }

        ByteBuffer byteBuffer = ByteBuffer.allocate(cmd_m.length);
        byteBuffer.put(cmd_m);

        mServiceManager.dataTransfer(byteBuffer.array());

        return 0;
    }

    @Override
    public int executeDirectIO(byte[] data) {
        // Null or empty payloads return 3 before anything is logged or sent.
        if (data == null || data.length == 0) {
            return 3;
        }
        Log.d(TAG, "++ directIo(" + data + ")");

        // Raw bytes go through command code 9 with a zero argument, with no model-specific
        // building.
        mServiceManager.executeCmd(9, 0, data);
        return 0;
    }

    @Override
    public boolean getAutoStatusBack() {
        return mIsAutoStatusBack;
    }

    @Override
    public void getCodePage() {
        Log.d(TAG, "++ getCodePage(" + mDeviceName + ")");
        // Only issues command code 8; nothing is returned to the caller here.
        mServiceManager.executeCmd(8, 0, null);
    }

    @Override
    public String getDeviceName() {
        return mDeviceName;
    }

    @Override
    public int getDeviceType() {
        return mDeviceType;
    }

    @Override
    public String getModelName() {
        return mModelName;
    }

    @Override
    public void getNVImageKeyCodes() {
        Log.d(TAG, "++ getDefinedNvImageKeyCodes()");
        mServiceManager.executeCmd(18, 0, null);
    }

    @Override
    public void getOfflineStatus() {
        Log.d(TAG, "++ getOfflineStatus(" + mDeviceName + ")");
        mServiceManager.executeCmd(4, 0, null);
    }

    @Override
    public void getPaperSensorStatus() {
        Log.d(TAG, "++ getPaperSensorStatus(" + mDeviceName + ")");
        mServiceManager.executeCmd(5, 0, null);
    }

    @Override
    public void getPrinterId(int i) {
        Log.d(TAG, "++ getPrinterId(" + mDeviceName + ")");
        // The caller's argument is forwarded unchanged as the command argument.
        mServiceManager.executeCmd(6, i, null);
    }

    @Override
    public String getSimpleName() {
        return mSimpleName;
    }

    @Override
    public void getStatus() {
        Log.d(TAG, "++ getStatus(" + mDeviceName + ")");
        mServiceManager.executeCmd(3, 0, null);
    }

    @Override
    public void initialize() {
        Log.d(TAG, "++ initialize(" + mDeviceName + ")");
        mServiceManager.executeCmd(1, 0, null);
    }

    @Override
    public int kickOutDrawer(int pulseWidth) {
        Log.d(TAG, "++ kickOutDrawer(" + pulseWidth + ")");

        // The pulse width is passed through without a range check, and the method always returns
        // 0.
        mServiceManager.executeCmd(32, pulseWidth, null);
        return 0;
    }

    @Override
    public int lineFeed(int lines) {
        Log.d(TAG, "++ lineFeed(" + mDeviceName + ", " + lines + ", )");

        // Builder yields no line-feed command for some models; in that case 2 is returned and
        // nothing is sent.
        byte[] lineFeed = Builder.buildLineFeed(mSimpleName);
        if (lineFeed == null) {
            return 2;
        }

        ByteBuffer byteBuffer = ByteBuffer.allocate(lines);
        for (int i = 0; i < lines; i++) {
            byteBuffer.put(lineFeed);
        }

        mServiceManager.dataTransfer(byteBuffer.array());

        return 0;
    }

    @Override
    public int print1dBarCode(String barCodeContents, int symbology, int width, int height, int font, int textPosition) {
        Log.d(TAG, "++ print1dBarCode(" + barCodeContents + ", " + symbology + ", " + width + ", " + height + ", "
                + font + ", " + textPosition + ")");

        // Empty content is rejected before any barcode bytes are built.
        if (barCodeContents == null || barCodeContents.length() == 0) {
            return 3;
        }

        // The content is encoded with the platform default charset. A null result is reported both
        // as message 128 and as return code 3.
        byte[] data = BarCodeManager.make1DBarCode(mSimpleName, barCodeContents.getBytes(), symbology, width, height, font, textPosition);
        if (data == null) {
            Bundle data_b = new Bundle();
            data_b.putInt("PRINTER.DEVICE.HASHCODE", mHashCode);
            data_b.putString("PRINTER.DEVICE.NAME", mDeviceName);
            Message msg_obj = mAppHandler.obtainMessage(128, -1, -1, null);
            msg_obj.setData(data_b);
            mAppHandler.sendMessage(msg_obj);

            return 3;
        }

        ByteBuffer byteBuffer = ByteBuffer.allocate(data.length);
        byteBuffer.put(data);

        mServiceManager.dataTransfer(byteBuffer.array());

        return 0;
    }

    @Override
    public int printBitmap(String bitmapFilePath, int align, int halftonePattern, int darkness, boolean isDithering) {
        Log.d(TAG, "++ printBitmap(" + bitmapFilePath + ", " + align + ", " + halftonePattern + ", " + darkness + ")");

        if (bitmapFilePath == null || bitmapFilePath.length() == 0) {
            return 3;
        }

        BitmapFactory.Options opts = new BitmapFactory.Options();
        opts.inJustDecodeBounds = false;
        opts.inSampleSize = 1;
        opts.inPreferredConfig = Bitmap.Config.RGB_565;
        // Decodes the whole file at full size in RGB_565. If the file cannot be decoded, the
        // bitmap is null, and the inner overload catches the resulting exception and returns 1.
        Bitmap bitmap = BitmapFactory.decodeFile(bitmapFilePath, opts);

        // Exceptions the inner call lets through are mapped the same way as there: 3 for illegal
        // arguments, 1 for anything else.
        try {
            return printBitmap(bitmap, align, halftonePattern, darkness, isDithering);
        } catch (IllegalArgumentException e) {
            return 3;
        } catch (Exception e) {
            return 1;
        }
    }

    @Override
    public int printBitmap(String bitmapFilePath, int align, int halftonePattern, int darkness) {
        Log.d(TAG, "++ printBitmap(" + bitmapFilePath + ", " + align + ", " + halftonePattern + ", " + darkness + ")");

        if (bitmapFilePath == null || bitmapFilePath.length() == 0) {
            return 3;
        }

        BitmapFactory.Options opts = new BitmapFactory.Options();
        opts.inJustDecodeBounds = false;
        opts.inSampleSize = 1;
        opts.inPreferredConfig = Bitmap.Config.RGB_565;
        Bitmap bitmap = BitmapFactory.decodeFile(bitmapFilePath, opts);

        try {
            return printBitmap(bitmap, align, halftonePattern, darkness);
        } catch (IllegalArgumentException e) {
            return 3;
        } catch (Exception e) {
            return 1;
        }
    }

    @Override
    public int printBitmap(Bitmap bitmap, int align, int halftonePattern, int darkness, boolean isDithering) {
        try {
            int imageWidth = bitmap.getWidth();
            // The width passed on is capped at 512 when the model name contains "A11". For
            // example, a 640-pixel image goes out as 512, while a 400-pixel image stays 400.
            List<byte[]> chunks = ImageParser.getPrintBitmapCommand(bitmap,
                    align,
                    mModelName.contains("A11") && imageWidth > 512 ?
                            512 : imageWidth, darkness);

            // Each chunk ImageParser returns is sent separately and in order, so the printer
            // receives them in the order they were built.
            for (byte[] chunk : chunks) {
                mServiceManager.dataTransfer(chunk);
            }

            // Notify the listener that the bitmap transfer is complete.
            Message msg_obj = mAppHandler.obtainMessage(33, -1, -1, null);
            mAppHandler.sendMessage(msg_obj);
        } catch (IllegalArgumentException e) {
            return 3;
        } catch (Exception e) {
            return 1;
        }

        return 0;
    }

    @Override
    public int printBitmap(Bitmap bitmap, int align) {
        try {
            return printBitmap(bitmap, align, bitmap.getWidth(), 0);
        } catch (IllegalArgumentException e) {
            return 3;
        } catch (Exception e) {
            return 1;
        }
    }

    @Override
    public int printBitmap(Bitmap bitmap, int align, int halftonePattern) {
        try {
            // Fills in darkness 0 and no dithering.
            return printBitmap(bitmap, align, halftonePattern, 0, false);
        } catch (IllegalArgumentException e) {
            return 3;
        } catch (Exception e) {
            return 1;
        }
    }

    @Override
    public int printBitmap(Bitmap bitmap, int align, int halftonePattern, int darkness) {
        try {
            return printBitmap(bitmap, align, halftonePattern, darkness, false);
        } catch (IllegalArgumentException e) {
            return 3;
        } catch (Exception e) {
            return 1;
        }
    }

    @Override
    public int printBitmap(Bitmap bitmap, int align, int halftonePattern, ImageParser.DitheringType type) {
        try {
            int imageWidth = bitmap.getWidth();
            List<byte[]> chunks = ImageParser.getPrintBitmapCommand(bitmap,
                    align,
                    mModelName.contains("A11") && imageWidth > 512 ?
                            512 : imageWidth, 0, type);

            for (byte[] chunk : chunks) {
                mServiceManager.dataTransfer(chunk);
            }

            // Notify the listener that the bitmap transfer is complete.
            Message msg_obj = mAppHandler.obtainMessage(33, -1, -1, null);
            mAppHandler.sendMessage(msg_obj);
        } catch (IllegalArgumentException e) {
            return 3;
        } catch (Exception e) {
            return 1;
        }

        return 0;
    }

    @Override
    public int printBitmap(Bitmap bitmap, int align, ImageParser.DitheringType type) {
        try {
            int imageWidth = bitmap.getWidth();
            return this.printBitmap(bitmap, align, mModelName.contains("A11") && imageWidth > 512 ?
                    512 : imageWidth, type);
        } catch (IllegalArgumentException e) {
            return 3;
        } catch (Exception e) {
            return 1;
        }

    }

    @Override
    @Deprecated
    public int printBitmap(byte[] bitmapData, int align, int bitmapWidth, int bitmapHeight) {
        Log.d(TAG, "++ printBitmap(" + bitmapData + ", " + align + ", " + bitmapWidth + ", " + bitmapHeight + ")");

        // A null payload returns 3. A payload over 196480 bytes posts message 130 and returns 1
        // without sending anything.
        if (bitmapData == null) {
            return 3;
        } else if (bitmapData.length > 196480) {
            Bundle data_b = new Bundle();
            data_b.putInt("PRINTER.DEVICE.HASHCODE", mHashCode);
            data_b.putString("PRINTER.DEVICE.NAME", mDeviceName);
            Message msg_obj = mAppHandler.obtainMessage(130, -1, -1, null);
            msg_obj.setData(data_b);
            mAppHandler.sendMessage(msg_obj);

            return 1;
        }

        byte[] alignCmd = Builder.buildAlignment(mSimpleName, align);
        byte[] bitmapPrintCmd = Builder.build(mSimpleName, "RASTER_BIT_IMAGE_NORMAL");
        if (bitmapPrintCmd == null) {
            Bundle data_b = new Bundle();
            data_b.putInt("PRINTER.DEVICE.HASHCODE", mHashCode);
            data_b.putString("PRINTER.DEVICE.NAME", mDeviceName);
            Message msg_obj = mAppHandler.obtainMessage(132, -1, -1, null);
            msg_obj.setData(data_b);
            mAppHandler.sendMessage(msg_obj);

            return 2;
        }

        // Layout: alignment command, raster command, four size bytes, then the raw bitmap bytes.
        ByteBuffer byteBuffer = ByteBuffer.allocate(
                alignCmd.length +
                        bitmapPrintCmd.length +
                        4 +
                        bitmapData.length);

        // The bitmap width is converted to a byte count per row by BitmapManager; that count, not
        // the pixel width, is what gets sent.
        int widthBytes = BitmapManager.bytesOfWidth(bitmapWidth);

        byteBuffer.put(alignCmd);
        byteBuffer.put(bitmapPrintCmd);
        // Both sizes go out little-endian, low byte first. For example, widthBytes 72 becomes 72,0
        // and a height of 300 becomes 44,1.
        byteBuffer.put((byte) (toUnsignedByte(widthBytes % 256)));
        byteBuffer.put((byte) (toUnsignedByte(widthBytes / 256)));
        byteBuffer.put((byte) (toUnsignedByte(bitmapHeight % 256)));
        byteBuffer.put((byte) (toUnsignedByte(bitmapHeight / 256)));
        byteBuffer.put(bitmapData);

        mServiceManager.dataTransfer(byteBuffer.array());

        return 0;
    }

    @Override
    public int printDataMatrix(String barCodeContents, int align, int height, int options, int quality, int heightOption) {
        // Empty content returns 1 here, unlike the other printers, which return 3.
        if (barCodeContents.isEmpty()) {
            return 1;
        }

        byte[] c = barCodeContents.getBytes(StandardCharsets.UTF_8);
        // Four parameter bytes (options, quality, heightOption, height) come before the UTF-8
        // content. Each one keeps only the low 8 bits of its int.
        byte[] arg = new byte[c.length + 4];
        arg[0] = (byte) options;
        arg[1] = (byte) quality;
        arg[2] = (byte) heightOption;
        arg[3] = (byte) height;
        System.arraycopy(c, 0, arg, 4, c.length);

        // Alignment travels as the command argument, not inside the payload.
        mServiceManager.executeCmd(37, align, arg);

        return 0;
    }

    @Override
    public int printDataMatrix(String barCodeContents, int align, int height) {
        return printDataMatrix(barCodeContents, align, height, 0, 0, 0);
    }

    @Override
    public int printDataMatrix(String barCodeContents, int align) {
        // The default height is 3, and options, quality and heightOption are all 0.
        return printDataMatrix(barCodeContents, align, 3, 0, 0, 0);
    }

    @Override
    public int printNVImage(int key) {
        Log.d(TAG, "++ printNvImage(" + key + ")");

        byte[] cmd_FS_p = Builder.build(mSimpleName, "NV_IMAGE_PRINT");
        byte[] cmd_ETX = Builder.build(mSimpleName, "NV_IMAGE_PRINT_FOOTER");
        if (cmd_FS_p == null || cmd_ETX == null) {
            Bundle data_b = new Bundle();
            data_b.putInt("PRINTER.DEVICE.HASHCODE", mHashCode);
            data_b.putString("PRINTER.DEVICE.NAME", mDeviceName);
            Message msg_obj = mAppHandler.obtainMessage(132, -1, -1, null);
            msg_obj.setData(data_b);
            mAppHandler.sendMessage(msg_obj);

            return 2;
        }

        ByteBuffer byteBuffer = ByteBuffer.allocate(cmd_FS_p.length +
                2 +
                cmd_ETX.length);

        byteBuffer.put(cmd_FS_p);
        // The key is sent as two ASCII digits, so only keys 0 to 99 map to digit characters. For
        // example, key 7 becomes 48,55 ('0','7') and key 42 becomes 52,50.
        byteBuffer.put((byte) (48 + key / 10));
        byteBuffer.put((byte) (48 + key % 10));
        byteBuffer.put(cmd_ETX);

        mServiceManager.dataTransfer(byteBuffer.array());

        return 0;
    }

    @Override
    public int printPdf417(String arg_string, int arg_align, int arg_module_height, int arg_aspect_ratio) {
        ByteBuffer byteBuffer;
        byte[] data;
        Message msg_obj;
        Log.d(TAG, "++ printPdf417(" + arg_string + ", " + arg_align + ", " + arg_module_height + ", " + arg_aspect_ratio + ")");

        if (arg_string == null || arg_string.length() == 0) {
            return 3;
        }

        if (!BarCodeManager.PDF417IsSupported(mSimpleName)) {
            Bundle data_b = new Bundle();
            data_b.putInt("PRINTER.DEVICE.HASHCODE", mHashCode);
            data_b.putString("PRINTER.DEVICE.NAME", mDeviceName);
            msg_obj = mAppHandler.obtainMessage(132, -1, -1, null);
            msg_obj.setData(data_b);
            mAppHandler.sendMessage(msg_obj);

            return 2;
        }

        // Support is checked first, so unsupported models post 132 and never reach the encoder. A
        // null encoding posts 128 and returns 3.
        data = BarCodeManager.makePDF417(mSimpleName, arg_string.getBytes(), arg_module_height, arg_aspect_ratio);
        if (data == null) {
            Bundle data_b = new Bundle();
            data_b.putInt("PRINTER.DEVICE.HASHCODE", mHashCode);
            data_b.putString("PRINTER.DEVICE.NAME", mDeviceName);
            msg_obj = mAppHandler.obtainMessage(128, -1, -1, null);
            msg_obj.setData(data_b);
            mAppHandler.sendMessage(msg_obj);

            return 3;
        }

        // The alignment prefix is optional here; if Builder returns null, the buffer holds only
        // the symbol bytes.
        byte[] alignCmd = Builder.buildAlignment(mSimpleName, arg_align);
        byteBuffer = ByteBuffer.allocate((alignCmd != null ? alignCmd.length : 0) + data.length);
        if (alignCmd != null) {
            byteBuffer.put(alignCmd);
        }

        byteBuffer.put(data);

        mServiceManager.dataTransfer(byteBuffer.array());

        return 0;
    }

    @Override
    public int printQrCode(String qrCodeInfo, int align, int version, int ecLevel) {
        if (qrCodeInfo == null || qrCodeInfo.length() == 0) {
            return 3;
        }

        // Fills in model number 48 and magnification 0.
        return printQrCode(qrCodeInfo, align, version, ecLevel, 48, 0);
    }

    @Override
    public int printQrCode(String arg_string, int arg_align, int arg_version, int arg_ecLevel, int arg_modelNo) {
        if (arg_string == null || arg_string.length() == 0) {
            return 3;
        }

        return printQrCode(arg_string, arg_align, arg_version, arg_ecLevel, arg_modelNo, 0);
    }

    @Override
    public int printQrCode(String qrCodeInfo, int align, int version, int ecLevel, int modelNo, int magnification) {
        Log.d(TAG, "++ printQrCode(" + qrCodeInfo + ", " + align + ", " + version + ", " + ecLevel + ", " + modelNo
                + ", " + magnification + ")");

        if (qrCodeInfo == null || qrCodeInfo.length() == 0) {
            return 3;
        }

        if (!BarCodeManager.QRCodeIsSupported(mSimpleName)) {
            Bundle data_b = new Bundle();
            data_b.putInt("PRINTER.DEVICE.HASHCODE", mHashCode);
            data_b.putString("PRINTER.DEVICE.NAME", mDeviceName);
            Message msg_obj = mAppHandler.obtainMessage(132, -1, -1, null);
            msg_obj.setData(data_b);
            mAppHandler.sendMessage(msg_obj);

            return 2;
        }

        byte[] alignCmd = Builder.buildAlignment(mSimpleName, align);

        // The content is encoded with the platform default charset before being handed to the QR
        // builder.
        byte[] data = BarCodeManager.makeQRCode(mSimpleName, qrCodeInfo.getBytes(), version, ecLevel, modelNo, magnification);
        if (data == null) {
            Bundle data_b = new Bundle();
            data_b.putInt("PRINTER.DEVICE.HASHCODE", mHashCode);
            data_b.putString("PRINTER.DEVICE.NAME", mDeviceName);
            Message msg_obj = mAppHandler.obtainMessage(128, -1, -1, null);
            msg_obj.setData(data_b);
            mAppHandler.sendMessage(msg_obj);

            return 3;
        }

        ByteBuffer byteBuffer = ByteBuffer.allocate(alignCmd.length + data.length);
        byteBuffer.put(alignCmd);
        byteBuffer.put(data);

        mServiceManager.dataTransfer(byteBuffer.array());

        // Checked after the transfer, so overflowing data has already been sent when message 128
        // is posted, and the method still returns 0.
        if (BarCodeManager.isOverFlow()) {
            // data capacity overflowed
            Bundle data_b = new Bundle();
            data_b.putInt("PRINTER.DEVICE.HASHCODE", mHashCode);
            data_b.putString("PRINTER.DEVICE.NAME", mDeviceName);
            Message msg_obj = mAppHandler.obtainMessage(128, -1, -1, null);
            msg_obj.setData(data_b);
            mAppHandler.sendMessage(msg_obj);
        }

        return 0;
    }

    @Override
    public int printRasterBitImage(byte[] bitmapData, int align, int bitmapWidth, int bitmapHeight) {
        // The maximum number of raster rows sent in a single command.
        final int RASTER_BITMAP_HEIGHT = 1662;

        int widthBytes = BitmapManager.bytesOfWidth(bitmapWidth);

        // Counts the blocks needed. For example, a height of 4000 gives 1 + 3999/1662 = 3, a
        // height of 1662 gives 1, and 1663 gives 2.
        int writing_counts = 1;
        if (bitmapHeight > RASTER_BITMAP_HEIGHT) {
            writing_counts += (bitmapHeight - 1) / RASTER_BITMAP_HEIGHT;
        }

        byte[] alignCmd = Builder.buildAlignment(mSimpleName, align);
        byte[] bitmapPrintCmd = Builder.build(mSimpleName, "RASTER_BIT_IMAGE_NORMAL");
        if (bitmapPrintCmd == null) {
            Bundle data_b = new Bundle();
            data_b.putInt("PRINTER.DEVICE.HASHCODE", mHashCode);
            data_b.putString("PRINTER.DEVICE.NAME", mDeviceName);
            Message msg_obj = mAppHandler.obtainMessage(132, -1, -1, null);
            msg_obj.setData(data_b);
            mAppHandler.sendMessage(msg_obj);

            return 2;
        }

        Log.d(TAG, "bitmap width bytes: " + widthBytes + ", bitmap height: " + bitmapHeight + ", writing counts=" + writing_counts);

        // Each block gets its own alignment, command and size header. For a height of 4000, the
        // blocks hold 1662, 1662 and 676 rows.
        for (int i = 0; i < writing_counts; i++) {
            // Rows left for this chunk, at most one full raster block
            int heightBytes = bitmapHeight > RASTER_BITMAP_HEIGHT * (i + 1) ?
                    RASTER_BITMAP_HEIGHT :
                    bitmapHeight - RASTER_BITMAP_HEIGHT * i;

            Log.d(TAG, "widthBytes: " + widthBytes + ", heightBytes=" + heightBytes);

            int bitmapDataLen = widthBytes * heightBytes;
            byte[] bitmap = new byte[bitmapDataLen];
            // The source offset skips the whole rows already sent: i × 1662 × widthBytes.
            System.arraycopy(bitmapData, (i * RASTER_BITMAP_HEIGHT * widthBytes), bitmap, 0, bitmapDataLen);

            int total_len = alignCmd.length +
                    bitmapPrintCmd.length +
                    4 +
                    bitmap.length;
            Log.d(TAG, "commands_len= " + (alignCmd.length + bitmapPrintCmd.length + 4) + ", bitmap_len=" + bitmap.length);

            ByteBuffer byteBuffer = ByteBuffer.allocate(total_len);
            byteBuffer.put(alignCmd);
            byteBuffer.put(bitmapPrintCmd);
            // The row-byte width and this block's row count are written little-endian, as in the
            // single-shot raster overload.
            byteBuffer.put((byte) (toUnsignedByte(widthBytes % 256)));
            byteBuffer.put((byte) (toUnsignedByte(widthBytes / 256)));
            byteBuffer.put((byte) (toUnsignedByte(heightBytes % 256)));
            byteBuffer.put((byte) (toUnsignedByte(heightBytes / 256)));
            byteBuffer.put(bitmap);

            mServiceManager.dataTransfer(byteBuffer.array());
        }

        return 0;
    }

    @Override
    public int printSelfTest() {
        // The self-test command is sent as built, with no parameters.
        byte[] commands = Builder.build(mSimpleName, "SELF_TEST");
        if (commands == null) {
            Bundle data_b = new Bundle();
            data_b.putInt("PRINTER.DEVICE.HASHCODE", mHashCode);
            data_b.putString("PRINTER.DEVICE.NAME", mDeviceName);
            Message msg_obj = mAppHandler.obtainMessage(132, -1, -1, null);
            msg_obj.setData(data_b);
            mAppHandler.sendMessage(msg_obj);

            return 2;
        }

        mServiceManager.dataTransfer(commands);

        return 0;
    }

    @Override
    public int printText(String printable, int alignment, int style, int textSize, Locale locale) {
        if (printable == null || printable.length() == 0) {
            return 3;
        }

        // Bit 0x40 reverses the character order of the string before encoding; it is not a printer
        // attribute.
        if ((style & 0x40) == 0x40) {
            printable = new StringBuffer(printable).reverse().toString();
        }

        byte[] alignCmd = Builder.buildAlignment(mSimpleName, alignment);

        int length = 0;
        if (alignCmd != null) {
            length += alignCmd.length;
        }

        // The other style bits are split out: 0x3 font, 0xC underline, 0x10 bold, 0x20 reverse
        // video. For example, style 0x15 means font 1, underline value 4 and bold on. Any command
        // Builder returns as null is left out, and so is its length.
        int bPrintFont = style & 0x3;
        byte[] fontCmd = Builder.buildCharFont(mSimpleName, bPrintFont);
        if (fontCmd != null) {
            length += fontCmd.length;
        }

        int nUnderlineMode = style & 0xC;    // to check underline (double)
        byte[] underlineModeCmd = Builder.buildTextUnderline(mSimpleName, nUnderlineMode);
        if (underlineModeCmd != null) {
            length += underlineModeCmd.length;
        }

        int bBold = style & 0x10;
        byte[] boldCmd = Builder.buildTextEmphasized(mSimpleName, bBold);
        if (boldCmd != null) {
            length += boldCmd.length;
        }

        int bReverseVideo = style & 0x20;
        byte[] reverseVideoCmd = Builder.buildTextReverseOnOff(mSimpleName, bReverseVideo);
        if (reverseVideoCmd != null) {
            length += reverseVideoCmd.length;
        }

        byte[] textSizeCmd = Builder.buildCharSize(mSimpleName, textSize);
        if (textSizeCmd != null) {
            length += textSizeCmd.length;
        }

        // data
        byte[] data = CodePageManager.getBytes(printable, locale, mServiceManager.getCodePage());
        // The total is one byte longer than the encoded text. ByteBuffer.allocate zero-fills, and
        // nothing is written into that last byte, so it is sent as 0.
        int _end = 0;
        if (data != null) {
            _end = data.length;
            length += _end;
            length++;
        }

        // The commands are written in a different order from the one they were measured in, with
        // font last. The total length is the same either way.
        ByteBuffer byteBuffer = ByteBuffer.allocate(length);
        if (alignCmd != null) byteBuffer.put(alignCmd);
        if (underlineModeCmd != null) byteBuffer.put(underlineModeCmd);
        if (boldCmd != null) byteBuffer.put(boldCmd);
        if (reverseVideoCmd != null) byteBuffer.put(reverseVideoCmd);
        if (textSizeCmd != null) byteBuffer.put(textSizeCmd);
        if (fontCmd != null) byteBuffer.put(fontCmd);
        byteBuffer.put(data);

        mServiceManager.dataTransfer(byteBuffer.array());

        return 0;
    }

    @Override
    public int printText(String printable, int alignment, int style, int textSize) {
        if (printable == null || printable.length() == 0) {
            return 3;
        }

        // Fills in the device's default locale, which CodePageManager uses together with the
        // manager's current code page.
        Locale locale = Locale.getDefault();
        return printText(printable, alignment, style, textSize, locale);
    }

    @Override
    public int removeAllNVImage() {
        Log.d(TAG, "++ removeAllNvImage()");

        // A model with no removal command posts 132 and returns 2.
        byte[] commands = Builder.build(mSimpleName, "NV_IMAGE_ALL_REMOVAL");
        if (commands == null) {
            Bundle data_b = new Bundle();
            data_b.putInt("PRINTER.DEVICE.HASHCODE", mHashCode);
            data_b.putString("PRINTER.DEVICE.NAME", mDeviceName);
            Message msg_obj = mAppHandler.obtainMessage(132, -1, -1, null);
            msg_obj.setData(data_b);
            mAppHandler.sendMessage(msg_obj);

            return 2;
        }

        // Removals go through command code 20 rather than a plain dataTransfer.
        mServiceManager.executeCmd(20, 0, commands);

        return 0;
    }

    @Override
    public int removeNVImage(int key) {
        Log.d(TAG, "++ removeNvImage(" + key + ")");

        byte[] cmd = Builder.build(mSimpleName, "NV_IMAGE_REMOVAL");
        if (cmd == null) {
            Bundle data_b = new Bundle();
            data_b.putInt("PRINTER.DEVICE.HASHCODE", mHashCode);
            data_b.putString("PRINTER.DEVICE.NAME", mDeviceName);
            Message msg_obj = mAppHandler.obtainMessage(132, -1, -1, null);
            msg_obj.setData(data_b);
            mAppHandler.sendMessage(msg_obj);

            return 2;
        }

        // The two bytes after the removal command are the key as ASCII digits, encoded the same
        // way as in printNVImage.
        ByteBuffer byteBuffer = ByteBuffer.allocate(cmd.length + 2);

        byteBuffer.put(cmd);
        byteBuffer.put((byte) (48 + key / 10));
        byteBuffer.put((byte) (48 + key % 10));

        mServiceManager.executeCmd(20, 0, byteBuffer.array());

        return 0;
    }

    @Override
    public int setAutoStatusBack(boolean arg_enable) {
        Log.d(TAG, "++ setAutoStatusBack(" + mDeviceName + ", " + arg_enable + ")");

        // The built bytes are used only to check that the model supports auto status back; they
        // are not sent from here.
        byte[] asb_mode = Builder.buildASB(mSimpleName, arg_enable);
        if (asb_mode == null) {
            Bundle data_b = new Bundle();
            data_b.putInt("PRINTER.DEVICE.HASHCODE", mHashCode);
            data_b.putString("PRINTER.DEVICE.NAME", mDeviceName);
            // Unlike the other 132 messages, arg1 carries 7, the command code this call would have
            // used.
            Message msg_obj = mAppHandler.obtainMessage(132, 7, -1, null);
            msg_obj.setData(data_b);
            mAppHandler.sendMessage(msg_obj);

            return 2;
        }

        // The flag is stored before command 7 is issued, so getAutoStatusBack reports the
        // requested state at once.
        mIsAutoStatusBack = arg_enable;
        mServiceManager.executeCmd(7, arg_enable ? 1 : 0, null);

        return 0;
    }

    @Override
    public int setCharacterFont(int font) {
        Log.d(TAG, "++ setCharacterFont(" + font + ")");
        // Only the values 48 to 51 are accepted. Anything else throws instead of returning an
        // error code.
        switch (font) {
            case 48:
            case 49:
            case 50:
            case 51:
                mServiceManager.executeCmd(34, font, null);
                break;
            default:
                throw new IllegalArgumentException("Invalid printer font type: " + font);
        }

        return 0;
    }

    @Override
    public void setEventListener(PrinterEventListener printerEventListener) {
        // Keeps a local reference and also registers the listener with the ServiceManager.
        eventListener = printerEventListener;
        mServiceManager.addEventListener(printerEventListener);
    }

    @Override
    public int setReverseTextMode(boolean is_enabled) {
        Log.d(TAG, "++ setReverseTextMode(" + is_enabled + ")");
        // True maps to argument 1 and false to 0 for command 35.
        mServiceManager.executeCmd(35, is_enabled ? 1 : 0, null);

        return 0;
    }

    @Override
    public int setSingleByteFont(int arg_font) {
        Log.d(TAG, "++ setSingleByteFont(" + arg_font + ")");

        // The font value is passed to command 10 unchecked.
        mServiceManager.executeCmd(10, arg_font, null);

        return 0;
    }

    @Override
    public int setTabPosition(int[] tabList) {
        // Rules: non-null, at most 31 entries, each between 1 and 255, strictly increasing. For
        // example, [8, 16, 24] passes, while [8, 8] throws at index 1.
        if (tabList == null)
            throw new IllegalArgumentException("tabList cannot be null");

        if (tabList.length > 31)
            throw new IllegalArgumentException("tabList length must not exceed 31");

        for (int i = 0; i < tabList.length; i++) {
            int tab = tabList[i];
            if (tab <= 0)
                throw new IllegalArgumentException(
                        String.format("tabList[%d] must be > 0, but was %d", i, tab));
            if (tab > 255)
                throw new IllegalArgumentException(
                        String.format("tabList[%d] must be < 255, but was %d", i, tab));
            if (i > 0 && tab <= tabList[i - 1])
                throw new IllegalArgumentException(
                        String.format("tabList[%d] = %d must be greater than previous %d",
                                i, tab, tabList[i - 1]));
        }

        // Packs each validated int into one byte. The copyTo combiner only merges partial streams,
        // which a sequential stream does not need.
        ByteArrayOutputStream bytes = Arrays.stream(tabList)
                .map(Printer::toUnsignedByte)
                .collect(ByteArrayOutputStream::new,
                        (stream, value) -> stream.write(value),
                        Printer::copyTo);

        mServiceManager.executeCmd(36, -1, bytes.toByteArray());

        return 0;
    }

    @Override
    public int setTabPosition(List<Integer> tabList) {
        // Unboxes the list and applies the same validation. A null list throws before that
        // validation runs.
        return setTabPosition(tabList.stream().mapToInt(Integer::intValue).toArray());
    }

    @Override
    public void shutDown() {
        Log.d(TAG, "++ shutDown(" + mDeviceName + ")");

        // The manager is shut down and then dropped, so this object cannot be used for further
        // calls afterwards.
        mServiceManager.shutDown();
        mServiceManager = null;
        mDeviceContext = null;

        mDeviceType = 0;
        mDeviceName = "Unknown";
        mModelName = "Unknown";
        mSimpleName = "Unknown";
    }

    @Deprecated
    @Override
    public int updateFirmware(String firmware) {
        // Always reports 2, without contacting the device.
        return 2;
    }

    @Override
    public int uploadNVImage(Bitmap bitmap, int mode, int darkness, boolean isDithering, int key) {
        Log.d(TAG, "++ defineNvImage(" + bitmap + ", " + mode + ", " + darkness + ", " + key + ")");

        // A null bitmap, which the path overload passes on when decoding fails, returns 3.
        if (bitmap == null) {
            return 3;
        }

        // Both the definition command and its function prefix must exist for the model; otherwise
        // message 132 is posted with arg1 19 and 2 is returned.
        byte[] cmd_FS_q = Builder.build(mSimpleName, "NV_IMAGE_DEFINITION");
        byte[] cmd_stx = Builder.build(mSimpleName, "NV_IMAGE_DEFINITION_FUNCTION");

        if (cmd_FS_q == null || cmd_stx == null) {
            Bundle data_b = new Bundle();
            data_b.putInt("PRINTER.DEVICE.HASHCODE", mHashCode);
            data_b.putString("PRINTER.DEVICE.NAME", mDeviceName);
            Message msg_obj = mAppHandler.obtainMessage(132, 19, -1, null);
            msg_obj.setData(data_b);
            mAppHandler.sendMessage(msg_obj);

            return 2;
        }

        int tmpWidth;
        // Width selection: mode 0 or below -1 uses the bitmap width, -1 uses 576, and any other
        // value is taken as the width itself.
        if (mode == 0 || mode < -1) {
            tmpWidth = bitmap.getWidth();
        } else if (mode == -1) {
            tmpWidth = 576;
        } else {
            tmpWidth = mode;
        }

        int bmp_width;
        // The result is capped at 576. For example, mode 800 gives 576 and mode 384 gives 384.
        bmp_width = Math.min(tmpWidth, 576);

        byte[] bitmapData;
        try {
            // A conversion error posts message 129 and returns 1, so no partial upload is sent.
            bitmapData = BitmapManager.bitmapToPrinterData(mSimpleName,
                    bitmap,
                    bmp_width,
                    darkness,
                    0, isDithering);
        } catch (RuntimeException e) {
            e.printStackTrace();
            Log.e(TAG, e.toString());

            Bundle data_b = new Bundle();
            data_b.putInt("PRINTER.DEVICE.HASHCODE", mHashCode);
            data_b.putString("PRINTER.DEVICE.NAME", mDeviceName);
            Message msg_obj = mAppHandler.obtainMessage(129, -1, -1, null);
            msg_obj.setData(data_b);
            mAppHandler.sendMessage(msg_obj);

            return 1;
        }

        // Converted data over 65535 bytes posts message 130 and returns 1.
        if (bitmapData.length > 65535) {
            Bundle data_b = new Bundle();
            data_b.putInt("PRINTER.DEVICE.HASHCODE", mHashCode);
            data_b.putString("PRINTER.DEVICE.NAME", mDeviceName);
            Message msg_obj = mAppHandler.obtainMessage(130, -1, -1, null);
            msg_obj.setData(data_b);
            mAppHandler.sendMessage(msg_obj);

            return 1;
        }

        // The row count is computed for the final width, not for the bitmap's original size.
        int bmp_height = BitmapManager.getBitmapHeight(bitmap, bmp_width);

        // The header adds two length bytes after the definition command and eight bytes after the
        // function prefix.
        int length = cmd_FS_q.length +
                2 +
                cmd_stx.length +
                8 +
                bitmapData.length;

        ByteBuffer byteBuffer = ByteBuffer.allocate(length);
        byteBuffer.put(cmd_FS_q);
        // The length field is the total buffer size minus 5, written little-endian. For example, a
        // total of 10005 gives 10000, sent as 16,39.
        byteBuffer.put((byte) (toUnsignedByte((length - 5) % 256)));
        byteBuffer.put((byte) (toUnsignedByte((length - 5) / 256)));

        byteBuffer.put(cmd_stx);
        // The key goes out as two ASCII digits, followed by a literal 1, the width and height
        // little-endian, and a literal 49.
        byteBuffer.put((byte) (toUnsignedByte(48 + key / 10)));
        byteBuffer.put((byte) (toUnsignedByte(48 + key % 10)));
        byteBuffer.put((byte) 1);
        byteBuffer.put((byte) (toUnsignedByte(bmp_width % 256)));
        byteBuffer.put((byte) (toUnsignedByte(bmp_width / 256)));

        byteBuffer.put((byte) (toUnsignedByte(bmp_height % 256)));
        byteBuffer.put((byte) (toUnsignedByte(bmp_height / 256)));
        byteBuffer.put((byte) 49);

        byteBuffer.put(bitmapData);

        // The upload goes through command code 19 instead of a plain transfer.
        mServiceManager.executeCmd(19, 0, byteBuffer.array());

        return 0;
    }

    @Override
    public int uploadNVImage(String bitmapFilePath, int mode, int darkness, boolean isDithering, int key) {
        Log.d(TAG, "++ defineNvImage(" + bitmapFilePath + ", " + mode + ", " + darkness + ", " + key + ")");

        BitmapFactory.Options opts = new BitmapFactory.Options();
        opts.inJustDecodeBounds = false;
        opts.inSampleSize = 1;
        opts.inPreferredConfig = Bitmap.Config.RGB_565;
        // Decodes at full size in RGB_565. A file that cannot be decoded yields null, which the
        // bitmap overload rejects with 3.
        Bitmap bitmap = BitmapFactory.decodeFile(bitmapFilePath, opts);
        return uploadNVImage(bitmap, mode, darkness, isDithering, key);
    }

    /**
     * Keeps only the low 8 bits. For example, -1 becomes 255 and 300 becomes 44.
     */
    public static int toUnsignedByte(int signedByte) {
        return signedByte & 0xff;
    }

    /**
     * Appends source onto destination. The checked IOException is wrapped in a RuntimeException
     * because the stream combiner cannot throw checked exceptions.
     */
    public static void copyTo(ByteArrayOutputStream destination, ByteArrayOutputStream source) {
        try {
            source.writeTo(destination);
        } catch (IOException ex) {
            throw new RuntimeException(ex);
        }
    }

    @Override
    public String toString() {
        String deviceType = "Unknown";
        // Type codes map to labels as in connect; any unknown code stays "Unknown".
        switch (mDeviceType) {
            case 1:
                deviceType = "PrinterConstants.PRINTER_TYPE_BLUETOOTH";
                break;
            case 2:
                deviceType = "PrinterConstants.PRINTER_TYPE_NETWORK";
                break;
            case 4:
                deviceType = "PrinterConstants.PRINTER_TYPE_USB";
                break;
            case 8:
                deviceType = "PrinterConstants.PRINTER_TYPE_SERIAL";
                break;
        }

        return "Printer {" +
                "mHashCode=" + mHashCode +
                ", mDeviceName" + mDeviceName +
                ", mModelName" + mModelName +
                ", mSimpleName" + mSimpleName +
                ", mDeviceType" + deviceType +
                " }\n";
    }
}
