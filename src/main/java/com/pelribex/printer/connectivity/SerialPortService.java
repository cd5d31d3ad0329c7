/*
 * Keeps a link to a serial port in the same two stages as the socket service. connect cancels
 * current threads, names the link after the port and starts ConnectThread, which opens the given
 * port or, with none given, a port from SerialPortUtil.listPorts, then checks the connection is
 * open before handing it to runConnectedThread. ConnectedThread fixes the port timeouts, polls for
 * input, passes status bytes to asbParser, queues every byte in readQueue and posts each chunk to
 * the handler. Writes run on the caller's thread in slices of at most 1024 bytes and post one
 * result message at the end.
 */
package com.pelribex.printer.connectivity;

import config.SerialTimeouts;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import serial.PortInfo;
import serial.SerialPortUtil;

import com.pelribex.hardware.serial.SerialPort;

import java.io.IOException;

import util.ByteArrayUtils;

public final class SerialPortService extends ConnectivityService {

    private static final String TAG = SerialPortService.class.getSimpleName();

    private static final boolean DEBUG = false;

    public SerialPortService(Handler handler) {
        super(handler);
    }

    public synchronized void connect(SerialPortUtil manager, PortInfo device) {

        if (mConnectThread != null) {
            mConnectThread.cancel(false);
            mConnectThread = null;
        }

        if (mConnectedThread != null) {
            mConnectedThread.cancel(false);
            mConnectedThread = null;
        }

        setDeviceName(device.name);

        mConnectThread = new ConnectThread(manager, device);
        mConnectThread.start();

        setState(1);
    }

    /**
     * Called from ConnectThread.run after it has cleared mConnectThread, so cancelling that thread
     * here cannot close the port being handed over.
     */
    public synchronized void runConnectedThread(PortInfo mmDevice, SerialPort mmDeviceConn) {

        if (mConnectThread != null) {
            mConnectThread.cancel(false);
            mConnectThread = null;
        }

        if (mConnectedThread != null) {
            mConnectedThread.cancel(false);
            mConnectedThread = null;
        }

        //Connected Thread Starts...
        mConnectedThread = new ConnectedThread(mmDevice, mmDeviceConn);
        mConnectedThread.start();

        setState(2);
    }

    public class ConnectThread extends ConnectivityService.ConnectThread {
        SerialPortUtil mmManager;
        PortInfo mmDevice;
        SerialPort mmDeviceConn;

        public ConnectThread(SerialPortUtil manager, PortInfo device) {
            mmManager = manager;
            mmDevice = device;
            mmDeviceConn = null;
        }

        /**
         * Closes and forgets any open port, then opens the given one; it returns true for any
         * non-null port whether or not openPort gave a usable connection, so run checks the
         * connection itself.
         */
        private synchronized boolean setInterface(PortInfo device) {

            boolean rval = false;
            if (mmDeviceConn != null) {
                try {
                    mmDeviceConn.close();
                } catch (RuntimeException e) {
                }
                mmDevice = null;
                mmDeviceConn = null;
            }
            if (device != null) {
                SerialPort conn = SerialPortUtil.openPort(device);
                mmDevice = device;
                mmDeviceConn = conn;
                rval = true;
            }
            return rval;
        }

        @Override
        public void cancel(boolean interrupt) {
            // Closes any opened port and clears both the device and the connection.
            this.setInterface(null);
        }

        @Override
        public void run() {
            setName("ConnectThread");

            if (mmDevice != null) {
                setInterface(mmDevice);
            }
            else {
                // Since setInterface returns true for any non-null port, the loop stops after its
                // first port; the check below decides whether that port works.
                for (PortInfo pi : SerialPortUtil.listPorts().values()) {
                    if (setInterface(pi)) break;
                }
            }

            // Success needs a device, a connection with a nonzero handle, and an open port;
            // anything else, including an empty port list, ends in connectionFailed.
            if (mmDevice != null && mmDeviceConn != null && mmDeviceConn.handle != 0 && mmDeviceConn.isOpen()) {
                // Cleared under the service lock first, because runConnectedThread would otherwise
                // cancel this thread and close the port it is taking over.
                synchronized (SerialPortService.this) {
                    mConnectThread = null;
                }
                connectionSucceeded();
                runConnectedThread(mmDevice, mmDeviceConn);
            }
            else {
                connectionFailed();
            }

        }
    }

    public class ConnectedThread extends BaseConnectedThread {
        SerialPort mmDeviceConn;
        PortInfo mmDevice;
        private final int BULK_TRANSFER_SIZE = 1024;
        private final int M_TIMEOUT = 1000;
        private volatile boolean mmShutdown = false;

        String mmSerialNumber = "0";

        public ConnectedThread(PortInfo device, SerialPort connection) {
            mmDevice = device;
            mmDeviceConn = connection;

            // Read and write timeouts are forced to M_TIMEOUT and applied to the port before the
            // read loop starts.
            SerialTimeouts timeouts = mmDeviceConn.timeouts;

            if (timeouts.readTimeout != M_TIMEOUT) {
                timeouts.readTimeout = M_TIMEOUT;
            }

            if (timeouts.writeTimeout != M_TIMEOUT) {
                timeouts.writeTimeout = M_TIMEOUT;
            }

            mmDeviceConn.setTimeouts(timeouts);

            this.startQueueCleaner();
        }

        @Override
        public void cancel(boolean interrupt) {
            this.stopQueueCleaner();
            // The flag is set before join, because join waits for run's loop to see it and exit;
            // the port is closed only afterwards.
            mmShutdown = true;
            // A cancel from another thread always waits, since run reads the port it closes.
            interrupt = interrupt || Thread.currentThread() != this;

            if (interrupt) {
                try {
                    this.join();
                } catch (InterruptedException e1) {
                    e1.printStackTrace();
                }
            }

            // connectionClosed and state 0 follow even when the port was already closed.
            if (mmDeviceConn != null) {
                try {
                    mmDeviceConn.close();
                } catch (RuntimeException e) {
                }
                mmDeviceConn = null;
            }

            connectionClosed();
            setState(0);
        }

        public String getSerialNumber() {
            return mmSerialNumber;
        }

        @Override
        public void run() {
            byte[] chunk = new byte[BULK_TRANSFER_SIZE];
            int rxbytes;

            while (!mmShutdown && mmDeviceConn != null) {

                // read
                rxbytes = mmDeviceConn.available();

                // A negative count ends the thread at once with connectionLost, without closing
                // the port.
                if (rxbytes < 0) {
                    connectionLost();
                    Log.e(TAG, "connection lost");
                    return;
                }
                else if (rxbytes > 0) {
                    // Reads at most BULK_TRANSFER_SIZE bytes into the reused chunk; a result of
                    // zero or less is ignored and polling resumes.
                    rxbytes = mmDeviceConn.read(BULK_TRANSFER_SIZE, chunk);
                    if (rxbytes > 0) {
                        // With a listener and at least three bytes, the first three are parsed as
                        // the status buffers before every byte is queued; a full queue is cleared
                        // first, keeping only newer bytes.
                        if (eventListener != null && rxbytes > 2) {
                            boolean[] firstBuffer = asbParser.parseFirstASBBuffer(chunk[0]);
                            boolean[] secondBuffer = asbParser.parseSecondBuffer(chunk[1]);
                            boolean[] thirdBuffer = asbParser.parseThirdBuffer(chunk[2]);
                            asbParser.callFirstASBListener(firstBuffer, eventListener);
                            asbParser.callSecondASBListener(secondBuffer, eventListener);
                            asbParser.callThirdASBListener(thirdBuffer, eventListener);
                        }

                            for (int i = 0; i < rxbytes; i++) {
                                //each byte
                                byte b = chunk[i];
                                if (readQueue.remainingCapacity() == 0) {
                                    readQueue.clear();
                                }

                                readQueue.offer(b);
                            }

                            // Posts what 16 with a copy of the received bytes, since chunk is
                            // overwritten by the next read.
                            Message msg = mHandler.obtainMessage(16, -1, rxbytes, ByteArrayUtils.copyOfRange(0, rxbytes, chunk));
                            Bundle bundle = new Bundle();
                            bundle.putString("PRINTER.DEVICE.NAME", mmDevice.name);
                            msg.setData(bundle);
                            mHandler.sendMessage(msg);
                    }
                }
            }
        }

        @Override
        public boolean validateConnection() {
            boolean result = false;
            byte[] arrayOfByte = new byte[1];
            arrayOfByte[0] = 0;
            // Writes one zero byte; only a negative count is treated as failure, so a write of 0
            // bytes still returns true.
            int nbytes = mmDeviceConn.write(1, arrayOfByte);

            if (nbytes < 0) {
                Log.e(TAG, "Exception during validate connection");
                connectionLost();
                result = false;
            } else {
                result = true;
            }

            return result;
        }

        @Override
        public void write(byte[] buffer) {
            int transfer_amount;
            int nbytes;
            int i;
            // advance by the bytes actually written, so a short write resends the rest
            for (i = 0; i < buffer.length; i += nbytes) {
                // For 2500 bytes the first two slices are 1024 each; if the second write returns
                // 600, the thread sleeps 100 ms and the third slice starts at 1624 with 876 bytes.
                transfer_amount = Math.min(buffer.length - i, BULK_TRANSFER_SIZE);
                byte[] chunk = ByteArrayUtils.copyOfRange(i, i + transfer_amount, buffer);

                nbytes = mmDeviceConn.write(transfer_amount, chunk);
                // A negative count stops the loop without advancing i, leaving i as the bytes
                // written before the failure.
                if (nbytes < 0) {
                    Log.e(TAG, "Exception during write");
                    connectionLost();
                    break;
                } else {
                    if (nbytes < transfer_amount) {
                        Log.e(TAG, "Buffer Full !!");
                        try {
                            Thread.sleep(100);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }

            // 17 when every byte went out, 18 after a failure, with arg2 the bytes written; an
            // empty buffer posts 17 with 0.
            int what = i == buffer.length ? 17 : 18;
            Message msg = mHandler.obtainMessage(what, -1, i, buffer);

            Bundle bundle = new Bundle();
            bundle.putString("PRINTER.DEVICE.NAME", mmDevice.name);
            msg.setData(bundle);
            mHandler.sendMessage(msg);
        }
    }
}
