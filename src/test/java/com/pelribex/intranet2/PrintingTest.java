package com.pelribex.intranet2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import com.pelribex.intranet2.support.AppRun;
import com.pelribex.intranet2.support.RecordingWebView;
import com.pelribex.intranet2.utils.AppPref;
import com.pelribex.intranet2.view.MainActivity;

import java.nio.charset.StandardCharsets;
import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import stubs.NetworkPrinter;

/** Printing from the page: search, set the printer, print receipts, through the app's own joins. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = RecordingWebView.class)
public class PrintingTest {
    /**
     * One server per test, created in setUp and closed in tearDown; the tests read what the app
     * sent through received() and how often it connected through connections().
     */
    private NetworkPrinter printer;

    @Before
    public void setUp() throws Exception {
        com.pelribex.printer.NetworkPrintingTest.searchPortsFree();
        printer = new NetworkPrinter().start();
        // Reset before every test; numberedSeriesKeepsItsZeroPadding sets pushTokenValue again
        // before it starts the app.
        AppPref.pushTokenValue = "";
        AppPref.userNameValue = "";
    }

    @After
    public void tearDown() {
        // Runs before the server closes, so the next test does not start with a printer connection
        // still held through MainActivity's static members.
        MainActivity.disconnectAll();
        printer.close();
    }

    /**
     * Tries each start offset where part still fits and abandons an offset at its first
     * mismatching byte. For data {1,2,3} and part {2,3}, offset 0 fails on its first byte and
     * offset 1 matches, so the result is true. A part longer than data is never tried and gives
     * false, while an empty part matches at offset 0.
     */
    private static boolean contains(byte[] data, byte[] part) {
        outer:
        for (int i = 0; i + part.length <= data.length; i++) {
            for (int j = 0; j < part.length; j++) if (data[i + j] != part[j]) continue outer;
            return true;
        }
        return false;
    }

    /**
     * Polls for up to 8 s until at least one device is listed and the progress bar is no longer
     * visible, running main-thread work every 50 ms. It does not fail on timeout; the assertions
     * that follow catch a search that never ended.
     */
    private static void searchEnds(AppRun run) throws InterruptedException {
        long end = System.currentTimeMillis() + 8000;
        while (System.currentTimeMillis() < end
                && (MainActivity.scannedDevices.isEmpty() || run.activity.binding2.progressBar.getVisibility() == View.VISIBLE)) {
            AppRun.idle();
            Thread.sleep(50);
        }
        AppRun.idle();
    }

    @Test
    public void pageSearchesSetsThePrinterAndPrintsReceipts() throws Exception {
        AppRun run = AppRun.start();
        // The progress bar must already be visible after the single idle that pageSays runs,
        // before any background work has had time to finish.
        run.pageSays("searchPrinters");
        assertEquals(View.VISIBLE, run.activity.binding2.progressBar.getVisibility());
        searchEnds(run);
        assertEquals("127.0.0.1", MainActivity.scannedDevices.get(0).getDeviceName());
        assertEquals(View.GONE, run.activity.binding2.progressBar.getVisibility());

        run.pageSays("{\"action\":\"setPrinter\",\"params\":{\"Value\":\"127.0.0.1\"}}");
        assertEquals("프린터 연결됨: 127.0.0.1", ShadowToast.getTextOfLatestToast());
        // Requiring exactly one connection also catches the app opening a second socket for the
        // same printer.
        AppRun.waitFor(() -> MainActivity.currentPrinter.getMConnected() && printer.connections() == 1);

        // PortNumber 9100 with Count 1 and five lines, using Command values 0, 2, 3 and 7.
        String receipt = "{\"PortNumber\":9100,\"Count\":1,\"LineDataList\":["
                + "{\"Command\":0,\"Value\":\"RECEIPT LINE 1\",\"Bold\":true},"
                + "{\"Command\":0,\"Value\":\"RECEIPT LINE 2\"},"
                + "{\"Command\":2,\"Value\":\"A1234\"},"
                + "{\"Command\":3,\"Value\":\"https://a.portal.example/r/1\",\"BarcodeSize\":4,\"Dimension2DCodeType\":50},"
                + "{\"Command\":7}]}";
        run.pageSays("{\"action\":\"printContents\",\"params\":" + receipt + "}");
        // The content is checked only after the 0x1d 0x56 sequence has arrived.
        AppRun.waitFor(() -> contains(printer.received(), new byte[]{0x1d, 0x56}));
        byte[] bytes = printer.received();
        assertTrue(contains(bytes, "RECEIPT LINE 1".getBytes(StandardCharsets.US_ASCII)));
        assertTrue(contains(bytes, "RECEIPT LINE 2".getBytes(StandardCharsets.US_ASCII)));
        // The byte 5 before the characters equals the length of A1234.
        assertTrue(contains(bytes, new byte[]{0x1d, 0x6b, 0x49, 5, 'A', '1', '2', '3', '4'}));
        // GS ( k: error correction level Q (50), then the stored URL
        assertTrue(contains(bytes, new byte[]{0x1d, 0x28, 0x6b, 0x03, 0x00, 0x31, 0x45, 50}));
        assertTrue(contains(bytes, "https://a.portal.example/r/1".getBytes(StandardCharsets.US_ASCII)));

        // Runs main-thread tasks scheduled up to 3 s ahead, so that the byte count taken next does
        // not include late output from the first print.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        int before = printer.received().length;
        run.pageSays("{\"action\":\"printContents\",\"params\":{\"PortNumber\":9100,\"Count\":1,\"LineDataList\":[]}}");
        // A condition that is never true makes waitFor wait its full 5 s, giving the empty request
        // time to send anything it would.
        AppRun.waitFor(() -> false);
        // An empty LineDataList must add no bytes at all and must not raise the printer-not-found
        // toast.
        assertEquals(before, printer.received().length);
        assertFalse(ShadowToast.getTextOfLatestToast().equals("프린터를 찾을 수 없습니다."));
    }

    @Test
    public void numberedSeriesKeepsItsZeroPadding() throws Exception {
        // Set before start, so anything the activity reads from this value at creation already
        // sees it.
        AppPref.pushTokenValue = "127.0.0.1";
        AppRun run = AppRun.start();
        searchEnds(run);
        run.pageSays("{\"action\":\"setPrinter\",\"params\":{\"Value\":\"127.0.0.1\"}}");
        AppRun.waitFor(() -> MainActivity.currentPrinter.getMConnected() && printer.connections() == 1);

        // No PortNumber is given here. USER_QTY 2 with USER_NUM ending in 002 is expected to print
        // that number and the next one, DS000000610191003, at the same 17-character width with its
        // leading zeros intact.
        run.pageSays("{\"action\":\"printContents\",\"params\":{\"Count\":1,\"USER_NUM\":\"DS000000610191002\","
                + "\"USER_QTY\":2,\"LineDataList\":[{\"Command\":2,\"Value\":\"X\"}]}}");
        // Waits for the second number, because it can only arrive after the first.
        AppRun.waitFor(() -> contains(printer.received(), "DS000000610191003".getBytes(StandardCharsets.US_ASCII)));
        assertTrue(contains(printer.received(), "DS000000610191002".getBytes(StandardCharsets.US_ASCII)));
        assertTrue(contains(printer.received(), "DS000000610191003".getBytes(StandardCharsets.US_ASCII)));
    }
}
