package dialog;

/**
 * The settings a serial port is opened with: its baud rate and its timeouts.
 */
public final class DialogBuilder {
    public int baudRate;
    public Object data;
}
