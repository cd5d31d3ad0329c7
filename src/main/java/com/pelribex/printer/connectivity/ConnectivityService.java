/*
 * Abstract base for a printer link that holds a connection state, one connecting thread and one
 * connected thread, and reports each lifecycle step to the supplied Handler. Each report is a
 * Message whose what code names the event, with the current device name in a Bundle under
 * "PRINTER.DEVICE.NAME"; dataReceived uses CONN_KEY_STR_DEVICE_NAME instead. Subclasses create the
 * threads, call setState and the connection methods as the link changes, and pass incoming bytes
 * to dataReceived. abort and stop both cancel and drop the threads, but only abort also detaches
 * the event listener.
 */
package com.pelribex.printer.connectivity;

import static com.pelribex.printer.connectivity.ConnectivityConstants.CONN_KEY_STR_DEVICE_NAME;
import static com.pelribex.printer.connectivity.ConnectivityConstants.CONN_MSG_DATA_RECEIVED;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.pelribex.printer.base.BasePrinterEventHandler;
import com.pelribex.printer.base.PrinterEventListener;

import java.util.concurrent.BlockingQueue;

import util.ByteArrayUtils;

public abstract class ConnectivityService extends BasePrinterEventHandler {
    private static final boolean DEBUG = false;
    private static final String TAG = ConnectivityService.class.getSimpleName();
    protected final Handler mHandler;
    /**
     * Starts at 0; write sends only while this equals 2, and setState posts a message only when
     * the value actually changes.
     */
    protected int mState = 0;
    protected ConnectThread mConnectThread;
    protected ConnectedThread mConnectedThread;
    /**
     * Defaults to "Unknown" and is copied into every posted Bundle, so set it before the first
     * event to label the messages.
     */
    protected String mDeviceName;

    public ConnectivityService(Handler handler) {
        this.mHandler = handler;
        this.mDeviceName = "Unknown";
    }

    /**
     * Cancels both threads with false, unlike stop's true, and clears both slots; a listener still
     * attached is detached, which also posts what 82.
     */
    public synchronized void abort() {
        if (mConnectThread != null) {
            mConnectThread.cancel(false);
            mConnectThread = null;
        }

        if (mConnectedThread != null) {
            mConnectedThread.cancel(false);
            mConnectedThread = null;
        }

        if (eventListener != null) {
            detachEventListener();
            Log.w(getClass().getSimpleName(), "Printer listener has been automatically disconnected");
        }
    }

    /**
     * 연결이 닫혔을 때 호출됨.
     */
    public void connectionClosed() {
        Message msg = mHandler.obtainMessage(5, -1, -1, null);
        Bundle bundle = new Bundle();
        bundle.putString("PRINTER.DEVICE.NAME", mDeviceName);
        msg.setData(bundle);
        mHandler.sendMessage(msg);
    }

    /**
     * 연결을 시작하는 단계에서 연결 시도가 실패했을 때 호출됨.
     */
    public void connectionFailed() {
        Message msg = mHandler.obtainMessage(3, -1, -1, null);
        Bundle bundle = new Bundle();
        bundle.putString("PRINTER.DEVICE.NAME", mDeviceName);
        msg.setData(bundle);
        mHandler.sendMessage(msg);

        // 연결 스레드를 정리한다.
        abort();
    }

    /**
     * 연결이 끊어졌을 때 호출됨.
     */
    public void connectionLost() {
        // The listener is detached here before abort runs, so abort finds it null and does not
        // post a second detach message or log the warning twice.
        Message msg = mHandler.obtainMessage(4, -1, -1, null);
        Bundle bundle = new Bundle();
        bundle.putString("PRINTER.DEVICE.NAME", mDeviceName);
        msg.setData(bundle);
        mHandler.sendMessage(msg);

        // 연결 끊김 시 리스너를 강제로 detach 한다.
        detachEventListener();
        Log.w(getClass().getSimpleName(), "Printer listener has been automatically disconnected");

        // 연결 스레드를 정리한다.
        abort();
    }

    /**
     * 연결을 시작하는 단계에서 연결 시도가 성공했을 때 호출됨.
     */
    public void connectionSucceeded() {
        Message msg = mHandler.obtainMessage(2, -1, -1, null);
        Bundle bundle = new Bundle();
        bundle.putString("PRINTER.DEVICE.NAME", mDeviceName);
        msg.setData(bundle);
        mHandler.sendMessage(msg);
    }

    @Override
    public void detachEventListener() {
        this.eventListener = null;
        // 리스너 detach 이벤트 전송
        notifyListenerDetach();
    }

    public String getDeviceName() {
        return this.mDeviceName;
    }

    public synchronized int getState() {
        return this.mState;
    }

    /**
     * 연결된 스레드의 연결 상태를 확인한다.
     */
    public boolean isAlive() {
        if (mConnectedThread != null) {
            return mConnectedThread.validateConnection();
        }

        return false;
    }

    @Override
    public void notifyListenerAttach() {
        // 리스너 attach 이벤트 전송
        Message msg = mHandler.obtainMessage(81, -1, -1, null);
        Bundle bundle = new Bundle();
        bundle.putString("PRINTER.DEVICE.NAME", mDeviceName);
        msg.setData(bundle);
        mHandler.sendMessage(msg);
    }

    @Override
    public void notifyListenerDetach() {
        // 리스너 detach 이벤트 전송
        Message msg = mHandler.obtainMessage(82, -1, -1, null);
        Bundle bundle = new Bundle();
        bundle.putString("PRINTER.DEVICE.NAME", mDeviceName);
        msg.setData(bundle);
        mHandler.sendMessage(msg);
    }

    public void setDeviceName(String deviceName) {
        this.mDeviceName = deviceName;
    }

    @Override
    public void setEventListener(PrinterEventListener eventListener) {
        this.eventListener = eventListener;

        // 리스너 attach 이벤트 전송
        notifyListenerAttach();
    }

    public synchronized void setState(int state) {
        // Setting the same state again returns early, so no duplicate what 1 message is posted.
        if (mState == state) {
            return;
        }

        mState = state;

        stateHasChanged();
    }

    public void stateHasChanged() {
        // The state goes in arg2 with arg1 at -1; for example setState(2) posts what 1 with arg2
        // equal to 2.
        Message msg = mHandler.obtainMessage(1, -1, mState, null);
        Bundle bundle = new Bundle();
        bundle.putString("PRINTER.DEVICE.NAME", mDeviceName);
        msg.setData(bundle);
        mHandler.sendMessage(msg);
    }

    /**
     * Unlike abort, cancels with true and leaves both the event listener and mState untouched.
     */
    public synchronized void stop() {
        Log.d(TAG, "stop");

        if (mConnectThread != null) {
            mConnectThread.cancel(true);
            mConnectThread = null;
        }

        if (mConnectedThread != null) {
            mConnectedThread.cancel(true);
            mConnectedThread = null;
        }
    }

    /**
     * 연결된 상태에서만 연결 스레드로 데이터를 전송한다.
     */
    public void write(byte[] out) {
        synchronized (this) {
            // Bytes are dropped silently in any other state; holding the lock keeps setState from
            // changing mState between the check and the hand-off.
            if (mState == 2) {
                mConnectedThread.write(out);
            }
        }
    }

    /**
     * Hands what the printer sent to the status listener (its first three bytes), to the read
     * queue, and to the handler as CONN_MSG_DATA_RECEIVED with the byte count in arg2.
     */
    protected void dataReceived(BlockingQueue<Byte> readQueue, byte[] chunk, int rxbytes, String deviceName) {
        // The status callbacks need at least three bytes; with no listener or a chunk of one or
        // two bytes they are skipped, but the bytes still reach the queue and the Handler.
        if (eventListener != null && rxbytes > 2) {
            asbParser.callFirstASBListener(asbParser.parseFirstASBBuffer(chunk[0]), eventListener);
            asbParser.callSecondASBListener(asbParser.parseSecondBuffer(chunk[1]), eventListener);
            asbParser.callThirdASBListener(asbParser.parseThirdBuffer(chunk[2]), eventListener);
        }
        for (int i = 0; i < rxbytes; i++) {
            // A full queue is emptied before the next offer, so older unread bytes are discarded
            // for the newest; for example a capacity-4 queue holding 4 bytes is cleared and then
            // holds just the new byte.
            if (readQueue.remainingCapacity() == 0) readQueue.clear();
            readQueue.offer(chunk[i]);
        }
        Message msg = mHandler.obtainMessage(CONN_MSG_DATA_RECEIVED, -1, rxbytes, ByteArrayUtils.copyOfRange(0, rxbytes, chunk));
        Bundle bundle = new Bundle();
        bundle.putString(CONN_KEY_STR_DEVICE_NAME, deviceName);
        msg.setData(bundle);
        mHandler.sendMessage(msg);
    }

    public static abstract class ConnectThread extends Thread {
        public abstract void cancel(boolean disconnect);
    }

    /**
     * Subclasses back isAlive through validateConnection and write through write, which is only
     * reached while the state is 2.
     */
    public static abstract class ConnectedThread extends Thread {
        public abstract void cancel(boolean disconnect);

        /**
         * 현재 스레드의 네트워크 연결 상태 점검
         */
        public abstract boolean validateConnection();

        public abstract void write(byte[] out);
    }
}
