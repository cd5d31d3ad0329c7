/*
 * Exercises the barcode scan the page requests and the shake gesture on the main screen.
 * StandInCamera takes the place of CameraX: after the page sends requestBarcode, the app binds its
 * use cases and sets an analyzer, and the tests push bitmaps through that analyzer, either blank
 * frames or codes drawn by code() with ZXing. A decoded code is expected to reach the page as a
 * setMessage('...') call and to close the scan dialog. The shake test sends one accelerometer
 * event through Robolectric's SensorManager shadow, answers the page's JavaScript callback by
 * hand, and checks that the listener is removed on pause and added back on resume.
 */
package com.pelribex.intranet2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorManager;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.MultiFormatWriter;

import com.pelribex.intranet2.support.AppRun;
import com.pelribex.intranet2.support.RecordingWebView;
import com.pelribex.intranet2.support.StandInCamera;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** Barcode scan from the page's request, and the shake that loads the page's shake URL. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {RecordingWebView.class, StandInCamera.Provider.class, StandInCamera.Cameras.class,
        StandInCamera.Analysis.class})
public class ScanAndShakeTest {
    private final Application app = RuntimeEnvironment.getApplication();

    // StandInCamera keeps its state in static fields, which would otherwise carry over from an
    // earlier test.
    @Before
    public void setUp() {
        StandInCamera.reset();
    }

    // Asks ZXing for a 300-pixel-wide matrix, 300 tall for a QR code and 120 for other formats. It
    // draws the matrix black on a white bitmap 40 pixels larger in each dimension, offset by 20,
    // so every code has a 20-pixel white border around it.
    private static Bitmap code(BarcodeFormat format, String text) throws Exception {
        BitMatrix matrix = new MultiFormatWriter().encode(text, format, 300, format == BarcodeFormat.QR_CODE ? 300 : 120);
        Bitmap bitmap = Bitmap.createBitmap(matrix.getWidth() + 40, matrix.getHeight() + 40, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.WHITE);
        for (int y = 0; y < matrix.getHeight(); y++)
            for (int x = 0; x < matrix.getWidth(); x++)
                if (matrix.get(x, y)) bitmap.setPixel(x + 20, y + 20, Color.BLACK);
        return bitmap;
    }

    private static void scan(AppRun run) throws InterruptedException {
        run.pageSays("requestBarcode");
        // Returns once the app has set an analyzer and bound at least one use case, so frames
        // delivered after this reach the app.
        AppRun.waitFor(StandInCamera::analyzing);
    }

    @Test
    public void codesInFramesReachThePageAndBlankFramesDoNot() throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        AppRun run = AppRun.start();
        scan(run);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());

        // A plain white 200 by 200 frame holds no code, so nothing may reach the page and scanning
        // must go on.
        Bitmap blank = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
        blank.eraseColor(Color.WHITE);
        StandInCamera.deliver(blank);
        // A full 5 s wait, so any result from the blank frame would have time to show up.
        AppRun.waitFor(() -> false);
        assertNull(run.web().getLastEvaluatedJavascript());
        assertTrue(run.fragment.isScanning);

        StandInCamera.deliver(code(BarcodeFormat.CODE_128, "A-1234"));
        AppRun.waitFor(() -> run.web().getLastEvaluatedJavascript() != null);
        assertEquals("setMessage('A-1234')", run.web().getLastEvaluatedJavascript());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertFalse(run.fragment.isScanning);

        scan(run);
        StandInCamera.deliver(code(BarcodeFormat.QR_CODE, "https://a.portal.example/item/9"));
        // The last script is still the earlier setMessage('A-1234') call, so waiting for "item"
        // waits for the new result instead of returning at once.
        AppRun.waitFor(() -> run.web().getLastEvaluatedJavascript().contains("item"));
        assertEquals("setMessage('https://a.portal.example/item/9')", run.web().getLastEvaluatedJavascript());
    }

    @Test
    public void cancelOrNoCameraEndsTheScanAndARequestWhileScanningIsIgnored() throws Exception {
        AppRun run = AppRun.start();
        // Without camera permission the request only asks for it, so no scan starts here.
        run.pageSays("requestBarcode");
        assertEquals(Manifest.permission.CAMERA, shadowOf(run.activity).getLastRequestedPermission().requestedPermissions[0]);
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);

        scan(run);
        // A second request during a scan must bind nothing more, which the unchanged size of bound
        // shows.
        int binds = StandInCamera.bound.size();
        run.pageSays("requestBarcode");
        assertEquals(binds, StandInCamera.bound.size());
        // Cancelling the dialog must end the scan.
        ShadowDialog.getLatestDialog().cancel();
        AppRun.idle();
        assertFalse(run.fragment.isScanning);

        // With no back camera the request must end with the camera-not-found toast and leave
        // scanning off.
        StandInCamera.hasBackCamera = false;
        run.pageSays("requestBarcode");
        AppRun.waitFor(() -> "카메라를 찾을 수 없습니다.".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("카메라를 찾을 수 없습니다.", ShadowToast.getTextOfLatestToast());
        assertFalse(run.fragment.isScanning);

        // Restoring the camera shows that a scan can start again after that failure.
        StandInCamera.hasBackCamera = true;
        scan(run);
        assertTrue(run.fragment.isScanning);
    }

    @Test
    public void shakeAsksThePageForItsShakeUrlAndLoadsIt() {
        SensorManager sensors = app.getSystemService(SensorManager.class);
        Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
        shadowOf(sensors).addSensor(accelerometer);
        AppRun run = AppRun.start();

        // The vector (40, 5, 9.8) has a magnitude of about 41.5, over four times the 9.8 of
        // gravity alone.
        SensorEvent event = SensorEventBuilder.newBuilder(accelerometer, new float[]{40f, 5f, 9.8f}).build();
        shadowOf(sensors).sendSensorEventToListeners(event);
        assertEquals("getShakeTargetUrl()", run.web().getLastEvaluatedJavascript());
        // The callback gets the page's result as a JSON string with its quotes, and the app must
        // load the URL without them.
        run.web().getLastEvaluatedJavascriptCallback().onReceiveValue("\"https://a.portal.example/shake\"");
        assertEquals("https://a.portal.example/shake", run.web().getLastLoadedUrl());

        // Pausing must unregister the shake listener and resuming must register it again.
        run.controller.pause();
        assertFalse(shadowOf(sensors).hasListener(run.fragment.shakeAndBrightnessController));
        run.controller.resume();
        assertTrue(shadowOf(sensors).hasListener(run.fragment.shakeAndBrightnessController));
    }
}
