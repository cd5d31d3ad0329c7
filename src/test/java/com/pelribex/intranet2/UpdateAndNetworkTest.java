/*
 * Checks the update prompt, the APK download and install hand-off, and how the app reacts to
 * losing and regaining the network. The update tests run a local ApiServer whose reported latest
 * version decides whether the dialog that updateDialog looks for appears, and versionChecks counts
 * the app's version requests. The download test plays the DownloadManager's part itself: it writes
 * the file, marks the request done and sends the completion broadcast. The network test calls the
 * NetworkMonitor's callback directly and follows the monitor state, the fragment's offline layout
 * and pendingRestore flag, and NetworkState.connected.
 */
package com.pelribex.intranet2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.DownloadManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.os.Environment;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import app.network.NetworkAvailable;
import app.network.NetworkLost;
import app.network.NetworkMonitor;
import app.network.NetworkState;

import com.pelribex.intranet2.support.AppRun;
import com.pelribex.intranet2.support.RecordingWebView;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkCapabilities;

import stubs.ApiServer;

/** App update and network state. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = RecordingWebView.class)
public class UpdateAndNetworkTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Returns the first showing dialog with the update title, or null when none is showing. Every
     * shown dialog is cast to AlertDialog, so any other kind of dialog in the list would throw.
     */
    private static AlertDialog updateDialog() {
        for (android.app.Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing() && "업데이트 알림".equals(shadowOf((AlertDialog) dialog).getTitle().toString())) {
                return (AlertDialog) dialog;
            }
        }
        return null;
    }

    @Test
    public void newerVersionShowsTheUpdateDialogOnceAndOlderNone() throws Exception {
        try (ApiServer api = new ApiServer(18089).start()) {
            // With 1.0.10 reported as the latest version, the app is expected to show the update
            // dialog.
            api.setLatestVersion("1.0.10");
            AppRun run = AppRun.start();
            AppRun.waitFor(() -> updateDialog() != null);
            assertNotNull(updateDialog());
            ((MainApplication) app).networkMonitor.callback.onLost(null);
            AppRun.waitFor(() -> false);
            // Counts every dialog ever shown with the update title, including dismissed ones, so a
            // repeat would make this 2.
            long shown = ShadowDialog.getShownDialogs().stream()
                    .filter(d -> "업데이트 알림".equals(shadowOf((AlertDialog) d).getTitle().toString())).count();
            assertEquals(1, shown);
            // The negative button must close the dialog.
            updateDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
            AppRun.idle();
            assertNull(updateDialog());

            api.setLatestVersion("0.9.9");
            // The count is taken before the new start, so the wait below ends only after that
            // start has checked the version.
            int checks = api.versionChecks();
            AppRun.start();
            AppRun.waitFor(() -> api.versionChecks() > checks);
            // A further 5 s, so a late dialog would have time to appear before the assertion.
            AppRun.waitFor(() -> false);
            assertNull(updateDialog());
        }
    }

    @Test
    public void updateDownloadsTheApkAndStartsTheInstaller() throws Exception {
        try (ApiServer api = new ApiServer(18089).start()) {
            api.setLatestVersion("2.0.0");
            // Lets the app install packages, so the flow can go on to the installer.
            shadowOf(app.getPackageManager()).setCanRequestPackageInstalls(true);
            AppRun.start();
            AppRun.waitFor(() -> updateDialog() != null);
            updateDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            AppRun.idle();

            DownloadManager dm = app.getSystemService(DownloadManager.class);
            DownloadManager.Request request = shadowOf(dm).getRequest(0);
            // The download comes from the server's files/update.apk, and its destination file ends
            // in the same name.
            assertEquals(api.baseUrl() + "files/update.apk", shadowOf(request).getUri().toString());
            assertTrue(shadowOf(request).getDestination().toString().endsWith("update.apk"));

            File apk = new File(app.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), "update.apk");
            // Writes the file where the app expects it, since no real download takes place.
            Files.write(apk.toPath(), new byte[]{0x50, 0x4b});
            shadowOf(request).setStatus(DownloadManager.STATUS_SUCCESSFUL);
            // The broadcast carries id 0, the same id the request was read by above.
            app.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).setPackage(app.getPackageName())
                    .putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, 0L));
            AppRun.idle();

            Intent installer = shadowOf(app).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, installer.getAction());
            assertEquals("application/vnd.android.package-archive", installer.getType());
            assertEquals("content://com.pelribex.intranet2.provider", installer.getData().toString().substring(0, 41));
        }
    }

    @Test
    public void lostNetworkShowsOfflineAndItsReturnReloadsThePage() throws Exception {
        AppRun run = AppRun.start();
        NetworkMonitor monitor = ((MainApplication) app).networkMonitor;
        ConnectivityManager cm = app.getSystemService(ConnectivityManager.class);
        Network network = cm.getActiveNetwork();

        // Reports the active network lost directly through the monitor's callback.
        monitor.callback.onLost(network);
        AppRun.waitFor(() -> monitor.state.getValue() instanceof NetworkLost);
        AppRun.waitFor(() -> run.fragment.pendingRestore);
        assertTrue(run.fragment.pendingRestore);
        assertEquals(View.VISIBLE, run.fragment.binding.offlineLayout.getVisibility());
        assertFalse(NetworkState.connected);

        // Cleared first, so the assertion below can only pass on a postUrl made after the network
        // returns.
        run.web().postedUrl = null;
        NetworkCapabilities capabilities = ShadowNetworkCapabilities.newInstance();
        shadowOf(capabilities).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
        shadowOf(capabilities).addCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED);
        // Gives the network internet and validated capabilities before reporting it available
        // again.
        shadowOf(cm).setNetworkCapabilities(network, capabilities);
        monitor.callback.onAvailable(network);
        AppRun.waitFor(() -> !run.fragment.pendingRestore);

        assertTrue(monitor.state.getValue() instanceof NetworkAvailable);
        assertEquals(View.GONE, run.fragment.binding.offlineLayout.getVisibility());
        assertEquals(View.VISIBLE, run.fragment.mainWebView.getVisibility());
        assertEquals("https://app.example/", run.web().postedUrl);
        assertTrue(NetworkState.connected);
    }
}
