/*
 * Value holder for one printer, pairing its transport type, device name, manufacturer, product ID
 * and two model names with an untyped context object, all set once by the constructor and only
 * read afterwards.
 */
package com.pelribex.printer;

import androidx.annotation.NonNull;

public final class PrinterDevice {

    private final static boolean DEBUG = false;
    private final static String TAG = "PrinterManager";

    private final int mType;
    private final String mName;
    private final String mManufacturer;
    private final String mProductID;
    private final String mModelName;
    private final String mSimpleName;
    private final Object mContext;

    /**
     * Stores each argument as given, with no null checks; the context is a plain Object, so a
     * reader must cast it to the type its transport uses.
     */
    public PrinterDevice(int type, String name, String manufacturer, String productID, String modelName, String simpleModelName, Object context) {
        mType = type;
        mName = name;
        mManufacturer = manufacturer;
        mProductID = productID;
        mModelName = modelName;
        mSimpleName = simpleModelName;
        mContext = context;
    }

    public Object getDeviceContext() {
        return mContext;
    }

    public String getDeviceName() {
        return mName;
    }

    public int getDeviceType() {
        return mType;
    }

    public String getManufacturer() {
        return mManufacturer;
    }

    public String getModel() {
        return mModelName;
    }

    public String getModelSimpleName() {
        return mSimpleName;
    }

    public String getProductID() {
        return mProductID;
    }

    @NonNull
    @Override
    public String toString() {
        // E.g. model A8, name usb0 and ID 1234 give "A8 (usb0) [ id :: 1234 ]"; a null field
        // prints as null.
        return mModelName + " (" + mName + ") [ id :: " + mProductID + " ]";
    }
}
