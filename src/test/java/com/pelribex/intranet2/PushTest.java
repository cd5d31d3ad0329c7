/*
 * Checks the app's push handling by feeding intents to MyFirebaseMessagingService in the form
 * Firebase uses, and by driving the main screen through AppRun. deliver and message build and hand
 * over those intents, and notifications are read back from Robolectric's NotificationManager
 * shadow, each with the intent saved in its tap PendingIntent. Token registration is checked
 * against a local ApiServer on port 18089, which records each registration form it receives. The
 * consent test presses the dialog buttons and answers the permission request itself by calling
 * onRequestPermissionsResult.
 */
package com.pelribex.intranet2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;

import androidx.appcompat.app.AlertDialog;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.pelribex.intranet2.fcm.MyFirebaseMessagingService;
import com.pelribex.intranet2.support.AppRun;
import com.pelribex.intranet2.support.RecordingWebView;
import com.pelribex.intranet2.utils.AppPref;
import com.pelribex.intranet2.view.MainActivity;

import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubs.ApiServer;

/** Push messages, the push token and the phone-number consent. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = RecordingWebView.class)
public class PushTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Creates a fresh service for each message and passes the intent to onStartCommand. The test
     * relies on the FirebaseMessagingService base class choosing the handler from the intent's
     * action: a messaging event or a new token.
     */
    private void deliver(Intent message) {
        Robolectric.buildService(MyFirebaseMessagingService.class, message).create().startCommand(0, 1);
    }

    /**
     * Treats the arguments as alternating key and value extras, so message("title", "A", "body",
     * "B") gives two extras. An odd number of arguments throws when the last key has no value at i
     * + 1.
     */
    private static Intent message(String... keysAndValues) {
        Intent intent = new Intent(FirebaseMessagingService.ACTION_MESSAGING_EVENT);
        for (int i = 0; i < keysAndValues.length; i += 2) intent.putExtra(keysAndValues[i], keysAndValues[i + 1]);
        return intent;
    }

    @Test
    public void startKeepsThePushTokenAndANewTokenReplacesIt() {
        AppRun.start();
        // The token must already exist once the app has started, with the "standin:" prefix; the
        // failure message shows the token that was actually found.
        assertTrue(AppPref.getPushToken(), AppPref.getPushToken().startsWith("standin:"));

        // Setting the flag first lets the last assertion show that a new token clears it.
        AppPref.setTokenReg(true);
        deliver(new Intent(FirebaseMessagingService.ACTION_NEW_TOKEN).putExtra("token", "renewed"));
        assertEquals("renewed", AppPref.getPushToken());
        assertFalse(AppPref.getTokenReg());
    }

    @Test
    public void eachMessageNotifiesOnceAndItsTapOpensTheUrl() {
        NotificationManager manager = app.getSystemService(NotificationManager.class);
        // Uses Firebase's notification-payload keys for the title and body, with the target under
        // "link".
        deliver(message("gcm.notification.title", "공지", "gcm.notification.body", "새 글",
                "link", "https://a.portal.example/notice/1"));
        assertEquals(1, shadowOf(manager).size());
        Notification shown = shadowOf(manager).getAllNotifications().get(0);
        assertEquals("fcm_default_channel", shown.getChannelId());
        // The tap intent is read back from the PendingIntent, so the test can check its target
        // activity and its notiUrl extra without sending it.
        Intent tap = shadowOf(shown.contentIntent).getSavedIntent();
        assertEquals(MainActivity.class.getName(), tap.getComponent().getClassName());
        assertEquals("https://a.portal.example/notice/1", tap.getStringExtra("notiUrl"));

        // Here the title, body and target arrive as plain data keys, with the target under "url"
        // instead of "link".
        deliver(message("title", "결재", "body", "요청", "url", "https://a.portal.example/sign/2"));
        Notification data = shadowOf(manager).getAllNotifications().get(0);
        assertEquals("결재", shadowOf(data).getContentTitle().toString());
        assertEquals("https://a.portal.example/sign/2", shadowOf(data.contentIntent).getSavedIntent().getStringExtra("notiUrl"));

        deliver(message("title", "알림", "body", "링크 없음"));
        // A message with neither link nor url must still give notiUrl an empty string rather than
        // leaving the extra unset.
        assertEquals("", shadowOf(shadowOf(manager).getAllNotifications().get(0).contentIntent).getSavedIntent().getStringExtra("notiUrl"));
    }

    @Test
    public void theUserFromThePageRegistersTheTokenOnce() throws Exception {
        // The try-with-resources closes the server on port 18089 even when an assertion fails.
        try (ApiServer api = new ApiServer(18089).start()) {
            AppRun run = AppRun.start();
            run.pageSays("{\"id\":\"u100\",\"name\":\"홍길동\"}");
            // Waits until the first registration has set the token-registered flag.
            AppRun.waitFor(AppPref::getTokenReg);
            // The same user again, which must not cause a second registration.
            run.pageSays("{\"id\":\"u100\",\"name\":\"홍길동\"}");
            // A full 5 s wait, so that a second registration, if one were sent, would reach the
            // server before the count is checked.
            AppRun.waitFor(() -> false);

            // The one form must carry the current push token, the page's id and name, and the
            // program value "intranet".
            assertEquals(1, api.registrations().size());
            Map<String, String> form = api.registrations().get(0);
            assertEquals(AppPref.getPushToken(), form.get("token"));
            assertEquals("u100", form.get("id"));
            assertEquals("홍길동", form.get("name"));
            assertEquals("intranet", form.get("program"));
            assertTrue(AppPref.getTokenReg());
        }
    }

    @Test
    public void consentAsksForThePhoneNumberOrClosesWithAMessage() {
        AppRun run = AppRun.start();
        // The consent dialog is the latest dialog right after start.
        AlertDialog consent = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(app.getString(R.string.consent_title), shadowOf(consent).getTitle().toString());
        // Not cancelable, so it can only close through one of its buttons.
        assertFalse(shadowOf(consent).isCancelable());
        consent.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppRun.idle();
        // Uses the request code Robolectric recorded, so the activity matches the answer to its
        // own request.
        ShadowActivity.PermissionsRequest request = shadowOf(run.activity).getLastRequestedPermission();
        assertEquals(Manifest.permission.READ_PHONE_NUMBERS, request.requestedPermissions[0]);
        run.activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals("전화번호 접근 권한이 거부되었습니다.", ShadowToast.getTextOfLatestToast());

        // A second, fresh activity shows the consent dialog again, this time for the negative
        // button.
        AppRun second = AppRun.start();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        AppRun.idle();
        assertEquals("동의하지 않으셨습니다.", ShadowToast.getTextOfLatestToast());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }
}
