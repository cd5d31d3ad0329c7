/*
 * Checks the start-up path. IntroActivity, after a delayed step, starts MainActivity and finishes.
 * MainActivity hosts an added MainFragment with its binding, and the activity has a network
 * monitor. The second test shows that refusing every requested permission still reaches the main
 * screen. Robolectric only records started intents, so each test reads the next intent from the
 * shadow and builds the activity from it when it needs one.
 */
package com.pelribex.intranet2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.os.Looper;

import androidx.fragment.app.Fragment;

import app.main.MainFragment;

import com.pelribex.intranet2.view.MainActivity;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The app's start: the splash, then the main screen with the portal fragment. */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Test
    public void launchShowsMainActivityWithMainFragment() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.POST_NOTIFICATIONS);
        IntroActivity intro = Robolectric.buildActivity(IntroActivity.class).setup().get();
        // Advancing the main looper by 600 ms lets the splash's delayed step run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));

        Intent next = shadowOf(intro).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(intro.isFinishing());

        // Building MainActivity from the recorded intent keeps any extras the splash put on it.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        Fragment fragment = main.getSupportFragmentManager().findFragmentById(R.id.MainFragment);
        assertTrue(fragment instanceof MainFragment);
        assertTrue(fragment.isAdded());
        assertNotNull(((MainFragment) fragment).binding);
        assertNotNull(main.networkMonitor);
    }

    @Test
    public void deniedPermissionsStillLeadToTheMainScreen() {
        // With nothing granted, the splash requests permissions. Robolectric records this both as
        // the last permission request and as a started intent with ACTION_REQUEST_PERMISSIONS.
        IntroActivity intro = Robolectric.buildActivity(IntroActivity.class).setup().get();
        org.robolectric.shadows.ShadowActivity.PermissionsRequest request = shadowOf(intro).getLastRequestedPermission();
        assertTrue(java.util.Arrays.asList(request.requestedPermissions).contains(Manifest.permission.CAMERA));
        assertEquals(android.content.pm.PackageManager.ACTION_REQUEST_PERMISSIONS,
                shadowOf(intro).getNextStartedActivity().getAction());

        // The refusal is delivered by calling onRequestPermissionsResult with the request's own
        // code and PERMISSION_DENIED for every requested permission. The activity therefore treats
        // it as the answer to its own request.
        int[] denied = new int[request.requestedPermissions.length];
        java.util.Arrays.fill(denied, android.content.pm.PackageManager.PERMISSION_DENIED);
        intro.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, denied);
        // The same 600 ms of looper time as after a grant is enough to reach MainActivity.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        assertEquals(MainActivity.class.getName(), shadowOf(intro).getNextStartedActivity().getComponent().getClassName());
    }
}
