package com.pelribex.printer.base;

/**
 * A connection that can hand the printer's automatic status back to a listener.
 */
public abstract class BasePrinterEventHandler {
    protected PrinterEventListener eventListener;
    protected final AutoStatusBackParser asbParser = new AutoStatusBackParser();

    public abstract void detachEventListener();

    public abstract void notifyListenerAttach();

    public abstract void notifyListenerDetach();

    public abstract void setEventListener(PrinterEventListener eventListener);
}
