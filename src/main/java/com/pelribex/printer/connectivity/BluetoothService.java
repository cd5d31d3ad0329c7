/*
 * Manages one Bluetooth printer link. connect calls stop(), records the device address as the
 * device name and starts a ConnectThread, which opens the socket off the caller's thread and then
 * hands it to a ConnectedThread. The ConnectedThread reads replies into its queue, while write
 * sends data from the caller's thread. Outcomes go out through the ConnectivityService callbacks
 * and the Handler given at construction.
 */
package com.pelribex.printer.connectivity;

import static com.pelribex.printer.connectivity.ConnectivityConstants.CONN_KEY_STR_DEVICE_NAME;
import static com.pelribex.printer.connectivity.ConnectivityConstants.CONN_MSG_DATA_WRITE_COMPLETED;
import static com.pelribex.printer.connectivity.ConnectivityConstants.CONN_MSG_DATA_WRITE_FAILED;
import static com.pelribex.printer.connectivity.ConnectivityConstants.CONN_STATE_CONNECTED;
import static com.pelribex.printer.connectivity.ConnectivityConstants.CONN_STATE_CONNECTING;
import static com.pelribex.printer.connectivity.ConnectivityConstants.CONN_STATE_NONE;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.UUID;

/**
 * Connects to a Bluetooth printer over RFCOMM (the serial port profile). A ConnectThread opens
 * the socket and hands it to a ConnectedThread, which reads replies and sends data.
 */
public final class BluetoothService extends ConnectivityService {
    private static final String TAG = BluetoothService.class.getSimpleName();
    /** The address prefixes of the printers' Bluetooth modules. */
    public static final String[] MAC_ADDRESS_PREFIXES = {"00:19:01", "74:F0:7D", "40:19:20", "10:23:81", "C4:5B:BE"};
    /**
     * The service record UUID that both socket factories in ConnectThread.run look up on the
     * remote device.
     */
    private static final UUID SPP_UUID = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB");

    public BluetoothService(Handler handler) {
        super(handler);
    }

    /**
     * Holds this object's lock throughout, so the ConnectThread cannot enter its synchronized
     * block or runConnectedThread until the state is CONNECTING. CONNECTED therefore always
     * follows CONNECTING, even if the socket connects at once.
     */
    public synchronized void connect(BluetoothDevice device, boolean secure) {
        stop();
        // The device name is the Bluetooth MAC address, not the friendly name, and the write
        // messages carry the same address.
        setDeviceName(device.getAddress());
        mConnectThread = new ConnectThread(device, secure);
        mConnectThread.start();
        setState(CONN_STATE_CONNECTING);
    }

    private synchronized void runConnectedThread(BluetoothDevice device, BluetoothSocket socket) {
        mConnectedThread = new ConnectedThread(device, socket);
        mConnectedThread.start();
        setState(CONN_STATE_CONNECTED);
    }

    public class ConnectThread extends ConnectivityService.ConnectThread {
        private final BluetoothDevice mmDevice;
        private final boolean mmSecure;
        private BluetoothSocket mmSocket;

        public ConnectThread(BluetoothDevice device, boolean secure) {
            mmDevice = device;
            mmSecure = secure;
            setName("BluetoothService.ConnectThread");
        }

        /**
         * Closing the socket aborts a connect() blocked in run; that call then fails with
         * IOException and run reports connectionFailed. The disconnect flag is not read.
         */
        @Override
        public void cancel(boolean disconnect) {
            try {
                if (mmSocket != null) mmSocket.close();
            } catch (IOException e) {
                Log.e(TAG, "close() of connect socket failed", e);
            }
        }

        @Override
        public void run() {
            try {
                // A secure socket needs an authenticated link key with the device; the insecure
                // variant does not require one.
                mmSocket = mmSecure ? mmDevice.createRfcommSocketToServiceRecord(SPP_UUID)
                        : mmDevice.createInsecureRfcommSocketToServiceRecord(SPP_UUID);
                mmSocket.connect();
            } catch (IOException | SecurityException e) {
                // SecurityException covers a missing Bluetooth permission at run time. In both
                // cases the half-open socket is closed before the failure is reported.
                Log.e(TAG, "connect to " + mmDevice.getAddress() + " failed", e);
                cancel(false);
                connectionFailed();
                return;
            }
            synchronized (BluetoothService.this) {
                mConnectThread = null;
            }
            connectionSucceeded();
            runConnectedThread(mmDevice, mmSocket);
        }
    }

    public class ConnectedThread extends BaseConnectedThread {
        private final BluetoothDevice mmDevice;
        private final BluetoothSocket mmSocket;
        private InputStream mmInStream;
        private OutputStream mmOutStream;
        private volatile boolean mmShutdown;

        public ConnectedThread(BluetoothDevice device, BluetoothSocket socket) {
            mmDevice = device;
            mmSocket = socket;
            setName("BluetoothService.ConnectedThread");
            // If the streams cannot be obtained they stay null; run and write then catch the
            // resulting NullPointerException and treat it as a lost link or a failed write.
            try {
                mmInStream = socket.getInputStream();
                mmOutStream = socket.getOutputStream();
            } catch (IOException e) {
                Log.e(TAG, "socket streams not created", e);
            }
            startQueueCleaner();
        }

        @Override
        public void cancel(boolean disconnect) {
            stopQueueCleaner();
            // The flag is set before the socket is closed, so the IOException this causes in the
            // blocked read counts as a shutdown, not as a lost connection.
            mmShutdown = true;
            try {
                mmSocket.close();
            } catch (IOException e) {
                Log.e(TAG, "close() of connected socket failed", e);
            }
            connectionClosed();
            BluetoothService.this.setState(CONN_STATE_NONE);
        }

        @Override
        public void run() {
            byte[] chunk = new byte[4096];
            boolean lost = false;
            try {
                while (!mmShutdown) {
                    int rxbytes = mmInStream.read(chunk);
                    if (rxbytes < 0) {
                        lost = true;
                        break;
                    }
                    if (rxbytes == 0) continue;
                    // chunk is reused on every pass, so only its first rxbytes bytes come from
                    // this read.
                    dataReceived(readQueue, chunk, rxbytes, mmDevice.getAddress());
                }
            } catch (IOException | NullPointerException e) {
                lost = !mmShutdown;
            }
            if (lost) {
                connectionLost();
            }
        }

        @Override
        public void write(byte[] out) {
            // Runs on the caller's thread, not on this one. The message carries arg1 -1, arg2 the
            // bytes written (the full length or 0) and the array itself, with the device address
            // in its bundle.
            Message msg;
            try {
                mmOutStream.write(out);
                mmOutStream.flush();
                msg = mHandler.obtainMessage(CONN_MSG_DATA_WRITE_COMPLETED, -1, out.length, out);
            } catch (IOException | NullPointerException e) {
                Log.e(TAG, "write failed", e);
                msg = mHandler.obtainMessage(CONN_MSG_DATA_WRITE_FAILED, -1, 0, out);
            }
            Bundle bundle = new Bundle();
            bundle.putString(CONN_KEY_STR_DEVICE_NAME, mmDevice.getAddress());
            msg.setData(bundle);
            mHandler.sendMessage(msg);
        }
    }
}
