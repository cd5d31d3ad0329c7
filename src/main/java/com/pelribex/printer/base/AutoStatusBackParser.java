package com.pelribex.printer.base;

/**
 * Reads the first three bytes of an ESC/POS automatic status back and calls the listener.
 * Each parse gives the bits of one byte, least significant first.
 */
public final class AutoStatusBackParser {

    private static boolean[] bits(byte b) {
        boolean[] result = new boolean[8];
        for (int i = 0; i < 8; i++) {
            result[i] = ((b >> i) & 1) != 0;
        }
        return result;
    }

    public boolean[] parseFirstASBBuffer(byte b) {
        return bits(b);
    }

    public boolean[] parseSecondBuffer(byte b) {
        return bits(b);
    }

    public boolean[] parseThirdBuffer(byte b) {
        return bits(b);
    }

    /** Bit 2 drawer connector, 3 offline, 5 cover open, 6 paper fed by the button. */
    public void callFirstASBListener(boolean[] bits, PrinterEventListener listener) {
        listener.onDrawerKickOutConnector(bits[2]);
        listener.onOffline(bits[3]);
        listener.onCoverOpen(bits[5]);
        listener.onPaperFeedButton(bits[6]);
    }

    /** Bit 3 autocutter error, 5 unrecoverable error, 6 auto-recoverable error. */
    public void callSecondASBListener(boolean[] bits, PrinterEventListener listener) {
        listener.onAutoCutterError(bits[3]);
        listener.onUnrecoverableError(bits[5]);
        listener.onAutoRecoverableError(bits[6]);
    }

    /** Bits 0-1 paper near end, 2-3 paper end. */
    public void callThirdASBListener(boolean[] bits, PrinterEventListener listener) {
        listener.onPaperNearEnd(bits[0] || bits[1]);
        listener.onPaperEnd(bits[2] || bits[3]);
    }
}
