package com.pelribex.hardware.serial;

import errors.DelayedActivityTask;

import config.SerialTimeouts;

import java.io.Closeable;
import java.nio.ByteBuffer;
import java.nio.charset.Charset;
import java.util.Locale;
import java.util.regex.Pattern;

import util.NativeCodes;

/**
 * The Class SerialPort.
 * <p>
 * Wraps a serial port opened through the native library.
 *
 */
public class SerialPort implements Closeable {

    /**
     * Zero means no native port exists; finalize resets it to zero after destroying the port, so
     * the release runs only once.
     */
    public long handle;

    /**
     * Gates available, read, readInto and write through checkOpened. close clears it but keeps the
     * handle, so finalize can still destroy the native object.
     */
    public boolean opened;

    /**
     * Instantiates a new serial port.
     *
     * @param portName the port name
     * @param baud     the baud rate of the serial port
     * @param timeOut  the timeouts of read and write operation on serial port
     */
    public SerialPort(String portName, int baud, SerialTimeouts timeOut) {
        timeouts = timeOut;

        // The timeout array layout is readInterval, read, 0, write, 0, the same as in setTimeouts;
        // change both together. The remaining arguments are dataBits 8, flowControl, stopBits 1
        // and parityMode.
        handle = ICreate(portName, baud, new int[]{timeouts.readIntervalTimeout, timeouts.readTimeout, 0,
                timeouts.writeTimeout, 0}, 8, NativeCodes.toNative(1), 1, NativeCodes.toNative(1));
        // A zero handle leaves opened false, so every later I/O call throws from checkOpened.
        if (handle != 0)
            opened = IIsOpen(handle);
    }

    /**
     * Returns a list of connected serial ports.
     *
     * @return String array contains connected ports enumerated for current system
     */
    public static String[] listPorts() {
        return IGetPorts();
    }

    /**
     * The timeouts currently applied to the port.
     */
    public SerialTimeouts timeouts;

    private native boolean IIsOpen(long handle);

    private native long ICreate(String portName, int baud, int[] timeouts, int dataBits, int flowControl, int stopBits,
                                int parityMode);


    private native int IAvailable(long handle);


    private native int IRead(long handle, byte[] buf, int offset, int length);


    private native void ISetTimeout(long handle, int[] timeouts);


    private native int IWrite(long handle, byte[] buf, int length);

    private native void IDestory(long handle);

    private native void IClose(long handle);


    private static native String[] IGetPorts();



    /**
     * Checks how many bytes currently available in buffer.
     *
     * @return How much bytes available for non-blocking read.
     */
    @SuppressWarnings("unused")
    public final int available() {
        checkOpened();
        return IAvailable(handle);
    }

    /**
     * Closes port.
     */
    @Override
    public final void close() {
        // This only closes the port; the native object is destroyed in finalize. A second call
        // does nothing.
        if (handle != 0 && opened) {
            IClose(handle);
            opened = false;
        }
    }

    /**
     * Checks if native port opened.
     */
    public final void checkOpened() {
        if (opened) {
            return;
        }
        StackTraceElement stack = null;
        StackTraceElement[] stackTraceElements = Thread.currentThread().getStackTrace();
        if (stackTraceElements.length < 6) {
            stack = null;
        } else {
            // Frame 5 of the current trace is the one named as the call site in the message.
            stack = stackTraceElements[5];
        }
        throw new DelayedActivityTask(String.format(Locale.getDefault(), "%s. (%s.%s @ %s:%d)", "Native port is not opened.",
                stack.getClassName(), stack.getMethodName(), stack.getFileName(), stack.getLineNumber()));
    }

    @Override
    public final void finalize() throws Throwable {
        // The port is closed before it is destroyed. The handle is then zeroed so the native
        // object is never released twice.
        if (handle != 0) {
            IClose(handle);
            IDestory(handle);
            handle = 0;
            opened = false;
        }
        super.finalize();
    }

    /**
     * Is port opened.
     *
     * @return true, if the native port is open
     */
    public final boolean isOpen() {
        // This asks the native layer rather than the cached opened flag. A zero handle throws
        // instead of returning false.
        if (0 != handle) {
            return IIsOpen(handle);
        }

        StackTraceElement stack = null;
        StackTraceElement[] stackTraceElements = Thread.currentThread().getStackTrace();
        if (stackTraceElements.length < 6) {
            stack = null;
        } else {
            stack = stackTraceElements[5];
        }
        throw new IllegalStateException(String.format(Locale.getDefault(), "%s. (%s.%s @ %s:%d)",
                "Native port is invalid, please create another instance.", stack.getClassName(), stack.getMethodName(),
                stack.getFileName(), stack.getLineNumber()));
    }

    /**
     * Reads up to the specified number of bytes.
     *
     * @param buf    Buffer to receive.
     * @param length Max length of bytes to read.
     * @return Number of bytes received.
     */

    public final int read(int length, byte[] buf) {
        checkOpened();
        // Data is always stored from offset 0 of buf.
        return IRead(handle, buf, 0, length);
    }

    /**
     * Reads up to the specified number of bytes into the buffer.
     *
     * @param buf    The buf.
     * @param length the length
     * @return Number of bytes received.
     */
    public final int readInto(ByteBuffer buf, int length) {
        checkOpened();
        // buf must have at least the returned count of bytes remaining, or put throws
        // BufferOverflowException.
        byte[] temp = new byte[length];
        int len = read(length, temp);
        buf.put(temp, 0, len);
        return len;
    }

    /**
     * Timeout set.
     *
     * @param time the timeouts to apply, or null to clear them
     */
    public final void setTimeouts(SerialTimeouts time) {
        if (0 != handle) {
            if (null == time) {
                // Null is replaced by all-zero timeouts, so the timeouts field is never null after
                // this call.
                time = new SerialTimeouts(0, 0, 0);
            }
            timeouts = time;
            // The array uses the same layout as in the constructor.
            ISetTimeout(handle, new int[]{timeouts.readIntervalTimeout, timeouts.readTimeout, 0,
                    timeouts.writeTimeout, 0});
            return;
        }
        StackTraceElement stack = null;
        StackTraceElement[] stackTraceElements = Thread.currentThread().getStackTrace();
        if (stackTraceElements.length < 6) {
            stack = null;
        } else {
            stack = stackTraceElements[5];
        }
        throw new IllegalStateException(String.format(Locale.getDefault(), "%s. (%s.%s @ %s:%d)",
                "Native port is invalid, please create another instance.", stack.getClassName(), stack.getMethodName(),
                stack.getFileName(), stack.getLineNumber()));
    }

    /**
     * Write as much as specified bytes.
     *
     * @param nLen Number of bytes to write.
     * @param buf  Buffer of data to write.
     */
    public final int write(int nLen, byte[] buf) {
        checkOpened();
        return IWrite(handle, buf, nLen);
    }
    static {
        Pattern.compile("\\t");

        // Every Java platform must support these six charset names, so these lookups cannot fail
        // during class loading.
        Charset.defaultCharset();
        Charset.forName("UTF-8");
        Charset.forName("ISO-8859-1");
        Charset.forName("US-ASCII");
        Charset.forName("UTF-16");
        Charset.forName("UTF-16LE");
        Charset.forName("UTF-16BE");
        try {
            // Load native library at runtime
            System.loadLibrary("PELRIBEXSerialPortJNI");
        } catch (UnsatisfiedLinkError e) {
            // A load failure is only printed. The class still loads, but the first native call
            // will throw UnsatisfiedLinkError.
            System.err.println("Native code library failed to load.\n" + e);
        }
    }

}
