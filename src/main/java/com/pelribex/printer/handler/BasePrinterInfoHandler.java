package com.pelribex.printer.handler;

/**
 * The printer queries whose answers come back through the application handler.
 */
public interface BasePrinterInfoHandler {
    void getCodePage();
    void getNVImageKeyCodes();
    void getOfflineStatus();
    void getPaperSensorStatus();
    void getPrinterId(int i);
    void getStatus();
}
