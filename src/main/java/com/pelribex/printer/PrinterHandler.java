/*
 * Relays printer transport events to an application Handler, turning incoming Message codes into
 * app-level Messages whose Bundle carries the printer object hash code and the device name.
 * Received bytes take two stages: leading 4-byte auto status packets are decoded and consumed
 * first, then any remainder is appended to mRecvBuffer and read according to mProcess, the id of
 * the command whose reply is pending. Callers set mProcess through setCurrentProcess before the
 * reply arrives. Most reply handlers reset mProcess to 0 and clear the buffer once a complete
 * reply is recognized, so only one command reply is tracked at a time.
 */
package com.pelribex.printer;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import com.pelribex.printer.command.Builder;

import java.nio.BufferOverflowException;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Arrays;

import util.ByteArrayUtils;

public final class PrinterHandler extends Handler {
    private static final String TAG = PrinterHandler.class.getSimpleName();
    /**
     * Gates the hex dumps and decoded text written to the log for every received chunk.
     */
    private static final boolean DEBUG = true;
    private ServiceManager mServiceManager;
    private Context mAppContext;
    private Handler mAppHandler;
    /**
     * Id of the command whose reply is awaited; 0 means none. processReceivedData switches on it,
     * and most reply handlers send it back to the app as arg1.
     */
    private int mProcess;
    /**
     * Status bits built from a one-byte status reply and sent to the app as arg2; ProcessStatus
     * resets it to 0x12 after each reply.
     */
    private int mStatus;
    /**
     * Collects reply bytes across chunks until a handler sees a complete frame; position() is the
     * number of bytes held, capped at the 4096-byte capacity.
     */
    private ByteBuffer mRecvBuffer;
    private byte[] mMemorySwitch2;
    /**
     * Last auto status packet seen; a packet equal to it is consumed without a new dispatch. It
     * starts as a copy of NORMAL_STATUS.
     */
    private byte[] mAutoStatusBack = new byte[AUTO_STATUS_BACK_MIN_LENGTH];
    /**
     * Baseline auto status packet: byte 0 is 16 (bit 4 set) and byte 3 is 15, which passes the
     * packet test in processAutoStatusBack, so a printer reporting exactly this is consumed
     * silently.
     */
    private static final byte[] NORMAL_STATUS = {16, 0, 0, 15};

    /**
     * Size of one auto status packet and the step used to scan received data; the constructors
     * copy NORMAL_STATUS index by index up to this length.
     */
    private static final int AUTO_STATUS_BACK_MIN_LENGTH = 4;

    /**
     * Uses the Handler constructor without a Looper, so messages run on the creating thread's
     * looper. The baseline is copied element by element, so mAutoStatusBack is a separate array
     * that processAutoStatusBack can later replace.
     */
    public PrinterHandler(ServiceManager serviceManager, Context appContext, Handler appHandler) {
        this.mServiceManager = serviceManager;
        this.mAppContext = appContext;
        this.mAppHandler = appHandler;
        for (int ii = 0; ii < mAutoStatusBack.length; ++ii) {
            mAutoStatusBack[ii] = NORMAL_STATUS[ii];
        }
        mRecvBuffer = ByteBuffer.allocate(4096);
        mRecvBuffer.clear();
        mProcess = 0; // PRINTER_PROC_NONE
    }

    /**
     * Same setup as the other constructor, but messages run on the given looper.
     */
    public PrinterHandler(ServiceManager serviceManager, Context appContext, Handler appHandler, Looper looper) {
        super(looper);
        this.mServiceManager = serviceManager;
        this.mAppContext = appContext;
        this.mAppHandler = appHandler;
        for (int ii = 0; ii < mAutoStatusBack.length; ++ii) {
            mAutoStatusBack[ii] = NORMAL_STATUS[ii];
        }
        mRecvBuffer = ByteBuffer.allocate(4096);
        mRecvBuffer.clear();
        mProcess = 0; // PRINTER_PROC_NONE
    }

    /**
     * Reads only data[0] of a status reply, and mProcess picks the bits that matter. Example for
     * process 4 with data[0] = 0x2C (bits 2, 3, 5): 0x12 | 0x04 | 0x08 | 0x20 = 0x3E goes out as
     * arg2 with arg1 4.
     */
    private void ProcessStatus(String deviceName, byte[] data, int length) {
        if (3 == mProcess) {
            mStatus = 0x12;
            if ((data[0] & (1 << 6)) == (1 << 6)) {
                mStatus |= 0x40;
            }
            dispatchMessageStatus(deviceName, data, length);
        } else if (4 == mProcess) {
            mStatus = 0x12;
            if ((data[0] & (1 << 2)) == (1 << 2)) {
                mStatus |= 0x04;
            }
            if ((data[0] & (1 << 3)) == (1 << 3)) {
                mStatus |= 0x08;
            }
            if ((data[0] & (1 << 5)) == (1 << 5)) {
                mStatus |= 0x20;
            }
            if ((data[0] & (1 << 6)) == (1 << 6)) {
                mStatus |= 0x40;
            }
            dispatchMessageStatusOffline(deviceName, data, length);
        } else if (5 == mProcess) {
            // Process 5 needs both bits of each pair set: 0x0C needs bits 2 and 3, 0x60 needs bits
            // 5 and 6. Unlike processes 3 and 4, mStatus is not preset here, so the bits are ORed
            // onto its current value.
            if ((data[0] & (3 << 2)) == (3 << 2)) {
                mStatus |= 0x0c;
            }
            if ((data[0] & (3 << 5)) == (3 << 5)) {
                mStatus |= 0x60;
            }
            dispatchMessageStatusPaperSensor(deviceName, data, length);
        }
        // Runs for processes 3, 4 and 5 alike. It clears the pending command and the buffer so the
        // next chunk is not read as part of this reply.
        mStatus = 0x12;
        mProcess = 0; // PRINTER_PROC_NONE
        mRecvBuffer.clear();
    }

    /**
     * Used when no command is pending. It forwards the first length bytes of data with arg1 0 and
     * the most recent mStatus as arg2.
     */
    private void ProcessUnknownStatus(String deviceName, byte[] data, int length) {
        Bundle bundle = new Bundle();
        int hashCode = mServiceManager.getPrinterObjectHashCode();
        bundle.putInt("PRINTER.DEVICE.HASHCODE", hashCode);
        bundle.putString("PRINTER.DEVICE.NAME", deviceName);
        byte[] receivedData = ByteArrayUtils.copyOfRange(0, length, data);
        Message msg = mAppHandler.obtainMessage(16, 0,
                    mStatus, receivedData);
        msg.setData(bundle);
        mAppHandler.sendMessage(msg);
    }

    /**
     * Sends the decoded auto status flags as arg2, with arg1 7, and a copy of the packet as obj.
     */
    private void dispatchMessageAutoStatusBack(String deviceName, int statusInfo, byte[] data, int length) {
        Bundle bundle = new Bundle();
        int hashCode = mServiceManager.getPrinterObjectHashCode();
        bundle.putInt("PRINTER.DEVICE.HASHCODE", hashCode);
        bundle.putString("PRINTER.DEVICE.NAME", deviceName);
        byte[] receivedData = ByteArrayUtils.copyOfRange(0, length, data);
        Message msg = mAppHandler.obtainMessage(16,
                        7, statusInfo, receivedData);
        msg.setData(bundle);
        mAppHandler.sendMessage(msg);
    }

    /**
     * arg2 carries the connection type this device was matched on (1), and each sibling *DeviceSet
     * method uses its own what code and type.
     */
    private void dispatchMessageBluetoothDeviceSet(String deviceName, PrinterDevice printerDevice) {
        Bundle bundle = new Bundle();
        int hashCode = mServiceManager.getPrinterObjectHashCode();
        bundle.putInt("PRINTER.DEVICE.HASHCODE", hashCode);
        bundle.putString("PRINTER.DEVICE.NAME", deviceName);
        Message msg = mAppHandler.obtainMessage(68, -1, 1,
            printerDevice);
        msg.setData(bundle);
        mAppHandler.sendMessage(msg);
    }

    private void dispatchMessageConnClosed(String deviceName) {
        Bundle bundle = new Bundle();
        int hashCode = mServiceManager.getPrinterObjectHashCode();
        bundle.putInt("PRINTER.DEVICE.HASHCODE", hashCode);
        bundle.putString("PRINTER.DEVICE.NAME", deviceName);
        // Uses the same what code (5) as the incoming connection-closed message, so the app sees
        // the event under the same number.
        Message msg = mAppHandler.obtainMessage(5, -1, -1, null);
        msg.setData(bundle);
        mAppHandler.sendMessage(msg);
    }

    private void dispatchMessageConnCompleted(String deviceName) {
        Bundle bundle = new Bundle();
        int hashCode = mServiceManager.getPrinterObjectHashCode();
        bundle.putInt("PRINTER.DEVICE.HASHCODE", hashCode);
        bundle.putString("PRINTER.DEVICE.NAME", deviceName);
        // Same form as dispatchMessageStateChanged with state fixed at 2.
        Message msg = mAppHandler.obtainMessage(1, -1,
                2, null);
        msg.setData(bundle);
        mAppHandler.sendMessage(msg);
    }

    private void dispatchMessageConnFailed(String deviceName) {
        Bundle bundle = new Bundle();
        int hashCode = mServiceManager.getPrinterObjectHashCode();
        bundle.putInt("PRINTER.DEVICE.HASHCODE", hashCode);
        bundle.putString("PRINTER.DEVICE.NAME", deviceName);
        Message msg = mAppHandler.obtainMessage(3, -1, -1, null);
        msg.setData(bundle);
        mAppHandler.sendMessage(msg);
    }

    private void dispatchMessageConnLost(String deviceName) {
        Bundle bundle = new Bundle();
        int hashCode = mServiceManager.getPrinterObjectHashCode();
        bundle.putInt("PRINTER.DEVICE.HASHCODE", hashCode);
        bundle.putString("PRINTER.DEVICE.NAME", deviceName);
        Message msg = mAppHandler.obtainMessage(4, -1, -1, null);
        msg.setData(bundle);
        mAppHandler.sendMessage(msg);
    }

    private void dispatchMessageConnSucceeded(String deviceName) {
        Bundle bundle = new Bundle();
        int hashCode = mServiceManager.getPrinterObjectHashCode();
        bundle.putInt("PRINTER.DEVICE.HASHCODE", hashCode);
        bundle.putString("PRINTER.DEVICE.NAME", deviceName);
        Message msg = mAppHandler.obtainMessage(2, -1, -1, null);
        msg.setData(bundle);
        mAppHandler.sendMessage(msg);
    }

    /**
     * Any data that arrives while process 19 is pending counts as completion; the bytes are not
     * inspected. The what code 17 matches write-completed, and arg1 19 tells the two apart,
     * because write-completed uses -1.
     */
    private void dispatchMessageDefineNvImage(String deviceName) {
        int hashCode = mServiceManager.getPrinterObjectHashCode();
        Message msg = mAppHandler.obtainMessage(17,
                    19, -1, null);
        Bundle bundle = new Bundle();
        bundle.putInt("PRINTER.DEVICE.HASHCODE", hashCode);
        bundle.putString("PRINTER.DEVICE.NAME", deviceName);
        msg.setData(bundle);
        mAppHandler.sendMessage(msg);
        mProcess = 0; // PRINTER_PROC_NONE
        mRecvBuffer.clear();
    }

    /**
     * Passes the received chunk as-is, both as obj and under PRINTER.DIRECT_IO, then ends the
     * direct I/O process.
     */
    private void dispatchMessageDirectIO(String deviceName, byte[] data) {
        Bundle bundle = new Bundle();
        int hashCode = mServiceManager.getPrinterObjectHashCode();
        bundle.putInt("PRINTER.DEVICE.HASHCODE", hashCode);
        bundle.putString("PRINTER.DEVICE.NAME", deviceName);
        bundle.putByteArray("PRINTER.DIRECT_IO", data);
        Message msg = mAppHandler.obtainMessage(16,
                    9, -1, data);
        msg.setData(bundle);
        mAppHandler.sendMessage(msg);
        mRecvBuffer.clear();
        mProcess = 0; // PRINTER_PROC_NONE
    }

    /**
     * Expects a reply framed by a leading '_' and a trailing 0 byte. Example: buffer "_ABC\0"
     * (position 5) gives the text from offset 1 with length 5 - 2 = 3, "ABC". The buffer is
     * cleared even when the frame does not match, so process 8 stays pending and the next chunk is
     * judged alone.
     */
    private void dispatchMessageGetCodePage(String deviceName) {
        byte head = mRecvBuffer.get(0);
        // position() is at least 1 here because processMessageDataReceived only passes non-empty
        // remainders.
        byte tail = mRecvBuffer.get(mRecvBuffer.position() - 1);
        if ((head == '_') && (tail == 0)) {
            int hashCode = mServiceManager.getPrinterObjectHashCode();
            // Decoded with the platform default charset; arg1 8 identifies the code page reply.
            String printerModelName = new String(mRecvBuffer.array(), 1, mRecvBuffer.position() - 2);

            Bundle bundle = new Bundle();
            bundle.putInt("PRINTER.DEVICE.HASHCODE", hashCode);
            bundle.putString("PRINTER.DEVICE.NAME", deviceName);

            Message msg = mAppHandler.obtainMessage(16,
                        8, -1, printerModelName);
            msg.setData(bundle);
            mAppHandler.sendMessage(msg);

            mProcess = 0; // PRINTER_PROC_NONE
        }
        mRecvBuffer.clear();
    }

    private void dispatchMessageNetworkDeviceSet(String deviceName, PrinterDevice printerDevice) {
        Bundle bundle = new Bundle();
        int hashCode = mServiceManager.getPrinterObjectHashCode();
        bundle.putInt("PRINTER.DEVICE.HASHCODE", hashCode);
        bundle.putString("PRINTER.DEVICE.NAME", deviceName);
        Message msg = mAppHandler.obtainMessage(69, -1, 2,
            printerDevice);
        msg.setData(bundle);
        mAppHandler.sendMessage(msg);
    }

    /**
     * Same '_' ... 0 framing as dispatchMessageGetCodePage. The text goes out both as obj and
     * under PRINTER.ID, with arg1 6.
     */
    private void dispatchMessagePrinterID(String deviceName) {
        byte head = mRecvBuffer.get(0);
        byte tail = mRecvBuffer.get(mRecvBuffer.position() - 1);
        // An unmatched frame leaves process 6 pending, but the buffer is still cleared below.
        if ((head == '_') && (tail == 0)) {
            int hashCode = mServiceManager.getPrinterObjectHashCode();
            String printerModelName = new String(mRecvBuffer.array(), 1, mRecvBuffer.position() - 2);

            Bundle bundle = new Bundle();
            bundle.putInt("PRINTER.DEVICE.HASHCODE", hashCode);
            bundle.putString("PRINTER.DEVICE.NAME", deviceName);
            bundle.putString("PRINTER.ID", printerModelName);

            Message msg = mAppHandler.obtainMessage(16,
                    6, -1, printerModelName);
            msg.setData(bundle);
            mAppHandler.sendMessage(msg);

            mProcess = 0; // PRINTER_PROC_NONE
        }
        mRecvBuffer.clear();
    }

    /**
     * Like dispatchMessageDefineNvImage, with arg1 20: any reply ends the process.
     */
    private void dispatchMessageRemoveNvImage(String deviceName) {
        int hashCode = mServiceManager.getPrinterObjectHashCode();
        Message msg = mAppHandler.obtainMessage(17,
                    20, -1, null);
        Bundle bundle = new Bundle();
        bundle.putInt("PRINTER.DEVICE.HASHCODE", hashCode);
        bundle.putString("PRINTER.DEVICE.NAME", deviceName);
        msg.setData(bundle);
        mAppHandler.sendMessage(msg);
        mProcess = 0; // PRINTER_PROC_NONE
        mRecvBuffer.clear();
    }

    private void dispatchMessageSerialDeviceSet(String deviceName, PrinterDevice printerDevice) {
        Bundle bundle = new Bundle();
        int hashCode = mServiceManager.getPrinterObjectHashCode();
        bundle.putInt("PRINTER.DEVICE.HASHCODE", hashCode);
        bundle.putString("PRINTER.DEVICE.NAME", deviceName);
        Message msg = mAppHandler.obtainMessage(67, -1, 8,
            printerDevice);
        msg.setData(bundle);
        mAppHandler.sendMessage(msg);
    }

    /**
     * Forwards the connection state from the incoming message's arg2 unchanged.
     */
    private void dispatchMessageStateChanged(String deviceName, int state) {
        Bundle bundle = new Bundle();
        int hashCode = mServiceManager.getPrinterObjectHashCode();
        bundle.putInt("PRINTER.DEVICE.HASHCODE", hashCode);
        bundle.putString("PRINTER.DEVICE.NAME", deviceName);
        Message msg = mAppHandler.obtainMessage(1, -1, state, null);
        msg.setData(bundle);
        mAppHandler.sendMessage(msg);
    }

    private void dispatchMessageStatus(String deviceName, byte[] data, int length) {
        Bundle bundle = new Bundle();
        int hashCode = mServiceManager.getPrinterObjectHashCode();
        bundle.putInt("PRINTER.DEVICE.HASHCODE", hashCode);
        bundle.putString("PRINTER.DEVICE.NAME", deviceName);
        byte[] receivedData = ByteArrayUtils.copyOfRange(0, length, data);
        // arg1 3 repeats the process id that requested this status.
        Message msg = mAppHandler.obtainMessage(16, 3,
                    mStatus, receivedData);
        msg.setData(bundle);
        mAppHandler.sendMessage(msg);
    }

    private void dispatchMessageStatusOffline(String deviceName, byte[] data, int length) {
        Bundle bundle = new Bundle();
        int hashCode = mServiceManager.getPrinterObjectHashCode();
        bundle.putInt("PRINTER.DEVICE.HASHCODE", hashCode);
        bundle.putString("PRINTER.DEVICE.NAME", deviceName);
        byte[] receivedData = ByteArrayUtils.copyOfRange(0, length, data);
        Message msg = mAppHandler.obtainMessage(16,
                       4, mStatus, receivedData);
        msg.setData(bundle);
        mAppHandler.sendMessage(msg);
    }

    /**
     * arg1 5 marks a paper sensor reply.
     */
    private void dispatchMessageStatusPaperSensor(String deviceName, byte[] data, int length) {
        Bundle bundle = new Bundle();
        int hashCode = mServiceManager.getPrinterObjectHashCode();
        bundle.putInt("PRINTER.DEVICE.HASHCODE", hashCode);
        bundle.putString("PRINTER.DEVICE.NAME", deviceName);
        byte[] receivedData = ByteArrayUtils.copyOfRange(0, length, data);
        Message msg = mAppHandler.obtainMessage(16,
                           5, mStatus, receivedData);
        msg.setData(bundle);
        mAppHandler.sendMessage(msg);
    }

    private void dispatchMessageUSBDeviceSet(String deviceName, PrinterDevice printerDevice) {
        Bundle bundle = new Bundle();
        int hashCode = mServiceManager.getPrinterObjectHashCode();
        bundle.putInt("PRINTER.DEVICE.HASHCODE", hashCode);
        bundle.putString("PRINTER.DEVICE.NAME", deviceName);
        // USB devices are reported with what 65 and type 4 in arg2.
        Message msg = mAppHandler.obtainMessage(65, -1, 4,
            printerDevice);
        msg.setData(bundle);
        mAppHandler.sendMessage(msg);
    }

    /**
     * Returns true when the 4-byte packet was consumed as an auto status (new or repeated), and
     * false otherwise, which stops the caller's scan. It is skipped during direct I/O (process 9)
     * so the raw bytes reach dispatchMessageDirectIO.
     */
    private boolean processAutoStatusBack(String deviceName, byte[] data, int length) {
        if (9 == mProcess) {
            return false;
        }
        if (length < AUTO_STATUS_BACK_MIN_LENGTH) {
            return false;
        }
        // && binds tighter than ||, so this reads: bit 4 of byte 0 is set and byte 3 is 0x0f, or bit 4 of
        // byte 0 is set and byte 3 is 0.
        if ((((data[0] & (1<<4)) == (1<<4)) && (data[3] == 0x0f)) || ((data[0] & (1<<4)) == (1<<4)) && (data[3] == 0)) {
            byte[] receivedData = ByteArrayUtils.copyOfRange(0, length, data);
            if (DEBUG) {
                StringBuilder sb = new StringBuilder();
                for (byte b : receivedData) {
                    sb.append(String.format("0x%02x ", b & 0xff));
                }
                Log.d(TAG, "processAutoStatusBack....received data: " + sb.toString());
            }

            // A packet equal to the last one seen is consumed without notifying the app; only
            // changes are dispatched.
            if (Arrays.equals(receivedData, mAutoStatusBack)) {
                Log.d(TAG, "processAutoStatusBack....Normal status!");
                return true;
            } else {
                // The new packet becomes the baseline, so a later return to {16, 0, 0, 15} counts
                // as a change and is dispatched.
                mAutoStatusBack = receivedData;
            }

            // Example: {0x18, 0x20, 0x03, 0x0F} passes the test (bit 4 set, byte 3 = 0x0F). Byte 0
            // bit 3 gives 0x08, byte 1 shifted right 4 is 0x02 and gives 0x02, and byte 2 low pair
            // gives 0x03, so statusInfo = 0x0B.
            int statusInfo = 0;

            // 1st byte
            if ((receivedData[0] & (1<<3)) == (1<<3)) {
                statusInfo |= 0x08;
            }
            if ((receivedData[0] & (1<<5)) == (1<<5)) {
                statusInfo |= 0x20;
            }
            if ((receivedData[0] & (1<<6)) == (1<<6)) {
                statusInfo |= 0x40;
            }

            // 2nd byte
            if (((receivedData[1] >> 4) & (1<<1)) == (1<<1)) {
                statusInfo |= 0x02;
            }
            if (((receivedData[1] >> 4) & (1<<2)) == (1<<2)) {
                statusInfo |= 0x04;
            }

            // 3rd byte
            if ((receivedData[2] & (3<<0)) == (3<<0)) {
                statusInfo |= 0x03;
            }
            if ((receivedData[2] & (3<<2)) == (3<<2)) {
                statusInfo |= 0x0c;
            }

            dispatchMessageAutoStatusBack(deviceName, statusInfo, receivedData, length);

            return true;
        }

        return false;
    }

    /**
     * The connection event methods below only lift the device name out of the incoming Bundle and
     * re-dispatch it with the hash code added.
     */
    private void processMessageConnClosed(Message msg) {
        String deviceName = msg.getData().getString("PRINTER.DEVICE.NAME");
        dispatchMessageConnClosed(deviceName);
    }

    private void processMessageConnFailed(Message msg) {
        String deviceName = msg.getData().getString("PRINTER.DEVICE.NAME");
        dispatchMessageConnFailed(deviceName);
    }

    private void processMessageConnLost(Message msg) {
        String deviceName = msg.getData().getString("PRINTER.DEVICE.NAME");
        dispatchMessageConnLost(deviceName);
    }

    private void processMessageConnSucceeded(Message msg) {
        String deviceName = msg.getData().getString("PRINTER.DEVICE.NAME");
        dispatchMessageConnSucceeded(deviceName);
    }

    /**
     * Incoming data arrives with the bytes in obj and the valid length in arg2; arg1 is only
     * logged. Note that data may hold more than length bytes.
     */
    private void processMessageDataReceived(Message msg) {
        String deviceName = msg.getData().getString("PRINTER.DEVICE.NAME");
        int processID = msg.arg1;
        byte[] data = (byte[]) msg.obj;
        int length = msg.arg2;

        // Built only for the debug log, using the default charset.
        String s = new String(data, 0, length);

        if (DEBUG) {
            Log.d(TAG, "=============================================================================");
            Log.d(TAG, " Process ID: " + processID);
            byte[] receivedData = ByteArrayUtils.copyOfRange(0, length, data);
            Log.d(TAG, " Received data: " + ByteArrayUtils.toHexString(receivedData.length, receivedData));
            Log.d(TAG, " Received data: " + s);
            Log.d(TAG, "-----------------------------------------------------------------------------");
        }

        // Consumes leading auto status packets 4 bytes at a time and stops at the first block that
        // is not one. Example: 10 bytes whose first block is a packet leave start 4 and length 6,
        // and bytes 4..9 go to processReceivedData. A 1- to 3-byte tail is never scanned and is
        // passed on.
        int start = 0;
        boolean isNormalStatus = true;
        while ((length >= AUTO_STATUS_BACK_MIN_LENGTH) && isNormalStatus) {
            isNormalStatus = processAutoStatusBack(deviceName, ByteArrayUtils.copyOfRange(start,
                                                                                          start + AUTO_STATUS_BACK_MIN_LENGTH,
                                                                                          data),
                                                   AUTO_STATUS_BACK_MIN_LENGTH);
            if (isNormalStatus) {
                length -= AUTO_STATUS_BACK_MIN_LENGTH;
                start += AUTO_STATUS_BACK_MIN_LENGTH;
            }
        }
        // Everything was auto status, so no reply data is left to buffer.
        if (length <= 0) {
            return;
        }
        processReceivedData(deviceName, ByteArrayUtils.copyOfRange(start, start + length, data), length);
    }

    /**
     * Reports the written bytes and their count in arg2. arg1 -1 separates this from the NV image
     * completions, which share what 17.
     */
    private void processMessageDataWriteCompleted(Message msg) {
        String deviceName = msg.getData().getString("PRINTER.DEVICE.NAME");
        int hashCode = mServiceManager.getPrinterObjectHashCode();
        int byteCount = msg.arg2;
        byte[] writtenData = (byte[]) msg.obj;

        Bundle bundle = new Bundle();
        bundle.putInt("PRINTER.DEVICE.HASHCODE", hashCode);
        bundle.putString("PRINTER.DEVICE.NAME", deviceName);

        Message msgDispatch = mAppHandler.obtainMessage(17, -1,
                    byteCount, writtenData);
        msgDispatch.setData(bundle);
        mAppHandler.sendMessage(msgDispatch);
    }

    /**
     * Same layout as write-completed, under what 18.
     */
    private void processMessageDataWriteFailed(Message msg) {
        String deviceName = msg.getData().getString("PRINTER.DEVICE.NAME");
        int hashCode = mServiceManager.getPrinterObjectHashCode();
        int byteCount = msg.arg2;
        byte[] writtenData = (byte[]) msg.obj;

        Bundle bundle = new Bundle();
        bundle.putInt("PRINTER.DEVICE.HASHCODE", hashCode);
        bundle.putString("PRINTER.DEVICE.NAME", deviceName);

        Message msgDispatch = mAppHandler.obtainMessage(18, -1,
                    byteCount, writtenData);
        msgDispatch.setData(bundle);
        mAppHandler.sendMessage(msgDispatch);
    }

    private void processMessageDeviceName(Message msg) {
        String deviceName = msg.getData().getString("PRINTER.DEVICE.NAME");
        Bundle bundle = new Bundle();
        int hashCode = mServiceManager.getPrinterObjectHashCode();
        bundle.putInt("PRINTER.DEVICE.HASHCODE", hashCode);
        bundle.putString("PRINTER.DEVICE.NAME", deviceName);
        Message msgDispatch = mAppHandler.obtainMessage(32, -1, -1, null);
        msgDispatch.setData(bundle);
        mAppHandler.sendMessage(msgDispatch);
    }

    /**
     * Turns the generic device-set message (what 64) into a per-transport message. A null device
     * or a connection type other than 1, 2, 4 or 8 is dropped without notice.
     */
    private void processMessageDeviceSet(Message msg) {
        PrinterDevice printerDevice = (PrinterDevice) msg.obj;
        if (printerDevice != null) {
            String deviceName = printerDevice.getDeviceName();
            int connectionType = printerDevice.getDeviceType();
            if (1 == connectionType) {
                dispatchMessageBluetoothDeviceSet(deviceName, printerDevice);
            } else if (2 == connectionType) {
                dispatchMessageNetworkDeviceSet(deviceName, printerDevice);
            } else if (4 == connectionType) {
                dispatchMessageUSBDeviceSet(deviceName, printerDevice);
            } else if (8 == connectionType) {
                dispatchMessageSerialDeviceSet(deviceName, printerDevice);
            }
        }
    }

    /**
     * Print-completed messages (what 49) end here; nothing reaches the app handler.
     */
    private void processMessagePrintCompleted(Message msg) {
    }

    private void processMessageStateChanged(Message msg) {
        String deviceName = msg.getData().getString("PRINTER.DEVICE.NAME");
        int state = msg.arg2;
        dispatchMessageStateChanged(deviceName, state);
    }

    /**
     * The toast text travels as obj of what 47; the incoming Bundle supplies it under
     * PRINTER.TOAST.
     */
    private void processMessageToast(Message msg) {
        String deviceName = msg.getData().getString("PRINTER.DEVICE.NAME");
        String toastMessage = msg.getData().getString("PRINTER.TOAST");
        Bundle bundle = new Bundle();
        int hashCode = mServiceManager.getPrinterObjectHashCode();
        bundle.putInt("PRINTER.DEVICE.HASHCODE", hashCode);
        bundle.putString("PRINTER.DEVICE.NAME", deviceName);
        Message msgDispatch = mAppHandler.obtainMessage(47, -1, -1, toastMessage);
        msgDispatch.setData(bundle);
        mAppHandler.sendMessage(msgDispatch);
    }

    /**
     * Waits for a full frame: header bytes 55, 114, 64 and a trailing 0. Until then it returns
     * without clearing, so bytes pile up across chunks. A complete frame ends the process and is
     * acknowledged to the printer with Builder.CMD_ACK.
     */
    private void processNVImageKeyCodes(String deviceName) {
        // Fewer than 4 bytes cannot hold the header plus the tail, so they wait for the next chunk.
        if (mRecvBuffer.position() < 4) {
            return;
        }
        byte first = mRecvBuffer.get(0), second = mRecvBuffer.get(1), third = mRecvBuffer.get(2);
        byte tail = mRecvBuffer.get(mRecvBuffer.position() - 1);

        if ((first == 55) && (second == 114)
                && (third == 64) && (tail == 0)) {
            mProcess = 0; // PRINTER_PROC_NONE
        } else {
            return;
        }
        mServiceManager.dataTransfer(Builder.CMD_ACK);
        ArrayList<Integer> nvImageKeyCodes = new ArrayList<>();
        // end indexes the trailing 0, so digit pairs are read from index 3 up to it.
        int end = mRecvBuffer.position() - 1;
        // Each key code is sent as two ASCII digits
        for (int pos = 3; pos < end; pos += 2) {
            if (mRecvBuffer.get(pos) == 0) {
                break;
            }
            nvImageKeyCodes.add((int) (mRecvBuffer.get(pos) - '0') * 10 + (int) (mRecvBuffer.get(pos + 1) - '0'));
        }
        // With no key codes the array stays null, and null is sent both in the Bundle and as obj.
        int[] keyCodeArray = null;
        if (nvImageKeyCodes.size() > 0) {
            final int count = nvImageKeyCodes.size();
            keyCodeArray = new int[count];
            for (int ii = 0; ii < count; ++ii) {
                keyCodeArray[ii] = nvImageKeyCodes.get(ii);
            }
            Arrays.sort(keyCodeArray);
        }
        int hashCode = mServiceManager.getPrinterObjectHashCode();
        Bundle bundle = new Bundle();
        bundle.putIntArray("PRINTER.NV_IMAGE_KEY_CODES", keyCodeArray);
        bundle.putInt("PRINTER.DEVICE.HASHCODE", hashCode);
        bundle.putString("PRINTER.DEVICE.NAME", deviceName);
        Message msg = mAppHandler.obtainMessage(16,
                    18, -1, keyCodeArray);
        msg.setData(bundle);
        mAppHandler.sendMessage(msg);
        mRecvBuffer.clear();
    }

    /**
     * Appends the chunk to mRecvBuffer and then lets the pending process decide whether the buffer
     * now holds a full reply. Status replies read only the new chunk, and direct I/O forwards only
     * the new chunk. The other processes read the accumulated buffer.
     */
    private void processReceivedData(String deviceName, byte[] receivedData, int size) {
        int hashCode = mServiceManager.getPrinterObjectHashCode();
        Bundle bundle = new Bundle();
        bundle.putInt("PRINTER.DEVICE.HASHCODE", hashCode);
        bundle.putString("PRINTER.DEVICE.NAME", deviceName);
        try {
            mRecvBuffer.put(receivedData);
        } catch (BufferOverflowException oe) {
            oe.printStackTrace();
            mRecvBuffer.clear();
            mRecvBuffer.put(receivedData);
        }
        if (DEBUG) {
            Log.d(TAG, "processReceivedData [ " + (receivedData == null ?
                    null : ByteArrayUtils.toHexString(receivedData.length, receivedData)) + " ]");
            Log.d(TAG, "CurrentProcess: " + mProcess);
            byte[] buffer = mRecvBuffer.array();
            byte[] buf = ByteArrayUtils.copyOfRange(0, mRecvBuffer.position(), buffer);
            Log.d(TAG, "ReceivedBuffer: " + ByteArrayUtils.toHexString(buf.length, buf));
        }
        switch (mProcess) {
            case 6:
                dispatchMessagePrinterID(deviceName);
                break;
            case 8:
                dispatchMessageGetCodePage(deviceName);
                break;
            case 3:
            case 4:
            case 5:
                ProcessStatus(deviceName, receivedData, size);
                break;
            case 11:
                // Process 11 waits for a reply starting 55, 32, 0. Until it comes, the buffer is
                // not cleared and keeps gathering chunks.
                byte first = mRecvBuffer.get(0), second = mRecvBuffer.get(1), third = mRecvBuffer.get(2);
                if ((first == 55)
                        && (second == 32)
                        && (third == 0)) {
                    String modelSimpleName = mServiceManager.getPrinterModelSimpleName();
                    byte[] codePageCmd = CodePageManager.getCodePageCommand(modelSimpleName,
                            mServiceManager.getCodePage(), true);
                    byte[] escCmd1 = Builder.build(modelSimpleName, "MEMORY_SWITCH_SETTING_FUNCTION3");
                    byte[] escCmd2 = Builder.build(modelSimpleName, "DOUBLE_BYTE_FONT");
                    byte[] escCmd3 = Builder.build(modelSimpleName, "ENABLE_PRINTER");
                    byte[] memSwitchCmd = Builder.build(modelSimpleName, "MEMORY_SWITCH_SETTING_FUNCTION2");
                    // The first command is written both before and after DOUBLE_BYTE_FONT, so its
                    // length is counted twice to size the buffer exactly for one combined write.
                    ByteBuffer cmdBuf = ByteBuffer.allocate(escCmd1.length + escCmd2.length + escCmd1.length
                            + codePageCmd.length + escCmd3.length + memSwitchCmd.length);
                    cmdBuf.put(escCmd1);
                    cmdBuf.put(escCmd2);
                    cmdBuf.put(escCmd1);
                    cmdBuf.put(codePageCmd);
                    cmdBuf.put(escCmd3);
                    cmdBuf.put(memSwitchCmd);
                    mServiceManager.dataTransfer(cmdBuf.array());
                    // Only the listed models get an asset folder name; the code page then picks
                    // which font file from that folder is sent.
                    switch (mServiceManager.getPrinterModel()) {
                        case PRINTER_MODEL_A5:
                        case PRINTER_MODEL_A6:
                        case PRINTER_MODEL_A7:
                        case PRINTER_MODEL_A8:
                        case PRINTER_MODEL_A11:
                        case PRINTER_MODEL_A400:
                            modelSimpleName = "nec";
                            break;
                        default:
                            modelSimpleName = null;
                            break;
                    }
                    switch(mServiceManager.getCodePage()) {
                        case 124:
                            mServiceManager.dataTransfer(ByteArrayUtils.prepareBytes(
                                    ByteArrayUtils.readAsset(mAppContext, modelSimpleName + "/ks5601.bin")));
                            break;
                        case 125:
                            mServiceManager.dataTransfer(ByteArrayUtils.prepareBytes(
                                    ByteArrayUtils.readAsset(mAppContext, modelSimpleName + "/big5.bin")));
                            break;
                        case 126:
                            mServiceManager.dataTransfer(ByteArrayUtils.prepareBytes(
                                    ByteArrayUtils.readAsset(mAppContext, modelSimpleName + "/gb2312.bin")));
                            break;
                        case 127:
                            mServiceManager.dataTransfer(ByteArrayUtils.prepareBytes(
                                    ByteArrayUtils.readAsset(mAppContext, modelSimpleName + "/shift_jis.bin")));
                            break;
                        default:
                            break;
                    }

                    // Chains straight into the code page query, and its '_' ... 0 reply then goes
                    // to dispatchMessageGetCodePage.
                    mProcess = 8;
                    mServiceManager.executeCmd(8, 0, null);
                    mRecvBuffer.clear();
                }
                break;
            case 19:
                dispatchMessageDefineNvImage(deviceName);
                break;
            case 9:
                dispatchMessageDirectIO(deviceName, receivedData);
                break;
            case 20:
                dispatchMessageRemoveNvImage(deviceName);
                break;
            case 18:
                processNVImageKeyCodes(deviceName);
                break;
            case 0:
                // With no pending command the whole buffer is forwarded as an unknown status. A
                // '_'-led reply is also decoded for the log, dropping the first and last byte.
                ProcessUnknownStatus(deviceName, mRecvBuffer.array(), mRecvBuffer.position());
                // position() > 1 keeps the length position() - 2 from going negative; a 2-byte
                // buffer gives an empty string.
                if (mRecvBuffer.get(0) == '_' && mRecvBuffer.position() > 1) {
                    String receivedString = new String(mRecvBuffer.array(), 1, mRecvBuffer.position() - 2);
                    String customerMagicString = "EXAMPLECORP";
                    // The result of this check is not used
                    receivedString.trim().contains(customerMagicString);
                    if (DEBUG) {
                        Log.d(TAG, "PRINTER_PROC_NONE [ " + receivedString + " ]");
                    }
                }
                mRecvBuffer.clear();
                break;
            default:
                break;
        } // switch (mProcess) end
    } // processReceivedData() end

    /**
     * Lets callers see whether a command reply is still pending (0 when none).
     */
    public int getCurrentProcess() {
        return mProcess;
    }

    /**
     * Entry point for transport events. Connection events (2 to 5), state changes (1), device
     * names (32) and toasts (47) are re-sent under the same what code. Data (16) goes through the
     * reply parsing, and device-set (64) becomes a per-transport code. Codes not listed are
     * ignored.
     */
    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 1:
                processMessageStateChanged(msg);
                break;
            case 32:
                processMessageDeviceName(msg);
                break;
            case 47:
                processMessageToast(msg);
                break;

            case 16:
                processMessageDataReceived(msg);
                break;
            case 17:
                processMessageDataWriteCompleted(msg);
                break;
            case 18:
                processMessageDataWriteFailed(msg);
                break;
            case 49:
                processMessagePrintCompleted(msg);
                break;

            case 64:
                processMessageDeviceSet(msg);
                break;
            case 2:
                processMessageConnSucceeded(msg);
                break;
            case 3:
                processMessageConnFailed(msg);
                break;
            case 4:
                processMessageConnLost(msg);
                break;
            case 5:
                processMessageConnClosed(msg);
                break;

            default:
                break;
        }
    }

    /**
     * Restores the normal-status baseline so the next {16, 0, 0, 15} packet is consumed silently
     * again, and drops any pending command and buffered bytes.
     */
    public void initialize() {
        for (int ii = 0; ii < mAutoStatusBack.length; ++ii) {
            mAutoStatusBack[ii] = NORMAL_STATUS[ii];
        }
        mProcess = 0; // PRINTER_PROC_NONE
        mRecvBuffer.clear();
    }

    /**
     * Must be called before the command is sent so its reply is routed to the right handler.
     * Clearing the buffer keeps leftover bytes from being read as the start of the new reply.
     */
    public void setCurrentProcess(int process) {
        mProcess = process;
        mRecvBuffer.clear();
    }
} // PrinterHandler class end
