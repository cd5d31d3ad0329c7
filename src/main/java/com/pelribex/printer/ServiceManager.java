/*
 * Holds the state for one printer connection (detected model, short series name, code page,
 * density and speed) and turns numeric command codes into byte commands sent through a
 * ConnectivityManager. executeCmd dispatches each code to a helper, and most helpers fetch bytes
 * from Builder keyed by mSimpleName, which stays unset until setPrinterModelName runs. Many
 * helpers tag the PrinterHandler with a process number before transferring bytes. Connection,
 * discovery and listener calls are forwarded to the ConnectivityManager, while failures and
 * results from this class reach the app through the app Handler as messages.
 */
package com.pelribex.printer;

import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.content.res.AssetManager;
import android.hardware.usb.UsbDevice;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.pelribex.printer.base.PrinterEventListener;
import com.pelribex.printer.command.Builder;
import com.pelribex.printer.connectivity.ConnectivityManager;
import com.pelribex.printer.handler.IServiceManager;

import serial.PortInfo;
import util.ByteArrayUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.Timer;
import java.util.TimerTask;

public final class ServiceManager implements IServiceManager {

    public static final String TAG = "ServiceManager";
    private static final boolean DEBUG = false;

    /**
     * Width returned by getMaxWidth for A11, A6, A5 and any model not listed, including UNKNOWN.
     */
    static final int MAX_WIDTH_3INCH = 512;
    /**
     * Width returned by getMaxWidth for A400, A7 and A8.
     */
    static final int MAX_WIDTH_3INCH_203DPI = 576;

    /**
     * Created in the constructor and set to null by shutDown, so any method that reaches it after
     * shutDown throws NullPointerException.
     */
    private ConnectivityManager mConnManager;

    /**
     * Kept in step with the listener handed to the ConnectivityManager; cleared by
     * detachEventListener.
     */
    private PrinterEventListener eventListener = null;

    private Handler mAppHandler;
    private Context mAppContext;

    private PrinterConstants.PRINTER_MODEL mModel;
    private String mModelName;                   // Fullname
    /**
     * Set only by setPrinterModelName, to the first matching series entry or Unknown; every
     * Builder.build lookup is keyed by it.
     */
    private String mSimpleName;                  // Shorten name

    /**
     * The same instance is given to mConnManager in the constructor; shutDown nulls both.
     */
    private PrinterHandler mPrinterHandler;

    private int mPrintDensity;
    private int mPrintSpeed;
    /**
     * -1 means no code page chosen; it starts at -1, goes back to -1 on every disconnect, and is
     * set by the font helpers or setCodePage.
     */
    private int mCodePage;
    /**
     * Caller-supplied identifier returned by getPrinterObjectHashCode and sent as the payload of
     * the double-byte font failure message.
     */
    private final int mHashCode;

    /**
     * The model name starts as the PRINTER_MODEL_NAME entry at the UNKNOWN ordinal, while
     * mSimpleName stays null here.
     */
    public ServiceManager(final int hash, Context context, Handler handler, Looper looper) {
        mAppContext = context;
        mAppHandler = handler;
        mHashCode = hash;

        mCodePage = -1;

        mModel = PrinterConstants.PRINTER_MODEL.PRINTER_MODEL_UNKNOWN;
        mModelName = PrinterConstants.PRINTER_MODEL_NAME[mModel.ordinal()];

        // Without a looper the three-argument PrinterHandler constructor is used; otherwise the
        // given looper is passed on to it.
        if (looper == null)
            mPrinterHandler = new PrinterHandler(this, mAppContext, mAppHandler);
        else
            mPrinterHandler = new PrinterHandler(this, mAppContext, mAppHandler, looper);
        // The ConnectivityManager takes the PrinterHandler, so the handler has to exist before
        // this line.
        mConnManager = new ConnectivityManager(mAppContext, mPrinterHandler);
    }

    /**
     * Sends the caller's image bytes unchanged under process 19, then follows them with the
     * manufacturer ID query built for the current series.
     */
    private void executeCmd_DefineNVImage(byte[] data) {
        mPrinterHandler.setCurrentProcess(19);
        mConnManager.dataTransfer(data);
        byte[] info = Builder.build(mSimpleName, "PRINTER_ID_MANUFACTURER");
        mConnManager.dataTransfer(info);
    }

    /**
     * Sends nothing when Builder has no INITIALIZATION command for the series; otherwise sends it
     * under process 0.
     */
    private void executeCmd_DeviceInit() {
        byte[] command = Builder.build(mSimpleName, "INITIALIZATION");
        if (command == null) return;
        mPrinterHandler.setCurrentProcess(0);
        mConnManager.dataTransfer(command);
    }

    /**
     * Raw pass-through under process 9; null or empty input returns before the process number is
     * touched.
     */
    private void executeCmd_DirectIO(byte[] cmdData) {
        if (cmdData == null || cmdData.length == 0) return;
        mPrinterHandler.setCurrentProcess(9);
        mConnManager.dataTransfer(cmdData);
    }

    /**
     * Sends the code page query under process 8, or nothing if the series has no such command.
     */
    private void executeCmd_GetCodePage() {
        byte[] command = Builder.build(mSimpleName, "PRINTER_ID_CODE_PAGE");
        if (command ==  null) {
            return;
        }
        mPrinterHandler.setCurrentProcess(8);
        mConnManager.dataTransfer(command);
    }

    /**
     * Sends the NV image key code list query under process 18, or nothing if the series has no
     * such command.
     */
    private void executeCmd_GetNVImageKeyCodeList() {
        byte[] command = Builder.build(mSimpleName, "NV_IMAGE_KEY_CODE_LIST");
        if (command == null) {
            return;
        }

        mPrinterHandler.setCurrentProcess(18);
        mConnManager.dataTransfer(command);
    }

    /**
     * Picks one of Builder's fixed byte arrays by param instead of building by series name, then
     * always sends it under process 6.
     */
    private void executeCmd_GetPrinterID(final int param) {
        // Zero-filled buffer sized like the model ID command; an unmatched param leaves this
        // buffer in place and it is still sent.
        ByteBuffer buffer = ByteBuffer.allocate(Builder.CMD_PRINTER_ID_MODEL_ID.length);
        switch(param) {
            case 1:
                // wrap shares the static array, so the array() call at the end returns that same
                // array without copying.
                buffer = ByteBuffer.wrap(Builder.CMD_PRINTER_ID_MODEL_ID);
                break;
            case 2:
                buffer = ByteBuffer.wrap(Builder.CMD_PRINTER_ID_TYPE_ID);
                break;
            case 3:
                buffer = ByteBuffer.wrap(Builder.CMD_PRINTER_ID_FEATURE_ID);
                break;
            case 10:
                buffer = ByteBuffer.wrap(Builder.CMD_SET_CODE_PAGE);
                break;
            case 69:      // ID_CODE_PAGE
                buffer = ByteBuffer.wrap(Builder.CMD_PRINTER_ID_CODE_PAGE);
                break;
            case 66:      // ID_MANUFACTURER
                buffer = ByteBuffer.wrap(Builder.CMD_PRINTER_ID_MANUFACTURER);
                break;
            case 67:      // ID_PRINTER_MODEL
                buffer = ByteBuffer.wrap(Builder.CMD_PRINTER_ID_PRINTER_MODEL);
                break;
            case 68:      // ID_PRODUCT_SERIAL
                buffer = ByteBuffer.wrap(Builder.CMD_PRINTER_ID_PRODUCT_SERIAL);
                break;
            case 65:      // ID_FIRMWARE_VERSION
                buffer = ByteBuffer.wrap(Builder.CMD_PRINTER_ID_FIRMWARE_VERSION);
                break;
        }

        mPrinterHandler.setCurrentProcess(6);
        mConnManager.dataTransfer(buffer.array());
    }

    /**
     * Only params 3, 4 and 5 are handled, each reusing its param as the process number; any other
     * value returns before anything is set or sent.
     */
    private void executeCmd_GetStatus(final int param) {
        int currentProcess = 0;

        byte[] command;
        switch(param) {
        case 3:
            command = Builder.build(mSimpleName, "REAL_TIME_PRINTER_STATUS");
            currentProcess = 3;
            break;

        case 4:
            command = Builder.build(mSimpleName, "REAL_TIME_OFF_LINE_STATUS");
            currentProcess = 4;
            break;

        case 5:
            command = Builder.build(mSimpleName, "REAL_TIME_PAPER_ROLL_SENSOR_STATUS");
            currentProcess = 5;
            break;

        default:
            return;
        }

        mPrinterHandler.setCurrentProcess(currentProcess);
        mConnManager.dataTransfer(command);
    }

    /**
     * Param 0 selects the pin 2 command and every other value the pin 5 command; no process number
     * is set for this command.
     */
    private void executeCmd_KickOutCashDrawer(final int param) {
        byte[] command;

        if ( param == 0 )
            command = Builder.build(mSimpleName, "DRAWER_CONNECTOR_PIN2");
        else
            command = Builder.build(mSimpleName, "DRAWER_CONNECTOR_PIN5");

        if ( command == null ) return;

        // command followed by a zero byte
        ByteBuffer dataBuffer = ByteBuffer.allocate(command.length + 1);
        // Capacity is exactly the command length plus one, so array() returns just these bytes;
        // for example a 3-byte command yields 4 bytes.
        dataBuffer.put(command);
        dataBuffer.put((byte) 0);
        mConnManager.dataTransfer(dataBuffer.array());
    }

    /**
     * Same sequence as defining an NV image, but under process 20: caller bytes first, then the
     * manufacturer ID query.
     */
    private void executeCmd_RemoveNVImage(byte[] data) {
        mPrinterHandler.setCurrentProcess(20);
        mConnManager.dataTransfer(data);
        byte[] info = Builder.build(mSimpleName, "PRINTER_ID_MANUFACTURER");
        mConnManager.dataTransfer(info);
    }

    /**
     * Automatic status back
     *
     * @param enable whether to enable it
     */
    private void executeCmd_SetAutoStatusBack(boolean enable) {
        // buildASB takes the flag directly; a null result means the series has no such command and
        // nothing is sent.
        byte[] command = Builder.buildASB(mSimpleName, enable);
        if (command == null) return;
        // No process number is set before this transfer.
        mConnManager.dataTransfer(command);
    }

    /**
     * Proceeds only when the app's assets list at least one entry under rx; then it records the
     * charset as the code page and sends the memory switch command under process 11.
     */
    private void executeCmd_SetDoubleByteFont(final int charset) {
        AssetManager assets = mAppContext.getAssets();

        try {
            String[] listFiles = assets.list("rx");
            if (listFiles.length > 0) {
                byte[] command = Builder.build(mSimpleName, "MEMORY_SWITCH_SETTING_FUNCTION1");

                // Recorded before sending, and only disconnect or another font call resets it.
                mCodePage = charset;
                mPrinterHandler.setCurrentProcess(11);
                mConnManager.dataTransfer(command);
                return;
            }
        } catch (IOException e) {
            ByteArrayUtils.debug(TAG, "Error : " + e.getMessage());
        }

        // Reached when rx is empty or listing it throws: the app handler gets message 17 with arg1
        // 11 and this object's hash as the payload.
        mAppHandler.obtainMessage(17, 11, -1, Integer.valueOf(getPrinterObjectHashCode())).sendToTarget();
    }

    private void executeCmd_SetSingleByteFont(final int charset) {
        // Charsets above 47 return at once and leave mCodePage unchanged; negative values pass
        // this check.
        if (charset > 0x2f) {   // > 47
            return;
        }

        // Stored before the Builder lookup, so a series without the command still ends with
        // mCodePage changed.
        mCodePage = charset;

        byte[] command = Builder.build(mSimpleName, "CHARACTER_CODE_PAGE");
        if (command == null) {
            ByteArrayUtils.debug("executeCmd_SetSingleByteFont", "Not supported...!!!");
            return;
        }

        // Command plus one charset byte; for example charset 16 appends 0x10.
        ByteBuffer buffer = ByteBuffer.allocate(command.length + 1);
        buffer.put(command);
        buffer.put((byte)mCodePage);

        mConnManager.dataTransfer(buffer.array());
    }

    /**
     * Treats data as a file path in the platform charset; only paths ending in bin or fls are read
     * and sent whole under process 21, and any other path does nothing.
     */
    @Deprecated
    private void executeCmd_UpdateFirmware(byte[] data) {
        String source = new String(data);

        if (source.endsWith("bin") || source.endsWith("fls")) {
            File file = new File(source);
            FileInputStream fis;
            try {
                fis = new FileInputStream(file);
            } catch (FileNotFoundException e) {
                ByteArrayUtils.debug(TAG, "Error : " + e.getMessage());

                Bundle argvs = new Bundle();
                argvs.putString("PRINTER.DEVICE.NAME" , mModelName);

                // A missing file is reported to the app as message 128, with the model name in the
                // data bundle under PRINTER.DEVICE.NAME.
                Message msg = mAppHandler.obtainMessage(128, -1, -1, null);
                msg.setData(argvs);
                mAppHandler.sendMessage(msg);
                return;
            }

            int m;
            try {
                m = fis.available();
            } catch (IOException e) {
                e.printStackTrace();
                try {
                    fis.close();
                } catch (IOException e1) {
                    e1.printStackTrace();
                }
                return;
            }

            // The buffer is sized from available(); a read error returns without sending, and
            // finally still closes the stream.
            byte[] pdfData = new byte[m];
            try {
                fis.read(pdfData);
            } catch (IOException e) {
                ByteArrayUtils.debug(TAG, "Error : " + e.getMessage());
                return;
            } finally {
                try {
                    fis.close();
                } catch (IOException e) {
                    ByteArrayUtils.debug(TAG, "Error : " + e.getMessage());
                }
            }
            mPrinterHandler.setCurrentProcess(21);
            mConnManager.dataTransfer(pdfData);
        }
    }

    /**
     * Returns the first PRINTER_MODEL_SERIES entry contained in modelNo, so array order decides
     * between overlapping series; with no match it returns Unknown.
     */
    private String getSimpleName(String modelNo) {
        final int length = PrinterConstants.PRINTER_MODEL_SERIES.length;
        for (int i = 0; i < length; i++) {
            if (modelNo.contains(PrinterConstants.PRINTER_MODEL_SERIES[i])) {
                return PrinterConstants.PRINTER_MODEL_SERIES[i];
            }
        }
        return "Unknown";
    }

    @Override
    public void addEventListener(PrinterEventListener eventListener) {
        this.eventListener = eventListener;
        mConnManager.addEventListener(eventListener);
    }

    /**
     * Same lookup as getMacAddress.
     */
    @Override
    public String checkMacAddress() {
        return mConnManager.getMacAddressFromArpCache();
    }

    /**
     * Public raw send that skips null or empty data and sets no process number.
     */
    public void dataTransfer(byte[] data) {
        if (data == null || data.length == 0) {
            return;
        }

        mConnManager.dataTransfer(data);
    }

    @Override
    public void detachEventListener() {
        eventListener = null;
        mConnManager.detachEventListener();
    }

    @Override
    public void connect(UsbDevice device) {
        mConnManager.connect(device);
    }

    @Override
    public void connect(NetworkPrinterDevice device) {
        mConnManager.connect(device);

        if ( device.getTimeout() > 0 ) {
            // A daemon timer does not keep the JVM alive; each connect with a timeout creates its
            // own timer.
            Timer timer = new Timer(true);
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    // State is read when the timer fires, so a connection that has left process 22
                    // by then is not disconnected.
                    if ( mPrinterHandler.getCurrentProcess() == 22 ) {
                        disconnect();
                    }
                }
            }, device.getTimeout());
        }
    }

    @Override
    public void connect(BluetoothDevice device, boolean isSecure) {
        mConnManager.connect(device, isSecure);
    }

    @Override
    public void connect(PortInfo device) {
        mConnManager.connect(device);
    }

    @Override
    public void disconnect() {
        // Reset before the link is dropped, so a later connection starts with no code page.
        mCodePage = -1;
        mConnManager.disconnect();
    }

    @Override
    public void discoverSerialPrinters() {
        mConnManager.findSerialPrinters();
    }

    @Override
    public void discoverBluetoothPrinters() {
        mConnManager.findBluetoothPrinters();
    }

    @Override
    public void discoverNetworkPrinters(int timeout) {
        // The timeout is passed through unchanged.
        mConnManager.findNetworkPrinters(timeout);
    }

    @Override
    public void discoverUsbPrinters() {
        mConnManager.findUsbPrinters();
    }

    /**
     * Execute the command
     *
     * @param cmd       command
     * @param param     parameter value
     * @param cmdData   command data
     */
    public void executeCmd(final int cmd, final int param, final byte[] cmdData) {
        // Codes 3 to 5 pass cmd itself as the status selector, code 7 turns param 0 into false and
        // any other value into true, and unknown codes do nothing.
        switch (cmd) {
            // 일반
            case 1:
                executeCmd_DeviceInit();
                break;

            case 3:
            case 4:
            case 5:
                executeCmd_GetStatus(cmd);
                break;

            case 6:
                executeCmd_GetPrinterID(param);
                break;

            case 7:
                executeCmd_SetAutoStatusBack(!(param == 0));
                break;

            case 8:
                executeCmd_GetCodePage();
                break;

            case 9:
                executeCmd_DirectIO(cmdData);
                break;

            case 10:
                executeCmd_SetSingleByteFont(param);
                break;

            case 11:
                executeCmd_SetDoubleByteFont(param);
                break;
            case 32:
                executeCmd_KickOutCashDrawer(param);
                break;
            case 18:
                executeCmd_GetNVImageKeyCodeList();
                break;
            case 19:
                executeCmd_DefineNVImage(cmdData);
                break;
            case 20:
                executeCmd_RemoveNVImage(cmdData);
                break;

            case 34:
                executeCmd_SetPrinterFont(param);
                break;

            case 35:
                executeCmd_SetReverseMode(param);
                break;

            case 36:
                executeCmd_SetTabPosition(cmdData);
                break;

            case 37:
                executeCmd_PrintDataMatrix(param, cmdData);
                break;

            case 21:
                // Falls through into the empty default, so nothing else runs after the firmware
                // step.
                executeCmd_UpdateFirmware(cmdData);

            default:
        }
    }

    /**
     * Sends nothing unless all five commands exist for the series and the alignment command is
     * exactly 3 bytes. data must hold at least four header bytes: data[0..2] go into setup bytes 7
     * to 9, data[3] into module byte 7, and data[4] onward is the payload.
     */
    public void executeCmd_PrintDataMatrix(int size, byte[] data) {
        // get commands
        byte[] baseCmd = Builder.build(mSimpleName, "CMD_MATRIX_SETUP");
        if (baseCmd == null ){ return; }
        byte[] moduleCmd = Builder.build(mSimpleName, "CMD_MATRIX_MODULE");
        if (moduleCmd == null ){ return; }
        byte[] storeCmd = Builder.build(mSimpleName, "CMD_STORE_MATRIX_DATA");
        if (storeCmd == null ){ return; }
        byte[] printCmd = Builder.build(mSimpleName, "CMD_PRINT_MATRIX_DATA");
        if (printCmd == null ){ return; }
        byte[] alignCmd = Builder.build(mSimpleName, "ALIGNMENT_COMMAND");
        // The third alignment byte is then set to 48 plus size, so size 1 gives 49.
        if (alignCmd == null || alignCmd.length != 3){ return; }

        // set align_command last data from size
        alignCmd[2] = (byte)(48+size);

        // set baseCmd param
        baseCmd[7] = data[0];
        baseCmd[8] = data[1];
        baseCmd[9] = data[2];

        // set module param
        moduleCmd[7] = data[3];

        // set store param
        int len = data.length - 1;
        // Length goes low byte first; for example 301 bytes of data give len 300, so lh is 44 and
        // Hh is 1.
        byte lh = (byte)(len % 256);
        byte Hh = (byte)(len / 256);
        storeCmd[3] = lh;
        storeCmd[4] = Hh;

        // merge data
        byte[] mergedData = new byte[storeCmd.length + data.length - 4];
        // The payload follows the store command; for example a 5-byte store command and 301 data
        // bytes give 302 merged bytes.
        int num = data.length - 4;
        System.arraycopy(storeCmd, 0, mergedData, 0, storeCmd.length);
        System.arraycopy(data, 4, mergedData, storeCmd.length, num);

        // transfer
        mConnManager.dataTransfer(alignCmd);
        // After alignment, the setup, module, stored data and print commands go out as separate
        // transfers in this order.
        mConnManager.dataTransfer(baseCmd);
        mConnManager.dataTransfer(moduleCmd);
        mConnManager.dataTransfer(mergedData);
        mConnManager.dataTransfer(printCmd);
    }

    /**
     * type is cast to a byte, so only its low 8 bits reach byte 2; commands shorter than 3 bytes
     * are not sent.
     */
    public void executeCmd_SetPrinterFont(int type) {
        byte[] cmd = Builder.build(mSimpleName, "PRINTER_SET_PRINTER_FONT");
        if( cmd != null && cmd.length >= 3 ) {
            cmd[2] = (byte) type;
            mConnManager.dataTransfer(cmd);
        }
    }

    /**
     * Only 0 and 1 are sent; 2 passes the range check but reaches the default branch and returns
     * without sending.
     */
    public void executeCmd_SetReverseMode(int param) {
        if(param > 2 || param < 0) {
            return;
        }

        byte[] cmd = Builder.build(mSimpleName, "PRINTER_SET_REVERSE_MODE");
        if( cmd != null && cmd.length >= 3 ) {
            switch(param) {
                // 0 : cancel reverse mode
                case 0:
                    cmd[2] = 0;
                    break;
                // 1 : set reverse mode
                case 1:
                    cmd[2] = 1;
                    break;
                default:
                    return;
            }
            mConnManager.dataTransfer(cmd);
        }
    }

    /**
     * Takes 1 to 31 tab bytes and sends the command, the tabs and a trailing 0 byte; for example 3
     * tabs after a 2-byte command make 6 bytes. Null data throws NullPointerException when its
     * length is read.
     */
    public void executeCmd_SetTabPosition(byte[] data) {
        int num = data.length;
        if(num == 0 || num >= 32) {
            return;
        }

        byte[] cmd = Builder.build(mSimpleName, "PRINTER_SET_TAB_POSITION");
        if(cmd == null) {
            return;
        }

        byte[] end = {(byte)0};
        byte[] bytes = new byte[cmd.length+data.length+end.length];

        System.arraycopy(cmd, 0, bytes, 0, cmd.length);
        System.arraycopy(data, 0, bytes, cmd.length, data.length);
        System.arraycopy(end, 0, bytes, cmd.length+data.length, end.length);

        mConnManager.dataTransfer(bytes);
    }

    @Override
    public int getCodePage() {
        return mCodePage;
    }

    @Override
    public String getMacAddress() {
        return mConnManager.getMacAddressFromArpCache();
    }

    @Override
    public int getMaxWidth() {
        switch (mModel) {
            case PRINTER_MODEL_A400:
            case PRINTER_MODEL_A7:
            case PRINTER_MODEL_A8:
                return MAX_WIDTH_3INCH_203DPI;

            case PRINTER_MODEL_A11:
            case PRINTER_MODEL_A6:
            case PRINTER_MODEL_A5:
            default:
                return MAX_WIDTH_3INCH;
        }
    }

    @Override
    public int getPrintDensity() {
        return mPrintDensity;
    }

    @Override
    public int getPrintSpeed() {
        return mPrintSpeed;
    }

    @Override
    public PrinterConstants.PRINTER_MODEL getPrinterModel() {
        return mModel;
    }

    @Override
    public String getPrinterModelName() {
        return mModelName;
    }

    @Override
    public String getPrinterModelSimpleName() {
        return mSimpleName;
    }

    @Override
    public int getPrinterObjectHashCode() {
        return mHashCode;
    }

    @Override
    public void setCodePage(int codePage) {
        mCodePage = codePage;
    }

    @Override
    public void setPrintDensity(int printDensity) {
        mPrintDensity = printDensity;
    }

    /**
     * Writes the same field as setPrintDensity.
     */
    @Override
    public void setPrintDenstiy(int printDenstiy) {
        mPrintDensity = printDenstiy;
    }

    @Override
    public void setPrintSpeed(int printSpeed) {
        mPrintSpeed = printSpeed;
    }

    @Override
    public void setPrinterModel(PrinterConstants.PRINTER_MODEL model) {
        mModel = model;
    }

    @Override
    public boolean setPrinterModelName(String modelNo) {
        boolean correct = true;

        // Setup Model No
        if (modelNo.contains("A5")) {
            setPrinterModel(PrinterConstants.PRINTER_MODEL.PRINTER_MODEL_A5);
            mModelName = PrinterConstants.PRINTER_MODEL_NAME[mModel.ordinal()];
        } else if (modelNo.contains("A6")) {
            setPrinterModel(PrinterConstants.PRINTER_MODEL.PRINTER_MODEL_A6);
            mModelName = PrinterConstants.PRINTER_MODEL_NAME[mModel.ordinal()];
        } else if (modelNo.contains("A7")) {
            setPrinterModel(PrinterConstants.PRINTER_MODEL.PRINTER_MODEL_A7);
            mModelName = PrinterConstants.PRINTER_MODEL_NAME[mModel.ordinal()];
        } else if (modelNo.contains("A8")) {
            setPrinterModel(PrinterConstants.PRINTER_MODEL.PRINTER_MODEL_A8);
            mModelName = PrinterConstants.PRINTER_MODEL_NAME[mModel.ordinal()];
        } else if (modelNo.contains("A11")) {
            setPrinterModel(PrinterConstants.PRINTER_MODEL.PRINTER_MODEL_A11);
            mModelName = PrinterConstants.PRINTER_MODEL_NAME[mModel.ordinal()];
        } else if (modelNo.contains("A400")) {
            setPrinterModel((PrinterConstants.PRINTER_MODEL.PRINTER_MODEL_A400));
            mModelName = PrinterConstants.PRINTER_MODEL_NAME[mModel.ordinal()];
        } else {
            setPrinterModel(PrinterConstants.PRINTER_MODEL.PRINTER_MODEL_UNKNOWN);
            mModelName = modelNo;
            correct = false;
        }

        mSimpleName = getSimpleName(modelNo);

        return correct;
    }

    @Override
    public void shutDown() {
        disconnect();

        mConnManager = null;
        mPrinterHandler = null;
    }

    @Override
    public boolean validateConnection() {
        return mConnManager.validateConnection();
    }

}
