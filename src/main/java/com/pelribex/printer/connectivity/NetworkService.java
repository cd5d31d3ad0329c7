/*
 * Keeps a TCP connection to a network printer in two stages, each held in a shared field. connect
 * cancels any current threads, names the link after the device address and starts ConnectThread,
 * which opens the socket within the device timeout. On success ConnectThread clears its own field
 * under the service lock, reports success and calls runConnectedThread, which starts
 * ConnectedThread on the open socket. ConnectedThread polls the socket input, passes status bytes
 * to asbParser when a listener is set, queues every byte in readQueue for validateConnection and
 * posts each chunk to the handler. Writes run through NetworkSocketWriteAsyncTask and report back
 * through its delegate.
 */
package com.pelribex.printer.connectivity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.pelribex.printer.NetworkPrinterDevice;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import util.ByteArrayUtils;

public final class NetworkService extends ConnectivityService {

    private static final String TAG = NetworkService.class.getSimpleName();

    private static final boolean DEBUG = false;

    public NetworkService(Handler handler) {
        super(handler);
    }

    /**
     * Both existing threads are cancelled first, so a new connect replaces any link or attempt
     * already in progress.
     */
    public synchronized void connect(NetworkPrinterDevice device) {
        if (mConnectThread != null) {
            mConnectThread.cancel(false);
            mConnectThread = null;
        }

        if (mConnectedThread != null) {
            mConnectedThread.cancel(false);
            mConnectedThread = null;
        }

        setDeviceName(device.getAddress());   // deviceName = device address

        mConnectThread = new NetworkService.ConnectThread(device);
        mConnectThread.setName("NetworkService.ConnectThread");
        mConnectThread.start();

        setState(1);
    }

    /**
     * Called from ConnectThread.run after it has cleared mConnectThread, so the first branch
     * normally finds nothing and the socket being handed over is not closed by cancelling that
     * thread.
     */
    public synchronized void runConnectedThread(NetworkPrinterDevice device, Socket socket) {
        if (mConnectThread != null) {
            mConnectThread.cancel(false);
            mConnectThread = null;
        }

        if (mConnectedThread != null) {
            mConnectedThread.cancel(false);
            mConnectedThread = null;
        }

        mConnectedThread = new NetworkService.ConnectedThread(device, socket);
        mConnectedThread.setName("NetworkService.ConnectedThread");
        mConnectedThread.start();

        setState(2);
    }

    /**
     * A fresh unconnected Socket is made per attempt; run connects it and then either hands it to
     * runConnectedThread or closes it.
     */
    public class ConnectThread extends ConnectivityService.ConnectThread {
        NetworkPrinterDevice mmDevice;
        Socket mmSocket;

        public ConnectThread(NetworkPrinterDevice device) {
            mmDevice = device;
            mmSocket = new Socket();
        }

        @Override
        public void cancel(boolean interrupt) {
            try {
                mmSocket.close();
            } catch (NullPointerException | IOException e) {
                Log.e(TAG, "close() of connect " + mmSocket.getInetAddress() + "socket failed", e);
            }
            mmSocket = null;
        }

        @Override
        public void run() {
            setName("ConnectThread" + mmDevice.getAddress());
            try {
                InetSocketAddress mmSocketAddress = new InetSocketAddress(mmDevice.getAddress(), mmDevice.getPort());
                // Socket.connect waits at most getTimeout() milliseconds, with zero meaning no
                // limit, and throws on refusal or timeout.
                mmSocket.connect(mmSocketAddress, mmDevice.getTimeout());
            } catch (NullPointerException | IOException e) {
                try {
                    e.printStackTrace();
                    mmSocket.close();
                } catch (NullPointerException | IOException e2) {
                    Log.e(TAG, "unable to close() " + mmDevice.getAddress() + " socket during connection failure", e2);
                }
                // A failed attempt leaves mConnectThread set; the next connect or
                // runConnectedThread cancels it.
                connectionFailed();
                return;
            }

            // The field is cleared under the service lock before runConnectedThread runs, because
            // that method would otherwise cancel this thread and close mmSocket, the socket it is
            // about to take over.
            synchronized (NetworkService.this) {
                mConnectThread = null;
            }
            connectionSucceeded();
            runConnectedThread(mmDevice, mmSocket);
        }
    }

    public class ConnectedThread extends SocketConnectedThread {
        NetworkPrinterDevice mmDevice;
        Socket mmSocket;
        /**
         * Upper bound on bytes per write call, passed to every NetworkSocketWriteAsyncTask this
         * thread creates.
         */
        private final int maxPacketSize;
        private final int BULK_TRANSFER_SIZE = 2048;
        /**
         * Set by cancel and by a failed write on other threads and read by the run loop, hence
         * volatile; once true the loop ends.
         */
        private volatile boolean mmShutdown;
        private boolean mErrorOccurred = false;
        /**
         * Write results arrive here from the task's onPostExecute, which AsyncTask runs on the
         * main thread.
         */
        private final NetworkSocketWriteEventDelegate mDelegate = new NetworkSocketWriteEventDelegate() {

            @Override
            public void onCancelled(Boolean result) {
            }

            @Override
            public void onPostExecute(Boolean success, int transfer, byte[] bytes) {
                Message msg;
                // A successful write posts 17 with arg2 as the bytes transferred and obj as the
                // data written.
                if (success) {
                    msg = mHandler.obtainMessage(17, -1, transfer, bytes);
                } else {
                    // A failed write stops the read loop with the error flag set, so run ends by
                    // calling connectionLost; the message posted is 18 instead of 17.
                    mErrorOccurred = true;
                    mmShutdown = true;
                    msg = mHandler.obtainMessage(18, -1, transfer, bytes);
                }

                Bundle bundle = new Bundle();
                bundle.putString("PRINTER.DEVICE.NAME", mmDevice.getAddress());    // getAddress = deviceName
                msg.setData(bundle);
                mHandler.sendMessage(msg);
            }

            @Override
            public void onPreExecute() {

            }

            @Override
            public void onProgressUpdate(Integer... percent) {
            }

        };

        public ConnectedThread(NetworkPrinterDevice device, Socket socket) {
            mmDevice = device;
            mmSocket = socket;
            maxPacketSize = BULK_TRANSFER_SIZE;
            InputStream tmpIn = null;
            OutputStream tmpOut = null;

            mmInStream = null;
            mmOutStream = null;
            mmShutdown = false;

            // If either stream cannot be obtained its field stays null; a null input stream makes
            // the first available() in run throw NullPointerException, which is caught as a read
            // error and ends in connectionLost.
            try {
                tmpIn = mmSocket.getInputStream();
                tmpOut = mmSocket.getOutputStream();
            } catch (NullPointerException | IOException e) {
                Log.e(TAG, "temp sockets not created", e);
            }
            mmInStream = tmpIn;
            mmOutStream = tmpOut;

            // Paired with stopQueueCleaner in cancel.
            this.startQueueCleaner();
        }

        @Override
        public void cancel(boolean interrupt) {
            this.stopQueueCleaner();
            // The flag is set before closing, so the IOException that closing causes in run is
            // logged as a closed read rather than an error and does not trigger connectionLost.
            mmShutdown = true;
            if (mmSocket != null) {
                try {
                    if (mmInStream != null) mmInStream.close();
                    mmOutStream.close();
                    mmSocket.close();
                } catch (NullPointerException | IOException e) {
                    Log.e(TAG, "close() of connect socket failed", e);
                }
                mmSocket = null;
                mmInStream = null;
                mmOutStream = null;
            }

            // connectionClosed and state 0 follow even when the socket was already null.
            connectionClosed();

            NetworkService.this.setState(0);
        }

        @Override
        public void run() {
            byte[] chunk = new byte[4096];
            int rxbytes;
            try {
                while (!mmShutdown && mmSocket != null) {
                    // read is called only once bytes are waiting, so the loop keeps polling
                    // available() until then or until shutdown.
                    if (mmInStream.available() <= 0)
                        continue;
                    rxbytes = mmInStream.read(chunk);
                    // -1 means the peer closed the stream, which is treated as an error so
                    // connectionLost is called after the loop.
                    if (rxbytes < 0) {
                        mErrorOccurred = true;
                        break;
                    }
                    if (rxbytes > 0) {
                        // With a listener set and at least three bytes, the first three bytes of
                        // the chunk are parsed as the three status buffers before the bytes are
                        // queued.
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
                            // When the queue is full it is emptied before the next byte is
                            // offered, so the newest bytes are kept and everything older is
                            // dropped.
                            if (readQueue.remainingCapacity() == 0) {
                                readQueue.clear();
                            }

                            readQueue.offer(b);
                        }

                        // A copy of the first rxbytes bytes is posted because chunk is reused by
                        // the next read; what 16 carries received data with arg2 as its length.
                        Message msg = mHandler.obtainMessage(16, -1, rxbytes, ByteArrayUtils.copyOfRange(0, rxbytes, chunk));
                        Bundle bundle = new Bundle();
                        bundle.putString("PRINTER.DEVICE.NAME", mmDevice.getDeviceName());
                        msg.setData(bundle);
                        mHandler.sendMessage(msg);
                    }
                }
                if (mmInStream != null)
                    mmInStream.close();
            } catch (NullPointerException | IOException e) {
                if (!mmShutdown) {
                    Log.e(TAG, "[" + mmDevice.getAddress() + "] Read error occurred");
                    mErrorOccurred = true;
                }
                else {
                    Log.e(TAG, "[" + mmDevice.getAddress() + "] Read closed");
                }

            }

            // Only an error, not a deliberate shutdown, reports connectionLost.
            if (mErrorOccurred) {
                connectionLost();
                Log.e(TAG, "connection lost");
            }
            mmInStream = null;
        }

        @Override
        public boolean validateConnection() {
            boolean result = false;
            // Stale bytes are cleared first so an earlier reply cannot be taken as the answer to
            // this request.
            if(!readQueue.isEmpty()) {
                readQueue.clear();
            }
            NetworkSocketWriteAsyncTask writeTask = new NetworkSocketWriteAsyncTask(mDelegate);
            writeTask.setOutStream(mmOutStream);

            writeTask.setData(new byte[]{0x10, 0x04, 0x01});
            writeTask.setMaxPacketSize(maxPacketSize);

            // The reply is not read here; run puts it into readQueue, which the poll below waits
            // on.
            writeTask.execute();
            Byte by;

            // Waits up to two seconds for the first queued byte; by is a signed Byte, so 0x12
            // gives true while 0x00 or 0x92 (-110) give false.
            try {
                by = readQueue.poll(2, TimeUnit.SECONDS);
                if(by==null) {
                    throw new TimeoutException("No response. This could be a socket problem or a device error.");
                }

                result = by > 0;
            } catch (InterruptedException | TimeoutException e) {
                Log.e(TAG, "Network Socket's Exception was detected in "+this.getClass().getSimpleName());
                Log.e(TAG, e.getMessage());
                String hostAddress = mmDevice.getAddress();
                Log.e(TAG, "[" + hostAddress + "] an error occurred");
                // A timeout or interrupt is reported as a lost connection and the method returns
                // false.
                connectionLost();
                result = false;
            }
            return result;
        }

        @Override
        public void write(byte[] buffer) {
            // A new task is made per call because an AsyncTask instance can execute only once; the
            // outcome comes back through mDelegate.
            NetworkSocketWriteAsyncTask writeTask = new NetworkSocketWriteAsyncTask(mDelegate);

            writeTask.setOutStream(mmOutStream);
            writeTask.setData(buffer);
            writeTask.setMaxPacketSize(maxPacketSize);

            writeTask.execute();
        }
    }
}
