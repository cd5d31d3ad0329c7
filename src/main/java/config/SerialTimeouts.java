package config;

/**
 * Timeouts of a serial port in milliseconds; -1 leaves the interval between bytes unbounded.
 */
public final class SerialTimeouts {
    public int readIntervalTimeout;
    public int readTimeout;
    public int writeTimeout;

    public SerialTimeouts(int readIntervalTimeout, int readTimeout, int writeTimeout) {
        this.readIntervalTimeout = readIntervalTimeout;
        this.readTimeout = readTimeout;
        this.writeTimeout = writeTimeout;
    }
}
