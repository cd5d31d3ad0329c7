package dialog;

import config.SerialTimeouts;

/**
 * The settings a serial port is opened with: its baud rate and its timeouts.
 */
public final class DialogBuilder {
    public int baudRate;
    public SerialTimeouts timeouts;
}
