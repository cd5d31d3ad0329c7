/*
 * Discovers printers over USB, serial ports, paired Bluetooth and the network, keeps them in one
 * shared device set, and opens a Printer for a chosen device. findPrinters runs the per-transport
 * searches picked by a bit mask, always in the order USB, serial, Bluetooth, network, and posts
 * handler messages when discovery starts, when it ends, and for each device found over USB, serial
 * and Bluetooth; startDiscovery runs the same search on a new thread. Each search adds
 * PrinterDevice entries to mDevices, which getDeviceList copies out by device name. connectDevice
 * first checks the device against the live system state through the lookupDevice overloads. The
 * serial and Bluetooth query helpers send manufacturer and model commands and strip one byte from
 * each end of a reply that starts with '_'.
 */
package com.pelribex.printer;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.Context;
import android.hardware.usb.UsbConstants;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbInterface;
import android.hardware.usb.UsbManager;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import com.pelribex.hardware.serial.SerialPort;
import com.pelribex.printer.base.BasePrinterManager;
import com.pelribex.printer.command.Builder;
import com.pelribex.printer.connectivity.NetworkBroadcastThread;
import com.pelribex.printer.constants.USBPrinterInfo;

import serial.PortInfo;
import serial.SerialPortUtil;
import serial.SerialSettings;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.ByteBuffer;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The constructor creates mDevices as a concurrent set, so the worker thread started by
 * startDiscovery can add entries while getDeviceList iterates them.
 */
final public class PrinterManager extends BasePrinterManager
{
    /**
     * isTargetDevice compares these against the first three octets of a Bluetooth address.
     * Bluetooth discovery and Bluetooth lookup both ignore any bonded device whose address starts
     * with none of them.
     */
    private final static String[] BLUETOOTH_ADDRESS_PREFIXES = {
            "00:19:01", "74:F0:7D", "40:19:20",
            "10:23:81", "C4:5B:BE"
    };

    private static final String TAG = PrinterManager.class.getSimpleName();

    /**
     * Opens an insecure RFCOMM socket, sends the manufacturer query and reads the reply. If socket
     * creation, connect, stream access or the write fails, it returns "Unknown" after closing what
     * was opened. The adapter argument is not used.
     */
    private String getManufacturer(BluetoothAdapter adapter, BluetoothDevice device)
    {
        final String defaultResult = "Unknown";
        BluetoothSocket socket;

        // Service UUID for the RFCOMM socket; getModel uses the same value.
        UUID REFCOMM_UUID = UUID.fromString("00001101-0000-1000-8000-00805f9B34fb");

        String result = defaultResult;
        // The read loop places each chunk at offset bytesRead, so a reply is limited to this
        // buffer's 1024 bytes.
        byte[] buffer = new byte[1024];

        try
        {
            socket =
                    device.createInsecureRfcommSocketToServiceRecord(REFCOMM_UUID);
        } catch (IOException e)
        {
            Log.e(TAG, "Socket create failed", e);
            return defaultResult;
        }

        try
        {
            // connect blocks until the link is up or fails. A failure here is caught as any
            // Exception, while getModel catches only IOException.
            socket.connect();
        } catch (Exception connectException)
        {
            Log.w(TAG, "Unable to connect socket", connectException);
            try
            {
                socket.close();
            } catch (Exception closeException)
            {
                Log.e(TAG, "Unable to close socket during connection failure", closeException);
            }

            return defaultResult;
        }

        InputStream inputStream;
        OutputStream outputStream;

        // Get the socket streams
        try
        {
            inputStream = socket.getInputStream();
            outputStream = socket.getOutputStream();
        } catch (Exception e)
        {
            Log.e(TAG, "Sockets not created", e);
            try
            {
                socket.close();
            } catch (Exception ex)
            {
                Log.e(TAG, "Unable to close socket during connection failure", ex);
            }

            return defaultResult;
        }

        final ByteBuffer cmdBuffer = ByteBuffer.wrap(Builder.CMD_PRINTER_ID_MANUFACTURER);

        int readMax = 0, bytesRead = 0;

        try
        {
            outputStream.write(cmdBuffer.array());
        } catch (IOException e)
        {
            Log.e(TAG, "Socket write failed", e);
            try
            {
                inputStream.close();
                outputStream.close();
                socket.close();
            } catch (IOException e1)
            {
                Log.e(TAG, "Socket close failed", e1);
            }

            return defaultResult;
        }

        try
        {
            // The first read blocks until at least one byte arrives. The loop then drains whatever
            // available() reports, sleeping 100 ms after each chunk so late bytes can arrive
            // before the next check.
            bytesRead = inputStream.read(buffer);

            // Keep reading while more data is available.
            readMax = inputStream.available();
            while (readMax > 0)
            {
                // Reads at most readMax bytes at the current end of the data. A -1 result ends the
                // loop and leaves bytesRead negative, so the parsing below keeps the default
                // result.
                int bytesReadCurr = inputStream.read(buffer, bytesRead, readMax);
                if (bytesReadCurr < 0)
                {
                    bytesRead = bytesReadCurr;
                    break;
                }

                bytesRead += bytesReadCurr;
                readMax = inputStream.available();

                try
                {
                    Thread.sleep(100L);
                } catch (InterruptedException e)
                {
                    e.printStackTrace();
                }
            }
        } catch (IOException e)
        {
            e.printStackTrace();
        }

        if (bytesRead > 0)
        {
            // Example: with 6 bytes read and buffer[0] == '_', new String(buffer, 1, 4) drops the
            // '_' and the last byte. A reply of 1 or 2 bytes keeps "Unknown".
            if (buffer[0] == '_')
            {
                // discard leading and trailing characters
                if (bytesRead > 2)
                    result = new String(buffer, 1, bytesRead - 2);
            }
        }

        // Reached also after a read IOException, which was only printed, so the streams and the
        // socket are still closed on that path.
        try
        {
            inputStream.close();
            outputStream.close();
            socket.close();
        } catch (IOException e1)
        {
            Log.e(TAG, "Socket close failed", e1);
        }

        return result;
    }

    /**
     * Follows the same socket sequence as the Bluetooth getManufacturer but sends the model query,
     * and catches only IOException on connect and stream access. It also sleeps 100 ms after the
     * first read before checking available(), which gives the rest of a multi-part reply time to
     * arrive.
     */
    private String getModel(BluetoothAdapter adapter, BluetoothDevice device)
    {
        final String defaultResult = "Unknown";
        BluetoothSocket socket;

        UUID REFCOMM_UUID = UUID.fromString("00001101-0000-1000-8000-00805f9B34fb");

        String result = defaultResult;
        byte[] buffer = new byte[1024];

        try
        {
            socket =
                    device.createInsecureRfcommSocketToServiceRecord(REFCOMM_UUID);
        } catch (IOException e)
        {
            Log.e(TAG, "Socket create failed", e);
            return defaultResult;
        }

        try
        {
            socket.connect();
        } catch (IOException connectException)
        {
            try
            {
                socket.close();
            } catch (IOException closeException)
            {
                Log.e(TAG, "Unable to close socket during connection failure", closeException);
            }

            return defaultResult;
        }

        InputStream inputStream;
        OutputStream outputStream;

        // Get the socket streams
        try
        {
            inputStream = socket.getInputStream();
            outputStream = socket.getOutputStream();
        } catch (IOException e)
        {
            Log.e(TAG, "Sockets not created", e);
            try
            {
                socket.close();
            } catch (IOException closeException)
            {
                Log.e(TAG, "Unable to close socket during connection failure", closeException);
            }

            return defaultResult;
        }

        final ByteBuffer cmdBuffer = ByteBuffer.wrap(Builder.CMD_PRINTER_ID_PRINTER_MODEL);

        int readMax = 0, bytesRead = 0;

        try
        {
            outputStream.write(cmdBuffer.array());
        } catch (IOException e)
        {
            e.printStackTrace();
            try
            {
                inputStream.close();
                outputStream.close();
                socket.close();
            } catch (IOException e1)
            {
                Log.e(TAG, "Socket close failed", e1);
            }

            return defaultResult;
        }

        try
        {
            bytesRead = inputStream.read(buffer);

            try
            {
                Thread.sleep(100L);
            } catch (InterruptedException e)
            {
                e.printStackTrace();
            }

            // Keep reading while more data is available.
            readMax = inputStream.available();
            while (readMax > 0)
            {
                int bytesReadCurr = inputStream.read(buffer, bytesRead, readMax);
                if (bytesReadCurr < 0)
                {
                    bytesRead = bytesReadCurr;
                    break;
                }

                bytesRead += bytesReadCurr;
                readMax = inputStream.available();

                try
                {
                    Thread.sleep(100L);
                } catch (InterruptedException e)
                {
                    e.printStackTrace();
                }
            }
        } catch (IOException e)
        {
            e.printStackTrace();
        }

        // At least 3 bytes are needed before parsing. Example: 10 bytes starting with '_' become a
        // length of 8 taken from index 1, so the '_' and the final byte are dropped.
        if (bytesRead > 2)
        {
            if (buffer[0] == '_')
            {
                // discard leading and trailing characters
                bytesRead -= 2;
                result = new String(buffer, 1, bytesRead);
            }
        }

        try
        {
            inputStream.close();
            outputStream.close();
            socket.close();
        } catch (IOException e1)
        {
            Log.e(TAG, "Socket close failed", e1);
        }

        return result;
    }

    /**
     * A serial port counts as present when the current SerialPortUtil listing holds a port with
     * the same name; other PortInfo fields are not compared.
     */
    private boolean lookupDevice(PortInfo deviceInfo)
    {
        Map<String, PortInfo> ports = SerialPortUtil.listPorts();

        for (PortInfo portInfo : ports.values())
        {
            if (portInfo.name.equals(deviceInfo.name))
                return true;
        }

        return false;
    }

    /**
     * Matches by getDeviceName among the devices UsbManager lists now. A device that was unplugged
     * and reattached under a different name is therefore not found.
     */
    private boolean lookupDevice(UsbDevice device)
    {
        UsbManager manager =
                (UsbManager) mAppContext.getSystemService(Context.USB_SERVICE);
        HashMap<String, UsbDevice> devices = manager.getDeviceList();
        Iterator<UsbDevice> deviceIterator;
        deviceIterator = devices.values().iterator();

        while (deviceIterator.hasNext())
        {
            UsbDevice tmpDevice = deviceIterator.next();
            if (tmpDevice.getDeviceName().equals(device.getDeviceName()))
                return true;
        }

        return false;
    }

    /**
     * Returns true only when Bluetooth exists and is enabled, and the address belongs to a bonded
     * device that passes isTargetDevice. An unpaired or filtered-out printer is reported absent
     * even if it is in range.
     */
    private boolean lookupDevice(BluetoothDevice bluetoothDevice)
    {
        String address;
        boolean found = false;
        BluetoothAdapter mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();

        if (mBluetoothAdapter == null)
        {
            // Device does not support Bluetooth
            Log.w(TAG, "Bluetooth is not available");
            return found;
        }

        // Bluetooth must be enabled on the device
        if (!mBluetoothAdapter.isEnabled())
        {
            Log.w(TAG, "Requested that Bluetooth be enabled");
            return found;
        }

        // Query paired devices
        Set<BluetoothDevice> pairedDevices = mBluetoothAdapter.getBondedDevices();

        // If there are paired devices
        if (pairedDevices.size() > 0)
        {
            // Loop through paired devices
            for (BluetoothDevice device : pairedDevices)
            {
                if (!isTargetDevice(device, BLUETOOTH_ADDRESS_PREFIXES))
                    continue;

                address = device.getAddress();

                if (address.equals(bluetoothDevice.getAddress()))
                {
                    found = true;
                    break;
                }
            }
        }

        return found;
    }

    /**
     * Checks only the network cache filled by the last findNetworkPrinters or addPrinterDevice,
     * comparing addresses, and sends no network traffic.
     */
    private boolean lookupDevice(NetworkPrinterDevice device)
    {
        Collection<NetworkPrinterDevice> devices = mNetPrinterDevices.values();
        for (NetworkPrinterDevice d : devices)
        {
            if (d.getAddress().equals(device.getAddress()))
                return true;
        }

        return false;
    }

    /**
     * Dispatches on the type codes used across this class and casts the stored context to the
     * matching type. Any other code yields false, so connectDevice refuses such a device.
     */
    private boolean lookupDevice(PrinterDevice device)
    {
        switch (device.getDeviceType())
        {
            case 1: // Bluetooth
                BluetoothDevice btDevice = (BluetoothDevice) device.getDeviceContext();
                return lookupDevice(btDevice);
            case 2: // network
                NetworkPrinterDevice tcpDevice = (NetworkPrinterDevice) device.getDeviceContext();
                return lookupDevice(tcpDevice);
            case 4: // USB
                UsbDevice usbDevice = (UsbDevice) device.getDeviceContext();
                return lookupDevice(usbDevice);
            case 8: // serial port
                PortInfo deviceInfo = (PortInfo) device.getDeviceContext();
                return lookupDevice(deviceInfo);
        }

        return false;
    }

    /**
     * Writes the manufacturer query, then polls available() up to 3 times at 100 ms intervals; a
     * port silent for about 300 ms yields "N/A". "N/A" means no reply, while "Unknown" means a
     * reply that was too short or lacked the leading '_'. findSerialPrinters uses this difference
     * to skip ports that never answer. An interrupt ends the polling early.
     */
    private String getManufacturer(SerialPort serialPort)
    {
        String result = "N/A";
        ByteBuffer buff = ByteBuffer.allocate(1024); // maximum of 1024 bytes

        final ByteBuffer cmdBuffer = ByteBuffer.wrap(Builder.CMD_PRINTER_ID_MANUFACTURER);
        final byte[] cmd = cmdBuffer.array();
        serialPort.write(cmd.length, cmd);

        int avail = 0;
        int retry = 3;

        while (avail == 0 && retry > 0)
        {
            try
            {
                Thread.sleep(100L);
            } catch (InterruptedException e)
            {
                e.printStackTrace();
                break;
            }

            avail = serialPort.available();
            retry--;
        }

        if (avail > 0)
        {
            result = "Unknown";
            int readCount;
            // Reads only the byte count from the last available() call; bytes that arrive
            // afterwards are not read here.
            readCount = serialPort.readInto(buff, avail);
            if (readCount > 0)
            {
                if (buff.get(0) == '_') // discard the first and last character received
                {
                    if (readCount > 2)
                        result = new String(buff.array(), 1, readCount - 2);
                }
            }
        }

        buff.clear();

        return result;
    }

    /**
     * Uses the same polling as the serial getManufacturer but sends the model query. The result
     * stays "N/A" with no reply and becomes "Unknown" for a reply under 3 bytes or one without the
     * leading '_'.
     */
    private String getModel(SerialPort serialPort)
    {
        int bytesRead = 0;
        String result = "N/A";

        ByteBuffer buff = ByteBuffer.allocate(1024); // maximum of 1024 bytes
        final ByteBuffer cmdBuffer = ByteBuffer.wrap(Builder.CMD_PRINTER_ID_PRINTER_MODEL);
        final byte[] cmd = cmdBuffer.array();

        serialPort.write(cmd.length, cmd);

        int avail = 0;
        int retry = 3;

        while (avail == 0 && retry > 0)
        {
            try
            {
                Thread.sleep(100L);
            } catch (InterruptedException e)
            {
                e.printStackTrace();
                break;
            }

            avail = serialPort.available();
            retry--;
        }

        if (avail > 0)
        {
            result = "Unknown";
            bytesRead = serialPort.readInto(buff, avail);
            // Example: 8 bytes read, the first being '_', give the 6 bytes from index 1 as the
            // model string.
            if (bytesRead > 2)
            {
                if (buff.get(0) == '_') // discard the first and last character received
                {
                    bytesRead -= 2;
                    result = new String(buff.array(), 1, bytesRead);
                }
            }
        }

        buff.clear();

        return result;
    }

    /**
     * Stores the context, handler and looper that connectDevice passes to each new Printer, and
     * starts with empty device, network and port-filter collections.
     */
    public PrinterManager(Context appContext, Handler appHandler, Looper looper)
    {
        mAppContext = appContext;
        mAppHandler = appHandler;
        mLooper = looper;
        mNetPrinterDevices = new HashMap<>();
        mDevices = ConcurrentHashMap.newKeySet();
        mPortFilters = new HashSet<>();
    }

    /**
     * Returns without change if lookupDevice already finds the device. Otherwise it stores the
     * context in the network cache by address and adds the device to mDevices, so the context must
     * be a NetworkPrinterDevice for the cast to succeed.
     */
    @Override
    public void addPrinterDevice(PrinterDevice newDevice)
    {
        if (lookupDevice(newDevice))
            return;

        NetworkPrinterDevice netDevice = (NetworkPrinterDevice) newDevice.getDeviceContext();
        mNetPrinterDevices.put(netDevice.getAddress(), netDevice);
        mDevices.add(newDevice);

        return;
    }

    /**
     * Returns null when the context or handler is missing, the device is null, or lookupDevice no
     * longer finds the device. Otherwise it creates a Printer and calls connect, and the outcome
     * of connect is not checked before the Printer is returned.
     */
    @Override
    public Printer connectDevice(PrinterDevice device)
    {
        Printer printer;

        if (mAppContext == null || mAppHandler == null)
            return null;

        if (device == null)
            return null;

        if (!lookupDevice(device))
            return null;

        printer = new Printer(mAppContext, mAppHandler, mLooper);
        printer.connect(device);

        return printer;
    }

    /**
     * Looks only at bonded devices. Each must pass the address prefix filter and have a name that
     * starts with an entry of PRINTER_MODEL_SERIES, and that entry becomes the simple model name.
     * Each match is posted with what 68 and arg2 1, the Bluetooth type code. Returns the number
     * added, which is 0 when Bluetooth is absent or switched off.
     */
    @Override
    public int findBluetoothPrinters()
    {
        int counter = 0;

        Set<BluetoothDevice> pairedDevices;

        BluetoothAdapter mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();

        if (mBluetoothAdapter == null)
        {
            // Device does not support Bluetooth
            Log.w(TAG, "Bluetooth is not available");
            return counter;
        }

        // Bluetooth must be enabled on the device
        if (!mBluetoothAdapter.isEnabled())
        {
            Log.w(TAG, "Requested that Bluetooth be enabled");
            return counter;
        }

        pairedDevices = mBluetoothAdapter.getBondedDevices();
        Set<String> nameList = new HashSet<>();

        // If there are paired devices
        if (pairedDevices.size() > 0)
        {
            // Loop through paired devices
            for (BluetoothDevice device : pairedDevices)
            {
                if (!isTargetDevice(device, BLUETOOTH_ADDRESS_PREFIXES))
                    continue;

                device.getAddress();
                String name = device.getName();
                // A name not yet known matches no series.
                if (name == null)
                    continue;

                for (String productName : PrinterConstants.PRINTER_MODEL_SERIES)
                {
                    if (name.startsWith(productName))
                    {
                        PrinterDevice printerDevice = new PrinterDevice(1,
                                device.getAddress(), "Printco",
                                "Unknown", name, productName, device);
                        mDevices.add(printerDevice);
                        counter++;

                        /* notify the handler of the new Bluetooth device */
                        Message msg = mAppHandler.obtainMessage(68,
                                -1, 1, printerDevice);
                        mAppHandler.sendMessage(msg);

                        // Stops at the first matching series, so a device is added only once even
                        // when several series prefixes match its name.
                        break;
                    }
                }
            }
        }

        return counter;
    }

    /**
     * Clears the network cache, interrupts any earlier broadcast thread and starts a new
     * NetworkBroadcastThread with mNetworkDiscoveryTimeout. waitForCompleted blocks the caller
     * until that thread reports completion. Each address in the returned map becomes a type-2
     * PrinterDevice that uses the model name for both model fields. Unlike the other searches, it
     * posts no message per device.
     */
    @Override
    public int findNetworkPrinters()
    {
        int counter = 0;

        if (mNetPrinterDevices != null)
        {
            mNetPrinterDevices.clear();
        }

        if (mBroadcastThread != null)
        {
            // The earlier thread is interrupted but not joined before the new one starts.
            mBroadcastThread.interrupt();
            mBroadcastThread = null;
        }

        mBroadcastThread = new NetworkBroadcastThread(mAppContext, mAppHandler, mNetworkDiscoveryTimeout);
        mBroadcastThread.start();

        /* wait for the thread to stop */
        mBroadcastThread.waitForCompleted();

        // Replaces the cache with the thread's map, so network lookups and addPrinterDevice work
        // against this map from now on.
        mNetPrinterDevices = mBroadcastThread.getNetworkPrinterDevices();

        Set<String> ipAddresses;
        int numFound = mNetPrinterDevices.size();

        if (numFound > 0)
        {
            ipAddresses = mNetPrinterDevices.keySet();
            for (String ipAddress : ipAddresses)
            {
                NetworkPrinterDevice tmpDevice = mNetPrinterDevices.get(ipAddress);
                PrinterDevice printerDevice = new PrinterDevice(2,
                        tmpDevice.getAddress(), "PRINTCO",
                        "Unknown", tmpDevice.getModelName(), tmpDevice.getModelName(), tmpDevice);

                mDevices.add(printerDevice);
                ++counter;
            }
        }

        return counter;
    }

    /**
     * Searches synchronously for printers on the connections selected by the option bits.
     *
     * @param options - bit mask of device types to search (1 Bluetooth, 2 network, 4 USB, 8 serial)
     *
     * @return 0 on success, 1 if the context or the handler is missing
     */
    @Override
    public int findPrinters(int options)
    {
        // The device set is cleared on every run, so devices from an earlier search disappear even
        // for types not selected now. The network cache, by contrast, is cleared only when the
        // network bit is set.
        if (mAppContext == null || mAppHandler == null)
            return 1;

        /* clear the device cache */
        if (mDevices != null)
            mDevices.clear();

        /* save the options */
        mDiscoveryOptions = options;

        /* notify the handler that discovery started */
        Message msg = mAppHandler.obtainMessage(62, -1, -1, null);
        // The searches below run on the calling thread in a fixed order whatever the bits are. For
        // example, options 5 runs the USB search, then the Bluetooth search.
        mAppHandler.sendMessage(msg);

        /* search for USB printers before anything else */
        if ((options & 4) == 4)
            findUSBPrinters();

        /* discover the serial printers */
        if ((options & 8) == 8)
            findSerialPrinters();

        /* search for Bluetooth devices */
        if ((options & 1) == 1)
            findBluetoothPrinters();

        /* search for printer on the network */
        if ((options & 2) == 2)
            findNetworkPrinters();


        /* notify the handler that discovery finished */
        msg = mAppHandler.obtainMessage(79, -1, -1, null);
        // The finish message follows all selected searches, and 0 is returned even when nothing
        // was found.
        mAppHandler.sendMessage(msg);

        return 0;
    }

    /**
     * For each listed port, loads the settings stored under the port name to set the baud rate,
     * opens the port, and probes it only if it is in mPortFilters. A description starting with
     * "COM" is matched against the filters, and otherwise the name is. With no filters set through
     * setSerialPorts, no port is probed. A port counts as a printer when the manufacturer query
     * gets any reply; the model query then supplies the model and series. Each find is posted with
     * what 67 and arg2 8.
     */
    @Override
    public int findSerialPrinters()
    {
        int counter = 0;

        String productName;
        String model;

        SerialSettings settings = new SerialSettings(mAppContext);

        final Map<String, PortInfo> ports = SerialPortUtil.listPorts();

        for (PortInfo portInfo : ports.values())
        {
            settings.keyPrefix = portInfo.name;
            settings.load();

            portInfo.settings.baudRate = settings.baudRate;

            SerialPort port = SerialPortUtil.openPort(portInfo);
            // A port with a zero handle or one that is not open is skipped without calling close.
            if (port.handle == 0 || !port.isOpen())
                continue;
            else
            {
                boolean lookupPort;
                if (portInfo.description.startsWith("COM"))
                    lookupPort = lookupSerialPortFromFilter(portInfo.description);
                else
                    lookupPort = lookupSerialPortFromFilter(portInfo.name);
                
                if (lookupPort)
                {
                    // need to send command to identify printer
                    productName = getManufacturer(port);

                    if (!productName.equals("N/A"))
                    {
                        model = getModel(port);
                        String modelSimpleName = getSeries(model);
                        PrinterDevice customerDisplayDevice = new PrinterDevice(8,
                                portInfo.name, productName, "Unknown", model, modelSimpleName, portInfo);

                        mDevices.add(customerDisplayDevice);
                        ++counter;

                        /* notify the handler of the new serial device */
                        Message msg = mAppHandler.obtainMessage(67,
                                -1, 8, customerDisplayDevice);
                        mAppHandler.sendMessage(msg);
                    }
                }
                // Every opened port is closed after probing, whether or not it matched a filter. A
                // RuntimeException from close is printed and the scan goes on to the next port.
                try
                {
                    port.close();
                } catch (RuntimeException e)
                {
                    e.printStackTrace();
                }
            }
        }

        return counter;
    }

    /**
     * Returns the first PRINTER_MODEL_SERIES entry found anywhere in the model string, so the
     * array order decides between overlapping names. An input of "N/A" or "Unknown" yields
     * "Unknown" unless it happens to contain a series name.
     */
    private String getSeries(String model)
    {
        int len = PrinterConstants.PRINTER_MODEL_SERIES.length;

        for (int i = 0; i < len; i++)
        {
            if (model.contains(PrinterConstants.PRINTER_MODEL_SERIES[i]))
                return PrinterConstants.PRINTER_MODEL_SERIES[i];
        }

        return "Unknown";
    }

    /**
     * Exact, case-sensitive comparison against the names last given to setSerialPorts.
     */
    private boolean lookupSerialPortFromFilter(String portName)
    {
        Iterator<String> it;

        it = mPortFilters.iterator();

        while (it.hasNext())
        {
            String portFilter = it.next();
            if (portFilter.equals(portName))
                return true;
        }

        return false;
    }

    /**
     * Scans the interfaces of every attached USB device and records the device at its first
     * interface with printer class, subclass 1 and protocol 2. The break ensures one PrinterDevice
     * per USB device even when it has several such interfaces. The model comes from
     * getProductName, and the product ID is stored as a decimal string. Each find is posted with
     * what 65 and arg2 4.
     */
    @Override
    public int findUSBPrinters()
    {
        int counter = 0;

        String productName;

        UsbManager manager =
                (UsbManager) mAppContext.getSystemService(Context.USB_SERVICE);
        HashMap<String, UsbDevice> devices = manager.getDeviceList();
        Iterator<UsbDevice> deviceIterator;
        deviceIterator = devices.values().iterator();

        while (deviceIterator.hasNext())
        {
            UsbDevice device = deviceIterator.next();
            int count = device.getInterfaceCount();

            for (int idx = 0; idx < count; idx++)
            {
                UsbInterface iface = device.getInterface(idx);
                int classID = iface.getInterfaceClass();
                int subClassID = iface.getInterfaceSubclass();
                int protocolID = iface.getInterfaceProtocol();

                productName = getProductName(device.getVendorId(), device.getProductId());
                if (classID == UsbConstants.USB_CLASS_PRINTER &&
                        subClassID == 1 /* printer */ &&
                        protocolID == 2 /* bidirectional */)
                {
                    PrinterDevice printerDevice = new PrinterDevice(4,
                            device.getDeviceName(), device.getManufacturerName(),
                            Integer.toString(device.getProductId()), productName, productName, device);

                    mDevices.add(printerDevice);
                    ++counter;

                    /* notify the handler of the new USB device */
                    Message msg = mAppHandler.obtainMessage(65,
                            -1, 4, printerDevice);
                    mAppHandler.sendMessage(msg);
                    break;
                }
            }
        }

        return counter;
    }

    /**
     * Returns null rather than an empty map when nothing is cached. Each value is a new
     * PrinterDevice built from the cached fields, but the device context object itself is shared.
     * Keys are device names, so of two devices with the same name only the last one iterated
     * remains.
     */
    @Override
    public HashMap<String, PrinterDevice> getDeviceList()
    {
        if (mDevices == null || mDevices.size() == 0)
            return null;

        HashMap<String, PrinterDevice> retvals = new HashMap<>();

        for (PrinterDevice pd : mDevices)
        {
            PrinterDevice device = new PrinterDevice(pd.getDeviceType(),
                    pd.getDeviceName(), pd.getManufacturer(),
                    pd.getProductID(),
                    pd.getModel(),
                    pd.getModelSimpleName(),
                    pd.getDeviceContext());
            retvals.put(pd.getDeviceName(), device);
        }

        return retvals;
    }

    /**
     * Searches PRINTER_MODEL_USB_INFO in order for an exact vendor and product ID pair. With no
     * match it returns the UNKNOWN_DEVICE entry's name rather than null.
     */
    @Override
    public String getProductName(int vid, int pid)
    {
        for (USBPrinterInfo usbInfo : PrinterConstants.PRINTER_MODEL_USB_INFO)
        {
            if (vid == usbInfo.getVid() && pid == usbInfo.getPid())
                return usbInfo.getDeviceName();
        }

        return USBPrinterInfo.UNKNOWN_DEVICE.getDeviceName();
    }

    /**
     * Compares the first 8 characters of the address, which are three octets and their colons,
     * with each prefix, ignoring case. A null device, a null or empty prefix array, or an address
     * shorter than 8 characters returns false. Example: "74:f0:7d:12:34:56" becomes "74:F0:7D" and
     * matches.
     */
    public boolean isTargetDevice(BluetoothDevice device, String[] prefixes)
    {
        if (device == null)
            return false;
        if (prefixes == null || prefixes.length == 0)
            return false;

        String deviceAddress = device.getAddress();
        if (deviceAddress == null || deviceAddress.length() < 8)
            return false;
        deviceAddress = deviceAddress.substring(0, 8).toUpperCase(); // XX:XX:XX

        for (String prefix : prefixes)
        {
            if (deviceAddress.equalsIgnoreCase(prefix))
                return true;
        }

        return false;
    }

    /**
     * Stored for the next findNetworkPrinters, which passes it to NetworkBroadcastThread.
     */
    @Override
    public void setNetworkDiscoveryTimeout(int ms)
    {
        mNetworkDiscoveryTimeout = ms;
    }

    /**
     * Replaces the filter set used by findSerialPrinters, and duplicate names collapse into one
     * entry. Null or empty input leaves the set empty, so no serial port is probed.
     */
    @Override
    public void setSerialPorts(String[] ports)
    {
        if (mPortFilters != null)
            mPortFilters.clear();

        if (ports != null && ports.length != 0)
        {
            for (int i = 0; i < ports.length; i++)
                mPortFilters.add(ports[i]);
        }

        return;
    }

    /**
     * Asynchronous form of findPrinters. It checks the same context and handler preconditions,
     * stores the options and returns 0 at once, while a new thread runs the search. Results reach
     * the app only through the handler messages.
     */
    @Override
    public int startDiscovery(int options)
    {
        if (mAppContext == null || mAppHandler == null)
            return 1;

        mDiscoveryOptions = options;

        new Thread(new Runnable()
        {
            @Override
            public void run()
            {
                findPrinters(mDiscoveryOptions);
            }
        }).start();

        return 0;
    }
}
