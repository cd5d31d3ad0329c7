/*
 * Routes printer discovery, connection and writes to one of four link services (Bluetooth,
 * network, USB or serial port), chosen by mConnType, which each connect method sets and disconnect
 * resets to none. The manager keeps at most one service per link type and forwards writes,
 * listener changes and liveness checks to the one matching the current type. Discovery probes
 * bonded Bluetooth devices, USB interfaces and serial ports, queries manufacturer and model with
 * identification commands, and posts each printer found to the application handler as a
 * CONN_MSG_DEVICE_SET message. A listener set before connecting is handed to the service when a
 * connect call creates or reuses it.
 */
package com.pelribex.printer.connectivity;

import static com.pelribex.printer.connectivity.ConnectivityConstants.CONN_MSG_DEVICE_SET;
import static com.pelribex.printer.connectivity.ConnectivityConstants.CONN_MSG_PARAM_UNKNOWN;
import static com.pelribex.printer.connectivity.ConnectivityConstants.CONN_MSG_TOAST;
import static com.pelribex.printer.connectivity.ConnectivityConstants.CONN_STATE_CONNECTED;
import static com.pelribex.printer.connectivity.ConnectivityConstants.CONN_STATE_NONE;
import static com.pelribex.printer.connectivity.ConnectivityConstants.CONN_STR_UNKNOWN;
import static com.pelribex.printer.connectivity.ConnectivityConstants.CONN_USB_INTERFACE_PROTOCOL;
import static com.pelribex.printer.connectivity.ConnectivityConstants.ConnectivityType.CONN_TYPE_BLUETOOTH;
import static com.pelribex.printer.connectivity.ConnectivityConstants.ConnectivityType.CONN_TYPE_SERIAL_PORT;
import static com.pelribex.printer.connectivity.ConnectivityConstants.ConnectivityType.CONN_TYPE_USB;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.Context;
import android.hardware.usb.UsbConstants;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbInterface;
import android.hardware.usb.UsbManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import serial.PortInfo;
import serial.SerialPortUtil;
import serial.SerialSettings;

import com.pelribex.hardware.serial.SerialPort;
import com.pelribex.printer.NetworkPrinterDevice;
import com.pelribex.printer.PrinterConstants;
import com.pelribex.printer.PrinterDevice;
import com.pelribex.printer.PrinterHandler;
import com.pelribex.printer.base.BaseConnectivityManager;
import com.pelribex.printer.base.PrinterEventListener;
import com.pelribex.printer.command.Builder;
import com.pelribex.printer.connectivity.ConnectivityConstants.ConnectivityType;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.ByteBuffer;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

public final class ConnectivityManager extends BaseConnectivityManager {

    private static final String TAG = ConnectivityManager.class.getSimpleName();
    private static final boolean DEBUG = false;

    /**
     * Set from the device address on a network connect and cleared by disconnect;
     * getMacAddressFromArpCache looks this address up.
     */
    private String mHostIPAddr;
    private NetworkBroadcastThread mBroadcastThread;
    private Context mAppContext = null;
    private Handler mAppHandler = null;
    private BluetoothService mBluetoothService = null;
    private NetworkService mNetworkService = null;
    private UsbService mUsbService = null;
    private SerialPortService mSerialService = null;
    /**
     * Selects which service every dispatching method uses; it starts at and returns to
     * CONN_TYPE_NONE, under which writes and listener forwarding do nothing and validateConnection
     * returns false.
     */
    private ConnectivityConstants.ConnectivityType mConnType;

    /**
     * The handler receives discovery and toast messages and is also given to each link service; no
     * service exists until a connect call.
     */
    public ConnectivityManager(Context context, PrinterHandler ph) {
        this.mAppContext = context;
        this.mAppHandler = ph;
        this.mConnType = ConnectivityType.CONN_TYPE_NONE;
        this.mBluetoothService = null;
        this.mNetworkService = null;
        this.mUsbService = null;
        this.mSerialService = null;
    }

    /**
     * Prefix match against the known series names, so a name that contains a series only in its
     * middle fails here, while getSeries would accept it through contains. The name must not be
     * null.
     */
    private boolean checkDeviceName(String deviceName) {
        for (String item : PrinterConstants.PRINTER_MODEL_SERIES) {
            if (deviceName.startsWith(item))
                return true;
        }
        return false;
    }

    private boolean checkMacAddress(String mac) {
        for (String item : BluetoothService.MAC_ADDRESS_PREFIXES) {
            if (mac.startsWith(item))
                return true;
        }
        return false;
    }

    /**
     * The listener is kept on the manager so later connect calls can pass it to services they
     * build; with no link type it is only stored.
     */
    @Override
    public void addEventListener(PrinterEventListener listener) {
        this.eventListener = listener;
        switch (this.mConnType) {
            case CONN_TYPE_BLUETOOTH:
                mBluetoothService.setEventListener(listener);
                break;
            case CONN_TYPE_NETWORK:
                mNetworkService.setEventListener(listener);
                break;
            case CONN_TYPE_USB:
                mUsbService.setEventListener(listener);
                break;
            case CONN_TYPE_SERIAL_PORT:
                mSerialService.setEventListener(listener);
                break;
        }
    }

    @Override
    public void connect(BluetoothDevice device, boolean secure) {
        // Devices whose name is unknown or does not start with a printer series are skipped
        // without any message to the handler.
        if (device.getName() == null)   return;
        if (checkDeviceName(device.getName())) {
            BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
            if (bluetoothAdapter == null) {
                // setup a Toast to display the appropriate error message
                String errorText = "Bluetooth is not available";
                // The toast text travels in a Bundle under PRINTER_KEY_STR_TOAST, with
                // CONN_MSG_TOAST as the message code.
                Message message = mAppHandler.obtainMessage(CONN_MSG_TOAST);
                Bundle bundle = new Bundle();
                bundle.putString(PrinterConstants.PRINTER_KEY_STR_TOAST, errorText);
                message.setData(bundle);
                mAppHandler.sendMessage(message);
                return;
            }

            // A disabled adapter is also skipped silently; the link type switches to Bluetooth
            // only once a connection attempt is made.
            if (bluetoothAdapter.isEnabled()) {
                // The Bluetooth service is reused across calls and only dropped by disconnect.
                if (mBluetoothService == null) {
                    mBluetoothService = new BluetoothService(mAppHandler);
                }
                mBluetoothService.setEventListener(this.eventListener);
                this.mConnType = ConnectivityType.CONN_TYPE_BLUETOOTH;
                this.mBluetoothService.connect(device, secure);
            }
        }
    }

    @Override
    public void connect(NetworkPrinterDevice device) {
        // Unlike the other link types, an earlier network service is stopped and replaced, so each
        // network connect starts from a fresh service.
        if (this.mNetworkService != null) {
            this.mNetworkService.stop();
            this.mNetworkService = null;
        }

        this.mNetworkService = new NetworkService(mAppHandler);
        this.mNetworkService.setEventListener(this.eventListener);
        // Only when the new service reports CONN_STATE_NONE are the type and host address recorded
        // and the connection started.
        if (this.mNetworkService.getState() == CONN_STATE_NONE) {
            this.mConnType = ConnectivityType.CONN_TYPE_NETWORK;
            this.mHostIPAddr = device.getAddress();
            this.mNetworkService.connect(device);
        }
    }

    @Override
    public void connect(UsbDevice device) {
        if (mUsbService == null)    mUsbService = new UsbService(mAppHandler);
        mUsbService.setEventListener(this.eventListener);

        // The type is switched before the connect call, so writes issued meanwhile go to the USB
        // service.
        this.mConnType = ConnectivityType.CONN_TYPE_USB;
        // The system UsbManager is fetched on each call and handed to the service together with
        // the device.
        UsbManager usbManager = (UsbManager) mAppContext.getSystemService(Context.USB_SERVICE);
        mUsbService.connect(usbManager, device, null);
    }

    @Override
    public void connect(PortInfo portInfo) {
        if (mSerialService == null)    mSerialService = new SerialPortService(mAppHandler);
        mSerialService.setEventListener(this.eventListener);

        this.mConnType = ConnectivityType.CONN_TYPE_SERIAL_PORT;
        // A new SerialPortUtil is built for every connect call, while the service itself is
        // reused.
        SerialPortUtil spu = new SerialPortUtil();
        mSerialService.connect(spu, portInfo);
    }

    @Override
    public void dataTransfer(byte[] data) {
        // Null or empty payloads are dropped before dispatch; with no link type the switch matches
        // nothing and the data is discarded.
        if (data == null || data.length == 0)   return;

        switch (this.mConnType) {
            case CONN_TYPE_BLUETOOTH:
                this.mBluetoothService.write(data);
                break;
            case CONN_TYPE_NETWORK:
                this.mNetworkService.write(data);
                break;
            case CONN_TYPE_USB:
                this.mUsbService.write(data);
                break;
            case CONN_TYPE_SERIAL_PORT:
                this.mSerialService.write(data);
                break;
        }
    }


    @Override
    public void detachEventListener() {
        // Clearing the stored listener first means a later connect hands null to its service.
        this.eventListener = null;
        switch (mConnType) {
            case CONN_TYPE_BLUETOOTH:
                this.mBluetoothService.detachEventListener();
                break;
            case CONN_TYPE_NETWORK:
                this.mNetworkService.detachEventListener();
                break;
            case CONN_TYPE_USB:
                this.mUsbService.detachEventListener();
                break;
            case CONN_TYPE_SERIAL_PORT:
                this.mSerialService.detachEventListener();
                break;
        }
    }

    @Override
    public void disconnect() {
        // Only the service matching the current type is stopped and released; services of other
        // types are left as they are.
        switch (this.mConnType) {
            case CONN_TYPE_BLUETOOTH:
                if (mBluetoothService != null) {
                    this.mBluetoothService.stop();
                    this.mBluetoothService = null;
                }
                break;
            case CONN_TYPE_NETWORK:
                if (this.mNetworkService != null) {
                    this.mNetworkService.stop();
                    this.mNetworkService = null;
                }
                break;
            case CONN_TYPE_USB:
                if (this.mUsbService != null) {
                    this.mUsbService.stop();
                    this.mUsbService = null;
                }
                break;
            case CONN_TYPE_SERIAL_PORT:
                if (this.mSerialService != null) {
                    this.mSerialService.stop();
                    this.mSerialService = null;
                }
                break;
        }
        // Reset after the switch so that the dispatch above still sees the old type.
        this.mConnType = ConnectivityType.CONN_TYPE_NONE;
        this.mHostIPAddr = null;
    }

    @Override
    public int findBluetoothPrinters() {
        BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        if (bluetoothAdapter == null) {
            Log.w(TAG, "Bluetooth is not available");
            return 0;
        }

        if (!bluetoothAdapter.isEnabled()) {
            Log.w(TAG, "Requested that Bluetooth be enabled");
            return 0;
        }

        // The first pass keeps bonded devices whose names start with a known series; the count
        // logged here is of those matches.
        Set<BluetoothDevice> devices = bluetoothAdapter.getBondedDevices();
        int count = 0;
        Set<BluetoothDevice> printers = new HashSet<BluetoothDevice>();
        if (devices.size() > 0) {
            for (BluetoothDevice device : devices) {
                device.getAddress();
                // A name not yet known matches no series.
                if (device.getName() == null)   continue;
                if (checkDeviceName(device.getName())) {
                    printers.add(device);
                    count++;
                }
            }
            Log.i(TAG, "The total number of Bluetooth devices detected is " + count);
        }

        // The second pass reuses count for the printers actually posted. Each device costs two
        // separate RFCOMM connections, one for the manufacturer and one for the model, made one
        // after another on the calling thread.
        count = 0;
        for (BluetoothDevice device : printers) {
            String manufacturer = getManufacturer(device);
            String model = getModel(device);
            String series = getSeries(model);
            /*
             * create a printer device and notify to UI Thread
             */
            PrinterDevice pd = new PrinterDevice(1, device.getAddress(), manufacturer,
                    ConnectivityConstants.CONN_STR_UNKNOWN, model, series, device);
            count++;
            // arg1 is CONN_MSG_PARAM_UNKNOWN, arg2 the link-type ordinal and obj the
            // PrinterDevice, the same layout the USB and serial scans use.
            Message msg = mAppHandler.obtainMessage(CONN_MSG_DEVICE_SET, CONN_MSG_PARAM_UNKNOWN, CONN_TYPE_BLUETOOTH.ordinal(), pd);
            mAppHandler.sendMessage(msg);
        }

        return count;
    }

    @Override
    public String getManufacturer(BluetoothDevice device) {
        // Opens a short-lived RFCOMM socket to this service UUID, sends the manufacturer
        // identification command and reads one reply, closing the socket on every path.
        UUID uuid = UUID.fromString("00001101-0000-1000-8000-00805f9B34fb");
        BluetoothSocket socket = null;
        String manufacturer = CONN_STR_UNKNOWN;
        try {
            // A failure to create, connect or get streams returns "Unknown" at once, closing the
            // socket when it exists.
            socket = device.createRfcommSocketToServiceRecord(uuid);
        } catch (IOException e) {
            Log.e(TAG, "Socket create failed", e);
            return manufacturer;
        }

        try {
            socket.connect();
        } catch (IOException ce) {
            try {
                socket.close();
            } catch (IOException e) {
                Log.e(TAG, "Unable to close socket during connection failure", e);
            }
            return manufacturer;
        }

        InputStream inStream;
        OutputStream outStream;
        try {
            inStream = socket.getInputStream();
            outStream = socket.getOutputStream();
        } catch (IOException cd) {
            Log.e(TAG, "Sockets not created", cd);
            try {
                socket.close();
            } catch (IOException e) {
                Log.e(TAG, "Unable to close socket during connection failure", e);
            }
            return manufacturer;
        }

        ByteBuffer outbuf = ByteBuffer.wrap(Builder.CMD_PRINTER_ID_MANUFACTURER);
        try {
            // A failed write is only logged; the method still waits and tries to read.
            outStream.write(outbuf.array());
        } catch (IOException e) {
            e.printStackTrace();
        }
        try {
            // Gives the printer 200 ms to answer before the available check below.
            Thread.sleep(200);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        int numBytes = 0;
        byte[] buffer = new byte[1024];
        try {
            // A printer that has not answered within the wait above is not read from, since the
            // read would block for good.
            if (inStream.available() == 0) throw new IOException("No reply to the identification command");
            numBytes = inStream.read(buffer);
        } catch (IOException e) {
            e.printStackTrace();
        }

        // A reply must start with '_' and be longer than two bytes; the first and last bytes are
        // dropped, so the five bytes '_', 'X', 'Y', 'Z' plus one more give "XYZ". Anything else
        // leaves "Unknown".
        if (numBytes > 2 && buffer[0] == '_') {
            manufacturer = new String(buffer, 1, numBytes - 2);
        }

        try {
            socket.close();
        } catch (IOException e) {
            Log.e(TAG, "Socket close failed", e);
        }
        return manufacturer;
    }


    @Override
    public String getManufacturer(SerialPort port) {
        // Same exchange as the Bluetooth version, over a port the caller has already opened; this
        // method neither opens nor closes it.
        ByteBuffer buffer = ByteBuffer.allocate(1024);
        ByteBuffer outbuf = ByteBuffer.wrap(Builder.CMD_PRINTER_ID_MANUFACTURER);
        byte[] writeBuf = outbuf.array();
        port.write(writeBuf.length, writeBuf);

        int bytesAvailable = 0;
        int cnt = 2;
        // Polls at most twice, 100 ms apart, so about 200 ms in all; an interrupt stops polling
        // early with the count last seen.
        while (bytesAvailable == 0 && cnt > 0) {
            try {
                Thread.sleep(100);
            } catch (InterruptedException e) {
                e.printStackTrace();
                break;
            }
            bytesAvailable = port.available();
            cnt--;
        }
        String manufacturer = CONN_STR_UNKNOWN;
        if (bytesAvailable > 0) {
            // Reads only the bytes reported available and parses what readInto returns with the
            // same '_' rule as the Bluetooth path.
            int count = port.readInto(buffer, bytesAvailable);
            if (count > 2 && buffer.get(0) == '_') {
                manufacturer = new String(buffer.array(), 1, count - 2);
            }
        }
        buffer.clear();
        return manufacturer;
    }

    @Override
    public String getModel(BluetoothDevice device) {
        UUID uuid = UUID.fromString("00001101-0000-1000-8000-00805f9B34fb");
        BluetoothSocket socket = null;
        String model = CONN_STR_UNKNOWN;
        try {
            socket = device.createRfcommSocketToServiceRecord(uuid);
        } catch (IOException e) {
            Log.e(TAG, "Socket create failed", e);
            return model;
        }

        try {
            socket.connect();
        } catch (IOException ce) {
            try {
                socket.close();
            } catch (IOException e) {
                Log.e(TAG, "Unable to close socket during connection failure", e);
            }
            return model;
        }

        InputStream inStream;
        OutputStream outStream;
        try {
            inStream = socket.getInputStream();
            outStream = socket.getOutputStream();
        } catch (IOException cd) {
            Log.e(TAG, "Sockets not created", cd);
            try {
                socket.close();
            } catch (IOException e) {
                Log.e(TAG, "Unable to close socket during connection failure", e);
            }
            return model;
        }

        ByteBuffer outbuf = ByteBuffer.wrap(Builder.CMD_PRINTER_ID_PRINTER_MODEL);
        try {
            outStream.write(outbuf.array());
        } catch (IOException e) {
            e.printStackTrace();
        }
        try {
            Thread.sleep(200);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        int numBytes = 0;
        byte[] buffer = new byte[1024];
        try {
            // A printer that has not answered within the wait above is not read from, since the
            // read would block for good.
            if (inStream.available() == 0) throw new IOException("No reply to the identification command");
            numBytes = inStream.read(buffer);
        } catch (IOException e) {
            e.printStackTrace();
        }

        if (numBytes > 2 && buffer[0] == '_') {
            model = new String(buffer, 1, numBytes - 2);
        }

        try {
            socket.close();
        } catch (IOException e) {
            Log.e(TAG, "Socket close failed", e);
        }
        return model;
    }

    @Override
    public String getModel(SerialPort port) {
        ByteBuffer buffer = ByteBuffer.allocate(1024);
        ByteBuffer outbuf = ByteBuffer.wrap(Builder.CMD_PRINTER_ID_PRINTER_MODEL);
        byte[] writeBuf = outbuf.array();
        port.write(writeBuf.length, writeBuf);

        int bytesAvailable = 0;
        int cnt = 2;
        while (bytesAvailable == 0 && cnt > 0) {
            try {
                Thread.sleep(100);
            } catch (InterruptedException e) {
                e.printStackTrace();
                break;
            }
            bytesAvailable = port.available();
            cnt--;
        }
        String model = CONN_STR_UNKNOWN;
        if (bytesAvailable > 0) {
            int count = port.readInto(buffer, bytesAvailable);
            if (count > 2 && buffer.get(0) == '_') {
                model = new String(buffer.array(), 1, count - 2);
            }
        }
        buffer.clear();
        return model;
    }

    @Override
    public String getUsbSerialNumber() {
        // Returns null unless a USB service exists and reports CONN_STATE_CONNECTED.
        if (mUsbService == null)    return null;
        if (mUsbService.getState() != CONN_STATE_CONNECTED)   return null;

        return mUsbService.getSerial();
    }

    @Override
    public int findUsbPrinters() {
        int count = 0;
        UsbManager usbManager = (UsbManager) mAppContext.getSystemService(Context.USB_SERVICE);
        HashMap<String, UsbDevice> deviceList = usbManager.getDeviceList();

        // Each matching interface posts its own PrinterDevice, so a device exposing two matching
        // interfaces is reported and counted twice.
        for (UsbDevice device : deviceList.values()) {
            int interfaceCount = device.getInterfaceCount();
            for (int i = 0; i < interfaceCount; i++) {
                UsbInterface intf = device.getInterface(i);
                int usbClass = intf.getInterfaceClass();
                int usbInterfaceSubclass = intf.getInterfaceSubclass();
                int usbInterfaceProtocol = intf.getInterfaceProtocol();

                /*
                 * Printer device.
                 */
                if (usbClass == UsbConstants.USB_CLASS_PRINTER
                        && usbInterfaceSubclass == 1
                        && usbInterfaceProtocol == CONN_USB_INTERFACE_PROTOCOL) {

                    // An interface qualifies only with the printer class, subclass 1 and protocol
                    // CONN_USB_INTERFACE_PROTOCOL; the product name, which may be null, drives the
                    // series lookup.
                    String manufacturer = device.getManufacturerName();
                    // The product id is written in decimal, so an id of 0x1234 becomes "4660".
                    String productId = Integer.toString(device.getProductId());
                    String productName = device.getProductName();
                    String series = getSeries(productName);
                    // The device name given by UsbManager serves as the printer's address.
                    String address  = device.getDeviceName();
                    /*
                     * create a printer device and notify to UI Thread
                     */
                    PrinterDevice pd = new PrinterDevice(4, address, manufacturer,
                            productId, productName, series, device);
                    count++;
                    Message msg = mAppHandler.obtainMessage(CONN_MSG_DEVICE_SET, CONN_MSG_PARAM_UNKNOWN, CONN_TYPE_USB.ordinal(), pd);
                    mAppHandler.sendMessage(msg);
                }
            }
        }
        return count;
    }

    @Override
    public int findSerialPrinters() {
        // One SerialSettings object serves all ports; setting keyPrefix to the port name before
        // load makes it read that port's stored values.
        SerialSettings serialSettings = new SerialSettings(mAppContext);
        int count = 0;

        for (PortInfo pi : SerialPortUtil.listPorts().values()) {
            /*
             * Load the stored settings of this port
             */
            serialSettings.keyPrefix = pi.name;
            serialSettings.load();
            int baud = serialSettings.baudRate;
            // The stored baud rate is copied into the PortInfo before openPort, so the port opens
            // at its saved speed.
            pi.settings.baudRate = baud;

            SerialPort port = SerialPortUtil.openPort(pi);
            /*
             * Printer device.
             */
            if (port.handle != 0 && port.isOpen()) {
                String manufacturer = getManufacturer(port);
                String model = getModel(port);
                String series = getSeries(model);
                String productId = CONN_STR_UNKNOWN;
                String address = pi.name;
                /*
                 * create a printer device and notify to UI Thread
                 */
                PrinterDevice pd = new PrinterDevice(8, address, manufacturer,
                        productId, model, series, pi);
                count++;
                Message msg = mAppHandler.obtainMessage(CONN_MSG_DEVICE_SET, CONN_MSG_PARAM_UNKNOWN, CONN_TYPE_SERIAL_PORT.ordinal(), pd);
                mAppHandler.sendMessage(msg);
                // close() does not declare it, but may still raise an IOException
                try {
                    port.close();
                } catch (Exception e) {
                    // Any failure other than an IOException propagates unchanged.
                    if (!(e instanceof IOException))
                        throw e;
                    e.printStackTrace();
                }
            }
        }
        return count;
    }

    @Override
    public void findNetworkPrinters(int timeout) {
        // A scan already running is interrupted and replaced, so the manager keeps a single
        // broadcast thread.
        if (this.mBroadcastThread != null) {
            mBroadcastThread.interrupt();
            mBroadcastThread = null;
        }
        mBroadcastThread = new NetworkBroadcastThread(mAppContext, mAppHandler, timeout);
        mBroadcastThread.start();
        // No count is returned here; the thread is given the application handler and the timeout.
        mBroadcastThread.waitForCompleted();
    }

    @Override
    public String getMacAddressFromArpCache() {
        // With no network connection there is no host address to look up.
        if (this.mHostIPAddr == null)   return null;
        String mac = null;
        FileReader fRd = null;
        try {
            // Reads the kernel ARP table: a header line, then one entry per line with columns for
            // IP address, HW type, flags, HW address, mask and device.
            fRd = new FileReader("/proc/net/arp");
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return mac;
        }

        BufferedReader bufRd = new BufferedReader(fRd);
        try {
            String line;
            while ((line = bufRd.readLine()) != null) {
                if (line.startsWith(this.mHostIPAddr + " ")) {
                    // Splitting on runs of spaces puts the hardware address at index 3; any six
                    // colon-separated pairs are accepted, and the first matching line ends the
                    // search even when its address does not fit.
                    String[] splitted = line.split("[ ]+");
                    String strMac = splitted[3];
                    if (strMac.matches("..:..:..:..:..:..")) {
                        mac = strMac;
                    }
                    break;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                bufRd.close();
                fRd.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return mac;
    }

    @Override
    public String getSeries(String productName) {
        // A USB printer may have no product name string.
        if (productName == null)    return ConnectivityConstants.CONN_STR_UNKNOWN;
        // The first listed series contained anywhere in the name wins, so list order decides
        // between overlapping series names.
        int len = PrinterConstants.PRINTER_MODEL_SERIES.length;
        for (int i = 0; i < len; i++)
            if (productName.contains(PrinterConstants.PRINTER_MODEL_SERIES[i]))
                return PrinterConstants.PRINTER_MODEL_SERIES[i];
        return ConnectivityConstants.CONN_STR_UNKNOWN;
    }

    @Override
    public boolean validateConnection() {
        // Asks the current service whether it is alive; with no link type the answer is false.
        switch (this.mConnType) {
            case CONN_TYPE_BLUETOOTH:
                return this.mBluetoothService.isAlive();
            case CONN_TYPE_NETWORK:
                return this.mNetworkService.isAlive();
            case CONN_TYPE_USB:
                return this.mUsbService.isAlive();
            case CONN_TYPE_SERIAL_PORT:
                return this.mSerialService.isAlive();
        }
        return false;
    }
}
