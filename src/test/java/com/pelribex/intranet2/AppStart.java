/*
 * Runs the app's start-up against a local ApiServer on port 18089 and prints, rather than asserts,
 * what ends up on screen: the activities shown, the WebView's last URL and posted body, each
 * dialog's title and message, and the latest toast. The server reports 1.0.1 as the latest
 * version, so whatever the app does with that version shows up among the printed dialogs. The
 * steps follow AppStartTest, with extra waiting for the server's replies.
 */
package com.pelribex.intranet2;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.TextView;

import app.main.MainFragment;

import com.pelribex.intranet2.support.RecordingWebView;
import com.pelribex.intranet2.view.MainActivity;

import java.nio.charset.StandardCharsets;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubs.ApiServer;

/**
 * The app's start in Robolectric, as Android runs it, printing what a person would see. Not a
 * test: run it with  mvn -q test -Dtest=AppStart -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = RecordingWebView.class)
public class AppStart {

    @Test
    public void start() throws Exception {
        // try-with-resources closes the server when the run ends, even if a step throws, so port
        // 18089 is free for the next run.
        try (ApiServer api = new ApiServer(18089).start()) {
            api.setLatestVersion("1.0.1");
            System.out.println("API stand-in: " + api.baseUrl() + " (latest version 1.0.1)");
            // The permissions are granted up front, as in AppStartTest, so the run takes the path
            // where nothing is refused.
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.POST_NOTIFICATIONS);
            IntroActivity intro = Robolectric.buildActivity(IntroActivity.class).setup().get();
            System.out.println("shown: " + intro.getClass().getSimpleName());
            // 600 ms of main-looper time lets the splash's delayed step run. Robolectric only
            // records the intent that step starts, so MainActivity is then built from that intent
            // by hand.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
            Intent next = shadowOf(intro).getNextStartedActivity();
            MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
            System.out.println("shown: " + main.getClass().getSimpleName());
            // Twenty rounds of a 100 ms real sleep followed by a looper idle give work on other
            // threads, such as the calls to the server, about two seconds to finish. Results those
            // threads post back are then handled on the main thread.
            for (int i = 0; i < 20; i++) {
                Thread.sleep(100);
                shadowOf(Looper.getMainLooper()).idle();
            }
            MainFragment fragment = (MainFragment) main.getSupportFragmentManager().findFragmentById(R.id.MainFragment);
            // Shadow.extract returns the RecordingWebView shadow set in @Config, which records the
            // URLs loaded and any data posted.
            RecordingWebView web = Shadow.extract((WebView) fragment.mainWebView);
            System.out.println("web view: " + web.getLastLoadedUrl());
            if (web.postedData != null) {
                System.out.println("posted: " + new String(web.postedData, StandardCharsets.UTF_8));
            }
            // Each dialog's title and message are looked up by the AppCompat alert title id and
            // android.R.id.message. Either can be absent, and then an empty string is printed in
            // its place.
            for (Dialog dialog : ShadowDialog.getShownDialogs()) {
                TextView title = dialog.findViewById(androidx.appcompat.R.id.alertTitle);
                TextView message = dialog.findViewById(android.R.id.message);
                System.out.println("dialog: " + (title != null ? title.getText() : "") + " / "
                        + (message != null ? message.getText() : ""));
            }
            if (ShadowToast.shownToastCount() > 0) {
                System.out.println("toast: " + ShadowToast.getTextOfLatestToast());
            }
        }
    }
}
