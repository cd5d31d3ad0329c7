package util;

/**
 * The serial library's codes for flow control and parity: 1 is "none" for both.
 */
public final class NativeCodes {
    private NativeCodes() {
    }

    public static int toNative(int code) {
        return code - 1;
    }
}
