/*
 * Starts MainActivity under Robolectric, keeps its controller, activity and MainFragment for the
 * tests, and lets a test act as the web page by calling the fragment's JavaScript bridge. idle and
 * waitFor run queued main-thread work; waitFor also polls a condition against the real clock, so
 * background threads have time to finish. web returns the RecordingWebView shadow of the
 * fragment's web view.
 */
package com.pelribex.intranet2.support;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;

import app.main.MainFragment;

import com.pelribex.intranet2.R;
import com.pelribex.intranet2.view.MainActivity;

import java.util.Collections;
import java.util.Map;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;

/** Runs the main screen in Robolectric and acts as the page would. */
public final class AppRun {
    public final ActivityController<MainActivity> controller;
    public final MainActivity activity;
    public final MainFragment fragment;

    public AppRun(Intent intent) {
        // FileProvider keeps the paths it resolved in a static cache; each test has its own files.
        ((java.util.Map<?, ?>) org.robolectric.util.ReflectionHelpers.getStaticField(
                androidx.core.content.FileProvider.class, "sCache")).clear();
        // setup takes the activity through creation to a resumed, visible state before the
        // fragment is looked up.
        controller = Robolectric.buildActivity(MainActivity.class, intent).setup();
        activity = controller.get();
        fragment = (MainFragment) activity.getSupportFragmentManager().findFragmentById(R.id.MainFragment);
        // Runs whatever the activity posted during setup, so tests start from a settled screen.
        idle();
    }

    public static AppRun start() {
        return new AppRun(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
    }

    public static void idle() {
        // Runs every task already due on the main looper without moving its clock forward.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lets background work run, delivering what it posts to the main thread, for up to 5 s. */
    public static void waitFor(java.util.function.BooleanSupplier condition) throws InterruptedException {
        // Returns without failing when time runs out. waitFor(() -> false) therefore always waits
        // the full 5 s, and the tests use it as a fixed pause.
        long end = System.currentTimeMillis() + 5000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            idle();
            Thread.sleep(20);
        }
        idle();
    }

    public RecordingWebView web() {
        // Casting to RecordingWebView works only in tests that configure that shadow in @Config.
        return Shadow.extract((WebView) fragment.mainWebView);
    }

    /** The page calls android.setMessage(message). */
    public void pageSays(String message) {
        fragment.webViewManager.bridge.setMessage(message);
        // Runs the main-thread work the bridge posted in response to the message.
        idle();
    }

    public static WebResourceRequest request(String url) {
        // A main-frame GET with a user gesture, no redirect and no headers, for calling the web
        // view's request hooks directly.
        return new WebResourceRequest() {
            public Uri getUrl() { return Uri.parse(url); }
            public boolean isForMainFrame() { return true; }
            public boolean isRedirect() { return false; }
            public boolean hasGesture() { return true; }
            public String getMethod() { return "GET"; }
            public Map<String, String> getRequestHeaders() { return Collections.emptyMap(); }
        };
    }
}
