package com.pelribex.printer;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.pelribex.printer.base.PrinterEventListener;
import com.pelribex.printer.command.Builder;
import com.pelribex.printer.image.ImageParser;
import com.pelribex.printer.model.A400;
import com.pelribex.printer.model.ClassUtil;
import com.pelribex.printer.model.NetConfigEthModeInfo;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

import stubs.NetworkPrinter;

/** Printer's calls beyond text, on the stand-in network printer. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PrinterFeaturesTest {
    private NetworkPrinter standIn;
    private final List<Message> messages = new ArrayList<>();
    private Printer printer;
    private PrinterDevice device;

    @Before
    public void setUp() throws Exception {
        // Started before connecting, since connectDevice opens its connection to it.
        standIn = new NetworkPrinter().start();
        Application app = RuntimeEnvironment.getApplication();
        Handler handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                messages.add(Message.obtain(msg));
            }
        };
        PrinterManager manager = new PrinterManager(app, handler, Looper.getMainLooper());
        NetworkPrinterDevice address = new NetworkPrinterDevice("127.0.0.1", 9100, 0, "127.0.0.1", "A400");
        device = new PrinterDevice(2, "127.0.0.1", "PELRIBEX", "Unknown", "A400", "A400", address);
        manager.addPrinterDevice(device);
        printer = manager.connectDevice(device);
        // Every test starts only once code 2 has arrived, so no call races the connection.
        NetworkPrintingTest.waitFor(() -> messages.stream().anyMatch(m -> m.what == 2));
    }

    @After
    public void tearDown() {
        printer.disconnect();
        printer.shutDown();
        standIn.close();
    }

    private void sent(byte[] part) throws InterruptedException {
        NetworkPrintingTest.waitFor(() -> NetworkPrintingTest.contains(standIn.received(), part));
        assertTrue(NetworkPrinter.hex(part) + " in " + NetworkPrinter.hex(standIn.received()),
                NetworkPrintingTest.contains(standIn.received(), part));
    }

    private Message answer(int process) throws InterruptedException {
        // Replies come as code 16 with the process number in arg1.
        NetworkPrintingTest.waitFor(() -> messages.stream().anyMatch(m -> m.what == 16 && m.arg1 == process));
        Message found = null;
        // Takes the latest match and removes it, so a second call for the same process waits for a
        // fresh reply instead of reusing this one; when none arrived in time it returns null.
        for (Message m : messages) if (m.what == 16 && m.arg1 == process) found = m;
        messages.remove(found);
        return found;
    }

    /** Bytes from the printer, handed to the SDK's reply handler as the connection does, with process pending. */
    private void fromPrinter(int process, byte[]... chunks) {
        // Reaches the private handler through the printer's service manager by reflection.
        PrinterHandler handler = ReflectionHelpers.getField(ReflectionHelpers.getField(printer, "mServiceManager"), "mPrinterHandler");
        // A negative process skips setting one, so the chunks arrive with no request set by this
        // call.
        if (process >= 0) handler.setCurrentProcess(process);
        for (byte[] chunk : chunks) {
            // One message per chunk, with arg1 -1 and the chunk length in arg2, so a reply split
            // over chunks has to be joined by the handler itself.
            Message msg = handler.obtainMessage(16, -1, chunk.length, chunk);
            msg.getData().putString("PRINTER.DEVICE.NAME", "127.0.0.1");
            handler.sendMessage(msg);
        }
        // Delivers the queued chunks in order before the test looks for the answer.
        NetworkPrintingTest.idle();
    }

    @Test
    public void imagesPrintAsRasterAndUndefinedNvImagesAreNotSupported() throws Exception {
        Bitmap image = Bitmap.createBitmap(16, 2, Bitmap.Config.ARGB_8888);
        image.eraseColor(Color.WHITE);
        // Only the left half of row 0 is black: 8 of 16 pixels, which is one full byte.
        for (int x = 0; x < 8; x++) image.setPixel(x, 0, Color.BLACK);
        assertEquals(0, printer.printBitmap(image, 1));
        // ESC a 1, then GS v 0 0, 2 bytes wide, 2 rows: left half black on the first row
        sent(new byte[]{0x1b, 0x61, 1, 0x1d, 0x76, 0x30, 0x00, 2, 0, 2, 0, (byte) 0xff, 0x00, 0x00, 0x00});

        Bitmap gray = Bitmap.createBitmap(8, 2, Bitmap.Config.ARGB_8888);
        gray.eraseColor(Color.rgb(128, 128, 128));
        assertEquals(0, printer.printBitmap(gray, 0, 0, ImageParser.DitheringType.FLOYD_STEINBERG));
        // An 8-pixel-wide image is one byte per row; the 128 gray dithers into alternating dots,
        // 0x55 on the first row and its inverse 0xaa on the second.
        sent(new byte[]{0x1d, 0x76, 0x30, 0x00, 1, 0, 2, 0, 0x55, (byte) 0xaa});

        // Raw data with width 8 and height 2 goes out unchanged, one byte per row.
        assertEquals(0, printer.printRasterBitImage(new byte[]{(byte) 0xf0, 0x0f}, 0, 8, 2));
        sent(new byte[]{0x1d, 0x76, 0x30, 0x00, 1, 0, 2, 0, (byte) 0xf0, 0x0f});

        // Expects 2 rather than 0, and after a drain a message with code 132.
        assertEquals(2, printer.removeAllNVImage());
        NetworkPrintingTest.idle();
        assertTrue(messages.stream().anyMatch(m -> m.what == 132));
    }

    @Test
    public void qrCodesPdf417AndDataMatrixAreSentAsTwoDimensionalCodes() throws Exception {
        assertEquals(0, printer.printQrCode("HELLO", 0, 2, 51));
        // The last argument, 51, follows 0x31 0x45, and the store length byte is 5 data bytes plus
        // 3, which gives 8.
        sent(new byte[]{0x1d, 0x28, 0x6b, 0x03, 0x00, 0x31, 0x45, 51, 0x1d, 0x28, 0x6b, 8, 0, 0x31, 0x50, 0x30, 'H', 'E', 'L', 'L', 'O'});
        assertEquals(0, printer.printQrCode("WORLD", 2, 0, 48, 50, 6));
        // With six arguments, the last one, 6, is sent after 0x31 0x43.
        sent(new byte[]{0x1d, 0x28, 0x6b, 0x03, 0x00, 0x31, 0x43, 6});
        // Empty data is refused with 3.
        assertEquals(3, printer.printQrCode("", 0, 0, 48));

        assertEquals(0, printer.printPdf417("PDF-417", 1, 3, 2));
        // The fourth argument, 2, follows 0x30 0x43, and the third, 3, follows 0x30 0x44.
        sent(new byte[]{0x1d, 0x28, 0x6b, 0x03, 0x00, 0x30, 0x43, 2, 0x1d, 0x28, 0x6b, 0x03, 0x00, 0x30, 0x44, 3});
        // Seven data bytes plus 3 give the length byte 10.
        sent(new byte[]{0x1d, 0x28, 0x6b, 10, 0, 0x30, 0x50, 0x30, 'P', 'D', 'F', '-', '4', '1', '7'});

        assertEquals(0, printer.printDataMatrix("DM", 1));
        // Empty data returns 1 here, not the 3 that printQrCode gives.
        assertEquals(1, printer.printDataMatrix("", 1));
    }

    @Test
    public void statusIdentityAndAutomaticStatusComeBackFromThePrinter() throws Exception {
        assertTrue(printer.checkConnection());
        printer.getStatus();
        // Each query's reply comes under its own process number: 3 here, then 5, 4, 6 and 8 below.
        assertArrayEquals(new byte[]{0x16}, (byte[]) answer(3).obj);
        printer.getPaperSensorStatus();
        assertEquals(0, answer(5).arg2 & 0x0c);
        standIn.setPaper(false);
        printer.getPaperSensorStatus();
        assertEquals(0x0c, answer(5).arg2 & 0x0c);
        // Paper is put back so the later queries and the automatic status start from a loaded
        // printer.
        standIn.setPaper(true);
        printer.getOfflineStatus();
        assertEquals(0x12, answer(4).arg2);

        printer.getPrinterId(66);
        assertEquals("PELRIBEX", answer(6).obj);
        printer.getCodePage();
        assertEquals("CP0", answer(8).obj);

        List<String> events = new ArrayList<>();
        printer.setEventListener(new PrinterEventListener() {
            public void onDrawerKickOutConnector(boolean high) { }
            public void onOffline(boolean offline) { events.add("offline=" + offline); }
            public void onCoverOpen(boolean open) { }
            public void onPaperFeedButton(boolean pressed) { }
            public void onAutoCutterError(boolean error) { }
            public void onUnrecoverableError(boolean error) { }
            public void onAutoRecoverableError(boolean error) { }
            public void onPaperNearEnd(boolean nearEnd) { }
            public void onPaperEnd(boolean end) { events.add("paperEnd=" + end); }
        });
        // A reconnect makes a new connection, which reports to the same listener.
        messages.clear();
        // The list was cleared so the wait below sees this connection's code 2, not the one from
        // setUp.
        printer.connect(device);
        NetworkPrintingTest.waitFor(() -> messages.stream().anyMatch(m -> m.what == 2));
        assertEquals(0, printer.setAutoStatusBack(true));
        NetworkPrintingTest.waitFor(() -> events.contains("paperEnd=false"));
        standIn.setPaper(false);
        NetworkPrintingTest.waitFor(() -> events.contains("paperEnd=true"));
        // The event list goes into the failure message; offline=true must also have been reported,
        // although the test changes only the paper state.
        assertTrue(events.toString(), events.containsAll(Arrays.asList("paperEnd=false", "paperEnd=true", "offline=true")));
    }

    @Test
    public void repliesSurviveStatusFramesSplitChunksAndStrayBytes() throws Exception {
        // A normal automatic status frame ahead of a reply is taken off before the reply is read.
        fromPrinter(6, new byte[]{0x10, 0, 0, 0x0f, '_', 'A', '4', '0', '0', 0});
        // The four-byte frame starting with 0x10 is dropped, and the reply after it, stripped of
        // its leading '_' and trailing 0, gives "A400".
        assertEquals("A400", answer(6).obj);
        // NV image key codes split after two bytes still come through.
        fromPrinter(18, new byte[]{55, 114}, new byte[]{64, '0', '7', 0});
        // Six bytes arrive as chunks of two and four; the digits "07" before the trailing 0 give
        // the key code 7.
        assertArrayEquals(new int[]{7}, (int[]) answer(18).obj);
        // After a direct IO reply, a stray chunk is passed on alone, and a lone frame byte too.
        fromPrinter(9, new byte[]{0x16});
        // Removes the process 9 reply so it cannot be mistaken for the answers below.
        answer(9);
        fromPrinter(-1, new byte[]{'A'});
        // With no process set by this call, the stray byte comes back alone as code 16 with arg1
        // 0.
        assertArrayEquals(new byte[]{'A'}, (byte[]) answer(0).obj);
        fromPrinter(-1, new byte[]{'_'});
        // A lone '_', the byte that leads the ID reply above, is not held back waiting for more
        // bytes but is passed on too.
        assertArrayEquals(new byte[]{'_'}, (byte[]) answer(0).obj);
        // An Ethernet search reply is read after the device name and the address length byte.
        byte[] reply = {'R', 'T', 'N', 'E', 'T', 'F', 'O', 'U', 'N', 'D', 4, 'A', '4', '0', '0', 4, 127, 0, 0, 1,
                1, 2, 3, 4, 5, 6, (byte) 255, (byte) 255, (byte) 255, 0, 127, 0, 0, 2, (byte) 0x8c, 0x23, 1};
        NetConfigEthModeInfo info = ClassUtil.getNetworkConfigEthModeInfo(A400.class, reply);
        assertEquals("127.0.0.1/255.255.255.0/127.0.0.2:9100 " + Arrays.toString(new byte[]{1, 2, 3, 4, 5, 6}),
                info.ipAddress + "/" + info.subnet + "/" + info.gateway + ":" + info.port + " " + Arrays.toString(info.macAddress));
    }

    @Test
    public void settingsAndDeviceCommandsReachThePrinter() throws Exception {
        assertEquals(0, printer.setCharacterFont(49));
        sent(new byte[]{0x1b, 0x4d, 49});
        // Only the return code is checked for reverse mode.
        assertEquals(0, printer.setReverseTextMode(true));
        // A kept character size command keeps its size when another is built.
        byte[] doubleSize = Builder.buildCharSize("A400", 0x11);
        Builder.buildCharSize("A400", 0x22);
        // The first array still holds 0x11 after a second build with 0x22, so the two builds do
        // not share one buffer.
        assertEquals(0x11, doubleSize[2]);
        assertEquals(0, printer.setTabPosition(new int[]{8, 16}));
        // Tab stops 8 and 16 are followed by a terminating 0.
        sent(new byte[]{0x1b, 0x44, 8, 16, 0});
        assertEquals(0, printer.kickOutDrawer(0));
        sent(new byte[]{0x1b, 0x70, 0x00, 0x7f, 0x7f, 0x00});
        assertEquals(0, printer.printSelfTest());
        sent(new byte[]{0x1d, 0x28, 0x41, 0x02, 0x00, 0x01, 0x02});
        assertEquals(0, printer.executeDirectIO(new byte[]{0x10, 0x04, 0x01}));
        // The reply to the direct IO bytes comes back under process 9.
        assertArrayEquals(new byte[]{0x16}, (byte[]) answer(9).obj);

        assertEquals(0, printer.setSingleByteFont(16));
        sent(new byte[]{0x1b, 0x74, 16});
        printer.getCodePage();
        // getCodePage reports the page that setSingleByteFont set: "CP16" after 16.
        assertEquals("CP16", answer(8).obj);
        assertEquals(0, printer.printText("café", 0, 0, 0, Locale.KOREA));
        // Although a Korean locale is passed, é goes out as the single byte 0xe9 of the selected
        // page.
        sent(new byte[]{'c', 'a', 'f', (byte) 0xe9});
        // Page 47 is 1250 (Czech), as the code page tables number it.
        assertEquals(0, printer.setSingleByteFont(47));
        sent(new byte[]{0x1b, 0x74, 47});
        assertEquals(0, printer.printText("čas", 0, 0, 0, Locale.KOREA));
        // On page 47, č is sent as 0xe8.
        sent(new byte[]{(byte) 0xe8, 'a', 's'});
    }
}
