/*
 * Mutable holder for one printer entry: identifying strings (device name, manufacturer, model,
 * display name), an integer type, an attached Printer and two flags for connection and automatic
 * status. Several fields have two setters that write the same field. finalize disconnects any
 * attached Printer before clearing the link and the flags.
 */
package com.pelribex.intranet2.data;

import com.pelribex.printer.Printer;

public final class PrinterItem {
    private String mDeviceName;
    private String mManufacturer;
    private String mModel;
    public final String getDeviceName(){return mDeviceName;}
    public final void setDeviceName(String dn){mDeviceName = dn;}

    private String mDisplayModelName;   // 화면에 표시할 모델명
    private int mType;                      // 프린터 모델을 구분
    private Printer mPrinter = null;           // pelribex 프린터 communicator
    private boolean mConnected = false;         // 프린터가 통신이 가능한 상태인지 저장
    private boolean mAutoStatusBack = false;    // 자동으로 상태를 알려 받을 것인지

    /**
     * Drops the Printer reference and resets both flags without calling disconnect, unlike
     * finalize.
     */
    public final void initialize(){
        mPrinter = null;
        mConnected = false;
        mAutoStatusBack = false;
    }

    public final String getMManufacturer() {
        return mManufacturer;
    }

    public final void setMManufacturer(String manufacturer) {
        mManufacturer = manufacturer;
    }

    public final String getMModel() {
        return mModel;
    }

    public final void setMModel(String model) {
        mModel = model;
    }

    public final String getMDeviceName(){
        return mDeviceName;
    }
    public final int getMType(){
        return mType;
    }
    public final Printer getMPrinter(){return mPrinter;}
    public final boolean getMConnected(){return mConnected;}
    public final boolean getMAutoStatusBack() {return mAutoStatusBack;}
    public final void setMDeviceName(String deviceName){ mDeviceName = deviceName;}
    public final void setMType(int type){mType = type;}
    public final void setMPrinter(Printer printer){ mPrinter = printer;}
    public final void setMConnected(boolean connected){mConnected = connected;}
    public final void setMAutoStatusBack(boolean auto){ mAutoStatusBack = auto;}
    /**
     * Returns the display model name, or an empty string when it is null, so the returned text is
     * never null.
     */
    public String toString(){
        if(mDisplayModelName!=null)
            return mDisplayModelName;

        return "";
    }

    @Override
    public final void finalize() {
        // With no Printer attached there is nothing to release, and the flags are left as they
        // are.
        if(mPrinter == null){
            return;
        }
        if(mPrinter != null) {
            try{
                mPrinter.disconnect();
            }catch(Exception e){
                e.printStackTrace();
            }
        }
        mPrinter = null;
        mConnected = false;

        mAutoStatusBack = false;
    }

    /**
     * Writes the same field as setMType; setModel and setManufacturer likewise mirror setMModel
     * and setMManufacturer.
     */
    public final void setType(int type) {
        mType = type;
    }

    public final void setModel(String model) {
        mModel = model;
    }

    public final void setManufacturer(String manufacturer) {
        mManufacturer = manufacturer;
    }
}
