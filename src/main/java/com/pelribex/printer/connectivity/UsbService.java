/*
 * Manages one USB printer link. connect runs from start to end on the caller's thread: it calls
 * stop(), checks permission, finds the first printer-class interface and its bulk endpoints, then
 * opens and claims the device, and only after that starts a ConnectedThread. That thread reads
 * replies through a UsbRequest on the IN endpoint, while write sends data in packets from the
 * caller's thread and reports the outcome through the Handler.
 */
package com.pelribex.printer.connectivity;

import static com.pelribex.printer.connectivity.ConnectivityConstants.CONN_KEY_STR_DEVICE_NAME;
import static com.pelribex.printer.connectivity.ConnectivityConstants.CONN_MSG_DATA_WRITE_COMPLETED;
import static com.pelribex.printer.connectivity.ConnectivityConstants.CONN_MSG_DATA_WRITE_FAILED;
import static com.pelribex.printer.connectivity.ConnectivityConstants.CONN_STATE_CONNECTED;
import static com.pelribex.printer.connectivity.ConnectivityConstants.CONN_STATE_CONNECTING;
import static com.pelribex.printer.connectivity.ConnectivityConstants.CONN_STATE_NONE;

import android.app.PendingIntent;
import android.hardware.usb.UsbConstants;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbDeviceConnection;
import android.hardware.usb.UsbEndpoint;
import android.hardware.usb.UsbInterface;
import android.hardware.usb.UsbManager;
import android.hardware.usb.UsbRequest;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import java.nio.ByteBuffer;

import util.ByteArrayUtils;

/**
 * Connects to a USB printer: claims its printer interface and moves the data over the bulk
 * endpoints. A ConnectedThread reads replies and sends data.
 */
public final class UsbService extends ConnectivityService {
    private static final String TAG = UsbService.class.getSimpleName();
    private static final int TIMEOUT_MS = 1000;
    /**
     * The largest bulk transfer that write sends at once: 5000 bytes go out as 2048, 2048 and 904.
     */
    private static final int PACKET_SIZE = 2048;

    private UsbDeviceConnection mConnection;

    public UsbService(Handler handler) {
        super(handler);
    }

    /**
     * Opens the device. Without the user's permission the request is made with permissionIntent,
     * when one is given, and the connection fails.
     */
    public synchronized void connect(UsbManager usbManager, UsbDevice device, PendingIntent permissionIntent) {
        stop();
        setDeviceName(device.getDeviceName());
        // CONNECTING is set before the permission check, so even a refused connect has set
        // CONNECTING before connectionFailed is called.
        setState(CONN_STATE_CONNECTING);
        // requestPermission returns at once and the answer arrives later through the intent, so
        // this attempt fails either way and connect has to be called again after the grant.
        if (!usbManager.hasPermission(device)) {
            if (permissionIntent != null) usbManager.requestPermission(device, permissionIntent);
            connectionFailed();
            return;
        }
        UsbInterface printerInterface = null;
        // Takes the first interface of the printer class. If there is none, printerInterface and
        // out stay null and the connect fails below.
        for (int i = 0; i < device.getInterfaceCount(); i++) {
            if (device.getInterface(i).getInterfaceClass() == UsbConstants.USB_CLASS_PRINTER) {
                printerInterface = device.getInterface(i);
                break;
            }
        }
        UsbEndpoint in = null;
        UsbEndpoint out = null;
        if (printerInterface != null) {
            for (int i = 0; i < printerInterface.getEndpointCount(); i++) {
                UsbEndpoint endpoint = printerInterface.getEndpoint(i);
                // Only bulk endpoints count. Any endpoint that is not IN is taken as OUT, and when
                // there are several of one direction the last one wins.
                if (endpoint.getType() != UsbConstants.USB_ENDPOINT_XFER_BULK) continue;
                if (endpoint.getDirection() == UsbConstants.USB_DIR_IN) in = endpoint;
                else out = endpoint;
            }
        }
        // The device is opened only when an OUT endpoint exists. An IN endpoint is optional;
        // without it the link can write but never reads.
        UsbDeviceConnection connection = out != null ? usbManager.openDevice(device) : null;
        if (connection == null || !connection.claimInterface(printerInterface, true)) {
            connectionFailed();
            return;
        }
        mConnection = connection;
        connectionSucceeded();
        mConnectedThread = new ConnectedThread(device, connection, in, out);
        mConnectedThread.start();
        setState(CONN_STATE_CONNECTED);
    }

    /** The serial number of the connected device. */
    public String getSerial() {
        return mConnection != null ? mConnection.getSerial() : null;
    }

    public class ConnectedThread extends BaseConnectedThread {
        private final UsbDevice mmDevice;
        private final UsbDeviceConnection mmConnection;
        private final UsbEndpoint mmIn;
        private final UsbEndpoint mmOut;
        private volatile boolean mmShutdown;

        public ConnectedThread(UsbDevice device, UsbDeviceConnection connection, UsbEndpoint in, UsbEndpoint out) {
            mmDevice = device;
            mmConnection = connection;
            mmIn = in;
            mmOut = out;
            setName("UsbService.ConnectedThread");
            startQueueCleaner();
        }

        @Override
        public void cancel(boolean disconnect) {
            stopQueueCleaner();
            mmShutdown = true;
            mmConnection.close();
            mConnection = null;
            connectionClosed();
            UsbService.this.setState(CONN_STATE_NONE);
        }

        /** Reads what the printer sends through a queued request on the bulk IN endpoint. */
        @Override
        public void run() {
            // With no IN endpoint the thread ends at once. Writes still work, but readQueue stays
            // empty, so validateConnection returns false after its 2 s wait.
            if (mmIn == null) return;
            UsbRequest request = new UsbRequest();
            if (!request.initialize(mmConnection, mmIn)) return;
            ByteBuffer buffer = ByteBuffer.allocate(512);
            byte[] chunk = new byte[512];
            while (!mmShutdown) {
                buffer.clear();
                // One request is queued at a time. requestWait blocks until some request on the
                // connection completes; a failed queue, or any result other than this request,
                // ends the loop.
                if (!request.queue(buffer) || mmConnection.requestWait() != request) break;
                // After completion, the buffer position is the number of bytes received; flip and
                // get copy them into chunk.
                int rxbytes = buffer.position();
                if (rxbytes <= 0) continue;
                buffer.flip();
                buffer.get(chunk, 0, rxbytes);
                dataReceived(readQueue, chunk, rxbytes, mmDevice.getDeviceName());
            }
        }

        @Override
        public void write(byte[] out) {
            int sent = 0;
            while (sent < out.length) {
                int length = Math.min(PACKET_SIZE, out.length - sent);
                // Each pass copies the next slice. A negative bulkTransfer result stops the loop,
                // and sent then counts only the slices sent before it.
                byte[] packet = ByteArrayUtils.copyOfRange(sent, sent + length, out);
                if (mmConnection.bulkTransfer(mmOut, packet, length, TIMEOUT_MS) < 0) break;
                sent += length;
            }
            // COMPLETED is reported only when every byte went out. arg2 is the count sent, so a
            // failure shows how far the write got.
            Message msg = mHandler.obtainMessage(sent == out.length ? CONN_MSG_DATA_WRITE_COMPLETED : CONN_MSG_DATA_WRITE_FAILED, -1, sent, out);
            Bundle bundle = new Bundle();
            bundle.putString(CONN_KEY_STR_DEVICE_NAME, mmDevice.getDeviceName());
            msg.setData(bundle);
            mHandler.sendMessage(msg);
            if (sent != out.length) {
                Log.e(TAG, "bulk write failed after " + sent + " bytes");
            }
        }
    }
}
