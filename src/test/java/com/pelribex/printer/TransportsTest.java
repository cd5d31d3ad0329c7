package com.pelribex.printer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothSocket;
import android.hardware.usb.IUsbSerialReader;
import android.hardware.usb.UsbConfiguration;
import android.hardware.usb.UsbConstants;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbDeviceConnection;
import android.hardware.usb.UsbEndpoint;
import android.hardware.usb.UsbInterface;
import android.hardware.usb.UsbManager;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.Parcelable;

import com.pelribex.printer.constants.USBPrinterInfo;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowBluetoothDevice;
import org.robolectric.shadows.ShadowBluetoothSocket;
import org.robolectric.util.ReflectionHelpers;

/** The SDK over USB, Bluetooth and a serial port, each on its stand-in device. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class TransportsTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final List<Message> messages = new ArrayList<>();
    private PrinterManager manager;
    private Handler handler;

    @Before
    public void setUp() {
        handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                messages.add(Message.obtain(msg));
            }
        };
        manager = new PrinterManager(app, handler, Looper.getMainLooper());
    }

    private PrinterDevice found(int what) {
        // Drains the main looper first, then returns the first message with the code, unlike
        // findStandIn, which keeps the last; returns null when none came.
        NetworkPrintingTest.idle();
        for (Message m : messages) if (m.what == what) return (PrinterDevice) m.obj;
        return null;
    }

    private Printer connect(PrinterDevice device) throws InterruptedException {
        Printer printer = manager.connectDevice(device);
        // Waits for code 2 before returning, so callers may print at once.
        NetworkPrintingTest.waitFor(() -> messages.stream().anyMatch(m -> m.what == 2));
        return printer;
    }

    private static String read(InputStream in, int atLeast) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        long end = System.currentTimeMillis() + 5000;
        byte[] buffer = new byte[256];
        // Reads only what is available, so it never blocks on a stream that stays open; it stops
        // after 5 seconds or once atLeast bytes are in.
        while (out.size() < atLeast && System.currentTimeMillis() < end) {
            if (in.available() > 0) out.write(buffer, 0, in.read(buffer));
            else Thread.sleep(10);
        }
        // ISO-8859-1 maps each byte to one char, so the length check and contains work byte for
        // byte.
        return new String(out.toByteArray(), StandardCharsets.ISO_8859_1);
    }

    private static UsbDevice usbPrinter(String name, String productName) {
        // An interface of the printer class with one bulk endpoint each way: 0x01 out and 0x81 in.
        UsbInterface printerInterface = new UsbInterface(0, 0, "printer", UsbConstants.USB_CLASS_PRINTER, 1, 2);
        printerInterface.setEndpoints(new Parcelable[]{
                new UsbEndpoint(0x01, UsbConstants.USB_ENDPOINT_XFER_BULK, 64, 0),
                new UsbEndpoint(0x81, UsbConstants.USB_ENDPOINT_XFER_BULK, 64, 0)});
        UsbConfiguration configuration = new UsbConfiguration(1, "default", 0, 0);
        configuration.setInterfaces(new Parcelable[]{printerInterface});
        // Vendor and product IDs are taken from the A400 entry, so the device carries exactly
        // those IDs.
        USBPrinterInfo info = USBPrinterInfo.A400_PRN_DEVICE;
        return new UsbDevice.Builder(name, info.getVid(), info.getPid(), 0, 0, 0,
                "PELRIBEX", productName, "1.0", new UsbConfiguration[]{configuration}, "SN1",
                false, false, false, false, false).build(new IUsbSerialReader.Stub() {
                    @Override
                    public String getSerial(String packageName) {
                        return "SN1";
                    }
                });
    }

    @Test
    public void usbPrinterIsFoundByItsIdsConnectedAndSentText() throws Exception {
        UsbManager usbManager = app.getSystemService(UsbManager.class);
        // The true argument grants the app permission for the device up front.
        shadowOf(usbManager).addOrUpdateUsbDevice(usbPrinter("/dev/bus/usb/001/002", "A400 Receipt"), true);

        assertEquals(1, manager.findUSBPrinters());
        PrinterDevice device = found(65);
        assertEquals("A400", device.getModel());
        Printer printer = connect(device);
        assertEquals(0, printer.printText("USB LINE 1\nUSB LINE 2\n", 0, 0, 0));
        // Follows the printer's service manager, connection manager and USB service to the open
        // UsbDeviceConnection, whose shadow records the bytes sent out.
        UsbDeviceConnection connection = ReflectionHelpers.getField(
                ReflectionHelpers.getField(ReflectionHelpers.getField(ReflectionHelpers.getField(printer, "mServiceManager"),
                        "mConnManager"), "mUsbService"), "mConnection");
        // The two lines are 22 bytes, so reading stops as soon as both are in.
        assertTrue(read(shadowOf(connection).getOutgoingDataStream(), 22).contains("USB LINE 1\nUSB LINE 2\n"));

        // A printer without a product name is found too, as of an unknown series.
        shadowOf(usbManager).removeUsbDevice(usbPrinter("/dev/bus/usb/001/002", "A400 Receipt"));
        shadowOf(usbManager).addOrUpdateUsbDevice(usbPrinter("/dev/bus/usb/001/003", null), true);
        messages.clear();
        // Discovery runs on a fresh ServiceManager after messages was cleared, so found(65)
        // returns the device at the new path.
        new ServiceManager(1, app, handler, Looper.getMainLooper()).discoverUsbPrinters();
        assertEquals("Unknown", found(65).getModelSimpleName());
    }

    /** Bonds devices to the enabled adapter, given as address and name (null for a name not yet known). */
    private void bond(String... addressesAndNames) {
        BluetoothAdapter adapter = app.getSystemService(BluetoothManager.class).getAdapter();
        shadowOf(adapter).setEnabled(true);
        java.util.Set<BluetoothDevice> bonded = new java.util.HashSet<>();
        // Takes the arguments in pairs; an odd count reads past the end of the array.
        for (int i = 0; i < addressesAndNames.length; i += 2) {
            BluetoothDevice device = ShadowBluetoothDevice.newInstance(addressesAndNames[i]);
            shadowOf(device).setName(addressesAndNames[i + 1]);
            bonded.add(device);
        }
        // Replaces the adapter's bonded set with exactly these devices.
        shadowOf(adapter).setBondedDevices(bonded);
    }

    @Test
    public void bondedBluetoothPrinterIsFoundConnectedAndSentText() throws Exception {
        bond("00:19:01:AA:BB:CC", "A400-BT", "11:22:33:44:55:66", "Headset");

        // The headset is bonded too, but only the printer is counted.
        assertEquals(1, manager.findBluetoothPrinters());
        PrinterDevice device = found(68);
        // The device name reported is the Bluetooth address.
        assertEquals("00:19:01:AA:BB:CC", device.getDeviceName());
        Printer printer = connect(device);
        assertEquals(0, printer.printText("BT LINE 1\nBT LINE 2\n", 0, 0, 0));
        // Walks from the printer to the connected thread's socket, whose shadow collects what the
        // SDK writes in its output sink.
        BluetoothSocket socket = ReflectionHelpers.getField(ReflectionHelpers.getField(ReflectionHelpers.getField(
                ReflectionHelpers.getField(ReflectionHelpers.getField(printer, "mServiceManager"), "mConnManager"),
                "mBluetoothService"), "mConnectedThread"), "mmSocket");
        ShadowBluetoothSocket shadowSocket = Shadow.extract(socket);
        // Twenty bytes cover both 10-byte lines.
        assertTrue(read(shadowSocket.getOutputStreamSink(), 20).contains("BT LINE 1\nBT LINE 2\n"));
    }

    @Test
    public void bluetoothSearchesSkipUnnamedDevicesAndDoNotWaitOnASilentPrinter() throws Exception {
        bond("00:19:01:AA:BB:01", "A400-BT", "00:19:01:AA:BB:02", null);

        // The unnamed device is left out, so only one printer is counted.
        assertEquals(1, manager.findBluetoothPrinters());
        NetworkPrintingTest.idle();
        messages.clear();
        // Discovery runs directly on its own thread, so a hang shows up as a live thread instead
        // of blocking the test.
        Thread search = new Thread(new ServiceManager(1, app, handler, Looper.getMainLooper())::discoverBluetoothPrinters);
        search.start();
        search.join(5000);
        // Discovery must have ended within the 5-second join.
        assertFalse(search.isAlive());
        PrinterDevice device = found(68);
        assertEquals("00:19:01:AA:BB:01", device.getDeviceName());
        // A printer found this way reports "Unknown" as its manufacturer.
        assertEquals("Unknown", device.getManufacturer());
    }

    @Test
    public void serialPrinterOnAPseudoTerminalIsFoundConnectedAndSentTextAndAMissingPortFails() throws Exception {
        File received = File.createTempFile("serial", ".bin");
        // The helper is a prebuilt binary under target/native and is given the file to write into.
        Process standIn = new ProcessBuilder(new File("target/native/serial_printer").getAbsolutePath(), received.getPath()).start();
        try {
            // The helper's first line of output names the port it offers.
            String port = new BufferedReader(new InputStreamReader(standIn.getInputStream())).readLine();
            // Both the property and setSerialPorts get the real port and a path that does not
            // exist.
            System.setProperty("pelribex.serial.ports", port + ",/dev/pelribex-missing");
            manager.setSerialPorts(new String[]{port, "/dev/pelribex-missing"});

            // Only the real port is found; the missing path is left out.
            assertEquals(1, manager.findSerialPrinters());
            PrinterDevice device = found(67);
            assertEquals(port, device.getDeviceName());
            assertEquals("PELRIBEX", device.getManufacturer());
            Printer printer = connect(device);
            assertEquals(0, printer.printText("SERIAL LINE 1\nSERIAL LINE 2\n", 0, 0, 0));
            // Waits for the last line's text, then checks that both lines arrived in order.
            NetworkPrintingTest.waitFor(() -> readQuietly(received).contains("SERIAL LINE 2"));
            assertTrue(readQuietly(received).contains("SERIAL LINE 1\nSERIAL LINE 2\n"));

            messages.clear();
            manager.addPrinterDevice(device);
            // A second Printer with its own handler still feeds the same list, so its failure code
            // can be awaited.
            Printer missing = new Printer(app, new Handler(Looper.getMainLooper()) {
                @Override
                public void handleMessage(Message msg) {
                    messages.add(Message.obtain(msg));
                }
            }, Looper.getMainLooper());
            // Connecting to a path with no device must report code 3 rather than throw.
            missing.connect(new serial.PortInfo("/dev/pelribex-missing", "missing"));
            NetworkPrintingTest.waitFor(() -> messages.stream().anyMatch(m -> m.what == 3));
            assertTrue(messages.stream().anyMatch(m -> m.what == 3));
        } finally {
            // Runs even on failure, so neither the helper process nor the property outlives the
            // test.
            standIn.destroy();
            System.clearProperty("pelribex.serial.ports");
        }
    }

    private static String readQuietly(File file) {
        try {
            return new String(Files.readAllBytes(file.toPath()), StandardCharsets.ISO_8859_1);
        } catch (Exception e) {
            // An unreadable file reads as empty, so waitFor simply keeps polling.
            return "";
        }
    }
}
