package com.pelribex.printer.base;

/**
 * Receives the printer's automatic status back (ASB), one call per status bit.
 */
public interface PrinterEventListener {
    void onDrawerKickOutConnector(boolean high);

    void onOffline(boolean offline);

    void onCoverOpen(boolean open);

    void onPaperFeedButton(boolean pressed);

    void onAutoCutterError(boolean error);

    void onUnrecoverableError(boolean error);

    void onAutoRecoverableError(boolean error);

    void onPaperNearEnd(boolean nearEnd);

    void onPaperEnd(boolean end);
}
