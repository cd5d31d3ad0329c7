package com.pelribex.printer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import org.robolectric.RuntimeEnvironment;

import com.pelribex.printer.connectivity.NetworkBroadcastThread;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import stubs.NetworkPrinter;

/** The SDK's network path against the stand-in printer on 127.0.0.1. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class NetworkPrintingTest {
    private NetworkPrinter standIn;
    /**
     * Filled by the handler as the main looper is drained, then searched by message code.
     */
    private final List<Message> messages = new ArrayList<>();
    private PrinterManager manager;

    /** A search keeps its answer ports bound until its last receive times out: waits for them. */
    public static void searchPortsFree() throws InterruptedException {
        // Tries every 100 ms for up to 8 seconds, about 80 attempts; if the ports never come free
        // it returns anyway without failing.
        long end = System.currentTimeMillis() + 8000;
        while (System.currentTimeMillis() < end) {
            // Binding both ports succeeds only when no search holds them, and try-with-resources
            // closes them again at once so the SDK can bind them next.
            try (java.net.DatagramSocket a = new java.net.DatagramSocket(1461);
                 java.net.DatagramSocket b = new java.net.DatagramSocket(32321)) {
                return;
            } catch (java.net.SocketException busy) {
                Thread.sleep(100);
            }
        }
    }

    @Before
    public void setUp() throws Exception {
        System.setProperty(NetworkBroadcastThread.SEARCH_ADDRESS_PROPERTY, "127.0.0.1");
        // Must come before a new search starts, since a search from the previous test may still
        // hold the answer ports.
        searchPortsFree();
        standIn = new NetworkPrinter().start();
        Context context = RuntimeEnvironment.getApplication();
        Handler handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                // The looper recycles a message once handleMessage returns, so a copy is stored to
                // keep its what, args and obj.
                messages.add(Message.obtain(msg));
            }
        };
        manager = new PrinterManager(context, handler, Looper.getMainLooper());
        // Shortens each search's wait for answers, so findPrinters returns soon.
        manager.setNetworkDiscoveryTimeout(1000);
    }

    @After
    public void tearDown() {
        standIn.close();
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void waitFor(java.util.function.BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 5000;
        // Polls every 20 ms for up to 5 seconds, draining the main looper before each sleep so
        // handler messages can make the condition true; on timeout it returns quietly and the
        // caller's own assertion reports the failure.
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        // A last drain delivers messages that arrived during the final sleep before the caller
        // checks.
        shadowOf(Looper.getMainLooper()).idle();
    }

    static boolean contains(byte[] data, byte[] part) {
        outer:
        for (int i = 0; i + part.length <= data.length; i++) {
            for (int j = 0; j < part.length; j++) if (data[i + j] != part[j]) continue outer;
            return true;
        }
        return false;
    }

    private PrinterDevice findStandIn() {
        // findPrinters must return 0, and must return only after the search has ended, because the
        // messages are read right after one drain.
        assertEquals(0, manager.findPrinters(2));
        shadowOf(Looper.getMainLooper()).idle();
        PrinterDevice found = null;
        // Keeps the last device reported with code 69, or null when no printer answered.
        for (Message m : messages) if (m.what == 69) found = (PrinterDevice) m.obj;
        assertTrue("search end message", messages.stream().anyMatch(m -> m.what == 79));
        return found;
    }

    @Test
    public void findsConnectsAndPrintsTextBarcodeAndQrCode() throws Exception {
        PrinterDevice device = findStandIn();
        assertEquals("127.0.0.1", device.getDeviceName());
        assertEquals("A400", device.getModel());

        Printer printer = manager.connectDevice(device);
        // Print calls are made only after code 2 has arrived.
        waitFor(() -> messages.stream().anyMatch(m -> m.what == 2));
        assertEquals(0, printer.printText("HELLO", 0, 0, 0));
        assertEquals(0, printer.lineFeed(1));
        assertEquals(0, printer.print1dBarCode("A123", PrinterConstants.PRINTER_BAR_CODE_CODE128, 2, 80, 0, 2));
        assertEquals(0, printer.printQrCode("https://app.example/", 1, 0, 49));
        assertEquals(0, printer.cutPaper());
        waitFor(() -> contains(standIn.received(), new byte[]{0x1d, 0x28, 0x6b, 0x03, 0x00, 0x31, 0x51, 0x30}));

        byte[] bytes = standIn.received();
        assertTrue(contains(bytes, "HELLO".getBytes(StandardCharsets.US_ASCII)));
        // GS k 73 (Code128), length 4, data
        assertTrue(contains(bytes, new byte[]{0x1d, 0x6b, 0x49, 4, 'A', '1', '2', '3'}));
        // GS ( k store: pL pH = 3 + 20 data bytes, then cn fn m
        assertTrue(contains(bytes, new byte[]{0x1d, 0x28, 0x6b, 23, 0, 0x31, 0x50, 0x30, 'h'}));
        printer.disconnect();
        printer.shutDown();
    }

    @Test
    public void connectingDuringASearchIsRefusedWithoutACrash() throws Exception {
        Thread search = new Thread(() -> manager.findPrinters(2));
        search.start();
        // Gives the search thread time to start, so the connect attempt lands while the search is
        // still running.
        Thread.sleep(300);
        NetworkPrinterDevice address = new NetworkPrinterDevice("127.0.0.1", 9100, 0, "127.0.0.1", "A400");
        // A hand-built device is refused with null during a search, and no exception is thrown.
        assertNull(manager.connectDevice(new PrinterDevice(2, "127.0.0.1", "PELRIBEX", "Unknown", "A400", "A400", address)));
        search.join();
    }

    @Test
    public void searchWithNoPrinterAnsweringEndsEmpty() throws Exception {
        // Closed first so no printer answers; tearDown closes it again.
        standIn.close();
        assertEquals(null, findStandIn());
    }
}
