/*
 * Holds the shared identifiers for printer links: the link-type enum, the message codes the
 * manager posts to the application handler, the connection states with their display names, a
 * bundle key and the USB interface protocol used when picking printer interfaces.
 */
package com.pelribex.printer.connectivity;

public class ConnectivityConstants {

    /**
     * ConnectivityManager sends an ordinal of this enum as arg2 of device-found messages, so
     * reordering the entries changes the values that receivers see.
     */
    public static enum ConnectivityType {
        CONN_TYPE_NONE,
        CONN_TYPE_BLUETOOTH,
        CONN_TYPE_NETWORK,
        CONN_TYPE_USB,
        CONN_TYPE_SERIAL_PORT,
    }

    // Message codes sent to the application handler
    public static final int CONN_MSG_STATE_CHANGED = 1;
    public static final int CONN_MSG_CONN_SUCCEEDED = 2;
    public static final int CONN_MSG_CONN_FAILED = 3;
    public static final int CONN_MSG_CONN_LOST = 4;
    public static final int CONN_MSG_CONN_CLOSED = 5;
    public static final int CONN_MSG_DATA_RECEIVED = 16;
    public static final int CONN_MSG_DATA_WRITE_COMPLETED = 17;
    public static final int CONN_MSG_DATA_WRITE_FAILED = 18;
    public static final int CONN_MSG_DEVICE_NAME = 32;
    public static final int CONN_MSG_TOAST = 47;
    public static final int CONN_MSG_DEVICE_SET = 64;
    public static final int CONN_MSG_LISTENER_ATTACH = 81;
    public static final int CONN_MSG_LISTENER_DETACH = 82;
    public static final int CONN_MSG_PARAM_UNKNOWN = -1;

    public static final String CONN_KEY_STR_DEVICE_NAME = "PRINTER.DEVICE.NAME";

    public static final int CONN_STATE_NONE = 0;      // we're doing nothing
    public static final int CONN_STATE_CONNECTING = 1;      // now initiating an outgoing connection
    public static final int CONN_STATE_CONNECTED = 2;      // now connected to a remote device

    /**
     * Indexed by the CONN_STATE_* values, so CONN_STATE_STRINGS[CONN_STATE_CONNECTED] is
     * "CONNECTED"; a new state needs an entry at its own index.
     */
    public static final String[] CONN_STATE_STRINGS = {"NONE", "CONNECTING", "CONNECTED"};

    public static final String CONN_STR_UNKNOWN = "Unknown";

    public static final int CONN_USB_INTERFACE_PROTOCOL = 2;
}
