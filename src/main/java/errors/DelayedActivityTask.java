package errors;

/**
 * Thrown when a serial port is used before its native side is open.
 */
public final class DelayedActivityTask extends IllegalStateException {
    public DelayedActivityTask(String message) {
        super(message);
    }
}
