/*
 * Exercises the main screen's portal WebView by calling its WebViewClient, WebChromeClient,
 * download listener and page bridge as the page itself would, through AppRun and the
 * RecordingWebView and RecordingPrintManager shadows. Each test starts its own run. It then checks
 * what the app did: URLs loaded or posted, views shown or hidden, intents started, dialogs,
 * toasts, download requests and print jobs. Files the app reads, such as those under
 * files/secrets, are written before the run starts, and AppRun.idle runs posted work before it is
 * checked.
 */
package com.pelribex.intranet2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.DownloadManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.util.Pair;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.app.AlertDialog;

import app.main.MainFragment;

import com.pelribex.intranet2.support.AppRun;
import com.pelribex.intranet2.support.RecordingPrintManager;
import com.pelribex.intranet2.support.RecordingWebView;
import com.pelribex.intranet2.view.MainActivity;

import java.io.File;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Base64;
import java.util.concurrent.atomic.AtomicReference;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

/** The main screen: the portal in the WebView, acted on as the page would. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {RecordingWebView.class, RecordingPrintManager.class})
public class MainScreenTest {
    // The Robolectric application of the current test, used for shadows, system services and the
    // files directory.
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void portalLoadsByPostWithTheEncryptedPhoneNumber() throws Exception {
        // The number is read through TelephonyManager, which needs READ_PHONE_NUMBERS. The key and
        // IV files are written under files/secrets before the start, so the app has them when it
        // builds the post.
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_NUMBERS);
        shadowOf(app.getSystemService(TelephonyManager.class)).setLine1Number("01012345678");
        File secrets = new File(app.getFilesDir(), "secrets");
        secrets.mkdirs();
        Files.writeString(new File(secrets, "myK").toPath(), "0123456789abcdef");
        Files.writeString(new File(secrets, "myIV").toPath(), "fedcba9876543210");

        AppRun run = AppRun.start();

        // The portal opens by a POST to the default base URL. The form fields come in the order
        // Os, Ver, app, PhoneNumber.
        assertEquals("https://app.example/", run.web().postedUrl);
        String posted = new String(run.web().postedData, StandardCharsets.UTF_8);
        assertTrue(posted, posted.startsWith("Os=AOS&Ver=1.0.0&app=PBAPP&PhoneNumber="));
        // The encrypted value begins 12 characters past the index of "PhoneNumber=", which is that
        // key's length. It is URL-decoded because Base64 output can contain +, / and =.
        String encrypted = URLDecoder.decode(posted.substring(posted.indexOf("PhoneNumber=") + 12), "UTF-8");
        // Decrypting with AES/CBC/PKCS5 padding and the same key and IV must give the original
        // number back. The MIME decoder is used because it accepts line breaks inside the Base64
        // text.
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5PADDING");
        cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec("0123456789abcdef".getBytes(), "AES"),
                new IvParameterSpec("fedcba9876543210".getBytes()));
        assertEquals("01012345678", new String(cipher.doFinal(Base64.getMimeDecoder().decode(encrypted))));
        // No log message may contain the plain number.
        assertFalse(ShadowLog.getLogs().stream().anyMatch(log -> log.msg.contains("01012345678")));
    }

    @Test
    public void notificationUrlLoadsAndClickActionLoadsOnceOnResume() {
        // A notiUrl extra on the launching intent makes the portal load that URL directly, with no
        // POST.
        AppRun run = new AppRun(new Intent(app, MainActivity.class).putExtra("notiUrl", "https://a.portal.example/notice/7"));
        assertEquals("https://a.portal.example/notice/7", run.web().getLastLoadedUrl());
        assertNull(run.web().postedUrl);

        // While the screen is paused, a new intent's notiUrl loads at once, but click_action waits
        // and loads on the next resume.
        run.controller.pause();
        run.controller.newIntent(new Intent(app, MainActivity.class)
                .putExtra("notiUrl", "https://a.portal.example/notice/8")
                .putExtra("click_action", "https://a.portal.example/board/3"));
        assertEquals("https://a.portal.example/notice/8", run.web().getLastLoadedUrl());
        run.controller.resume();
        assertEquals("https://a.portal.example/board/3", run.web().getLastLoadedUrl());
        // click_action is used only once. After another pause and resume, the page loaded last by
        // hand is still the current one.
        run.fragment.mainWebView.loadUrl("https://a.portal.example/other");
        run.controller.pause().resume();
        assertEquals("https://a.portal.example/other", run.web().getLastLoadedUrl());

        // After the screen is recreated, a notification opens in the restored portal.
        run.controller.recreate();
        // recreate builds a new fragment and web view, so the notification is checked on the
        // restored fragment's web view and not through run.web().
        run.controller.newIntent(new Intent(app, MainActivity.class).putExtra("notiUrl", "https://a.portal.example/notice/9"));
        MainFragment restored = (MainFragment) run.controller.get().getSupportFragmentManager().findFragmentById(R.id.MainFragment);
        RecordingWebView restoredWeb = Shadow.extract(restored.mainWebView);
        assertEquals("https://a.portal.example/notice/9", restoredWeb.getLastLoadedUrl());
    }

    @Test
    public void pageEventsShowLoadingAndHeaderAndKeepOnlyWebLinks() {
        AppRun run = AppRun.start();
        WebView web = run.fragment.mainWebView;
        WebViewClient client = run.web().getWebViewClient();

        // Starting a page shows the loading view and stores the URL in webViewManager.currentUrl,
        // and finishing it hides the loading view. The header is visible for a.portal.example/ and
        // gone for app.example/list.
        client.onPageStarted(web, "https://a.portal.example/", null);
        assertEquals(View.VISIBLE, run.fragment.binding.loadingView.getVisibility());
        assertEquals(View.VISIBLE, run.fragment.binding.header.getVisibility());
        assertEquals("https://a.portal.example/", run.fragment.webViewManager.currentUrl);
        client.onPageFinished(web, "https://a.portal.example/");
        assertEquals(View.GONE, run.fragment.binding.loadingView.getVisibility());
        client.onPageStarted(web, "https://app.example/list", null);
        assertEquals(View.GONE, run.fragment.binding.header.getVisibility());

        // An https link stays in the WebView (false), while an intent: link is taken over by the
        // app (true).
        assertFalse(client.shouldOverrideUrlLoading(web, AppRun.request("https://app.example/next")));
        assertTrue(client.shouldOverrideUrlLoading(web, AppRun.request("intent://scan#Intent;end")));

        // A document request to file.portal.example gets a text/plain response instead of the
        // document. Once posted work runs, the same URL is opened outside the app with
        // ACTION_VIEW.
        WebResourceResponse response = client.shouldInterceptRequest(web, AppRun.request("https://file.portal.example/doc.pdf"));
        assertEquals("text/plain", response.getMimeType());
        AppRun.idle();
        Intent browser = shadowOf(run.activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("https://file.portal.example/doc.pdf", browser.getDataString());
    }

    @Test
    public void windowOpenShowsPopupsThatBackAndWindowCloseRemove() {
        AppRun run = AppRun.start();
        WebView web = run.fragment.mainWebView;
        WebChromeClient chrome = run.web().getWebChromeClient();
        // Two window.open calls stack two popups, with the newest at child index 0 of the popup
        // container.
        WebView first = openPopup(chrome, web);
        WebView second = openPopup(chrome, web);
        // Plain-HTTP content is never loaded into a secure page, the portal's or a popup's.
        assertEquals(WebSettings.MIXED_CONTENT_NEVER_ALLOW, web.getSettings().getMixedContentMode());
        assertEquals(WebSettings.MIXED_CONTENT_NEVER_ALLOW, second.getSettings().getMixedContentMode());
        View container = run.fragment.binding.mainPopupWebviewContainer;
        assertEquals(View.VISIBLE, container.getVisibility());
        assertEquals(second, ((android.view.ViewGroup) container).getChildAt(0));

        // Back removes the top popup first and leaves the earlier one at index 0. Closing that
        // last popup hides the container and does not finish the activity.
        run.activity.getOnBackPressedDispatcher().onBackPressed();
        assertEquals(first, ((android.view.ViewGroup) container).getChildAt(0));
        chrome.onCloseWindow(first);
        assertEquals(View.GONE, container.getVisibility());
        assertFalse(run.activity.isFinishing());
    }

    // Mimics the WebView's window creation. The message carries a WebViewTransport, and the client
    // returns true to take it. The new WebView the client puts into the transport is read back
    // once posted work has run.
    private static WebView openPopup(WebChromeClient chrome, WebView web) {
        Message message = Message.obtain(new Handler(Looper.getMainLooper()));
        WebView.WebViewTransport transport = web.new WebViewTransport();
        message.obj = transport;
        assertTrue(chrome.onCreateWindow(web, false, true, message));
        AppRun.idle();
        return transport.getWebView();
    }

    @Test
    public void downloadIsQueuedWithThePageCookies() {
        AppRun run = AppRun.start();
        // The cookie is set for the file host before the download starts, and the queued request
        // must carry it as a Cookie header. The request's title comes from the filename in the
        // Content-Disposition value.
        CookieManager.getInstance().setCookie("https://file.portal.example/", "SESSION=abc");
        run.web().getDownloadListener().onDownloadStart("https://file.portal.example/report.pdf", "TestAgent",
                "attachment; filename=report.pdf", "application/pdf", 10);

        DownloadManager dm = app.getSystemService(DownloadManager.class);
        assertEquals(1, shadowOf(dm).getRequestCount());
        DownloadManager.Request request = shadowOf(dm).getRequest(0);
        assertEquals("report.pdf", shadowOf(request).getTitle().toString());
        assertTrue(shadowOf(request).getRequestHeaders().contains(Pair.create("Cookie", "SESSION=abc")));
    }

    @Test
    public void chosenImageGoesBackToThePage() {
        AppRun run = AppRun.start();
        AtomicReference<Uri[]> chosen = new AtomicReference<>();
        // An image input without capture makes the app start, for a result, a chooser that wraps
        // an ACTION_GET_CONTENT intent.
        run.web().getWebChromeClient().onShowFileChooser(run.fragment.mainWebView, chosen::set, new Chooser(false));
        Intent chooser = shadowOf(run.activity).getNextStartedActivityForResult().intent;
        Intent inner = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_GET_CONTENT, inner.getAction());

        Uri image = Uri.parse("content://media/external/images/1");
        // A result with request code 1 passes the chosen Uri to the page's callback and clears the
        // stored upload callback.
        run.fragment.onActivityResult(1, Activity.RESULT_OK, new Intent().setData(image));
        assertEquals(image, chosen.get()[0]);
        assertNull(run.fragment.webViewManager.getUploadMessage());

        // A capture input opens the camera app, which writes the photo to the app's file.
        shadowOf(app.getSystemService(android.hardware.camera2.CameraManager.class)).addCamera("0",
                org.robolectric.shadows.ShadowCameraCharacteristics.newCameraCharacteristics());
        // A camera device and an activity that answers ACTION_IMAGE_CAPTURE are registered, so the
        // capture path can resolve a camera app.
        android.content.pm.ResolveInfo camera = new android.content.pm.ResolveInfo();
        camera.activityInfo = new android.content.pm.ActivityInfo();
        camera.activityInfo.packageName = "com.example.camera";
        camera.activityInfo.name = "Capture";
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(android.provider.MediaStore.ACTION_IMAGE_CAPTURE), camera);
        run.web().getWebChromeClient().onShowFileChooser(run.fragment.mainWebView, chosen::set, new Chooser(true));
        Intent capture = shadowOf(run.activity).getNextStartedActivityForResult().intent;
        // The output Uri given to the camera belongs to the app's content provider authority. A
        // result with request code 101 and no data returns that same Uri to the page.
        Uri photo = capture.getParcelableExtra(android.provider.MediaStore.EXTRA_OUTPUT);
        assertEquals("com.pelribex.intranet2.provider", photo.getAuthority());
        run.fragment.onActivityResult(101, Activity.RESULT_OK, null);
        assertEquals(photo, chosen.get()[0]);
    }

    @Test
    public void alertAndConfirmAnswerThePage() {
        AppRun run = AppRun.start();
        WebChromeClient chrome = run.web().getWebChromeClient();
        // JsResult is built with a receiver that does nothing, so getResult shows whether the app
        // confirmed or cancelled it.
        JsResult alert = new JsResult(result -> { });
        assertTrue(chrome.onJsAlert(run.fragment.mainWebView, "https://app.example/", "저장되었습니다", alert));
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppRun.idle();
        assertTrue(alert.getResult());

        JsResult confirm = new JsResult(result -> { });
        // The negative button of a confirm dialog cancels it, so the page gets false.
        assertTrue(chrome.onJsConfirm(run.fragment.mainWebView, "https://app.example/", "삭제할까요?", confirm));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        AppRun.idle();
        assertFalse(confirm.getResult());

        // A page alert after the screen is gone is cancelled, not shown.
        run.controller.pause().stop().destroy();
        // onJsAlert still returns true after destroy, which tells the WebView the alert is
        // handled, so it shows no dialog of its own.
        assertTrue(chrome.onJsAlert(run.fragment.mainWebView, "https://app.example/", "늦은 알림", new JsResult(result -> { })));
    }

    @Test
    public void backGoesHomeFromListPagesBackElsewhereAndExitsOnSecondPressAtHome() {
        AppRun run = AppRun.start();
        WebView web = run.fragment.mainWebView;
        // Back on a portal page loads the app's base URL instead of going back in history.
        web.loadUrl("https://a.portal.example/");
        run.activity.getOnBackPressedDispatcher().onBackPressed();
        assertEquals("https://app.example/", run.web().getLastLoadedUrl());

        web.loadUrl("https://other.example/page");
        // On another host that has history, back calls goBack exactly once.
        run.web().setCanGoBack(true);
        run.activity.getOnBackPressedDispatcher().onBackPressed();
        assertEquals(1, run.web().getGoBackInvocations());

        // At the base URL, the first back only shows a toast, and a second back right after it
        // finishes the activity.
        web.loadUrl("https://app.example/");
        run.activity.getOnBackPressedDispatcher().onBackPressed();
        assertEquals("뒤로 가기를 한 번 더 누르시면 종료됩니다.", ShadowToast.getTextOfLatestToast());
        assertFalse(run.activity.isFinishing());
        run.activity.getOnBackPressedDispatcher().onBackPressed();
        assertTrue(run.activity.isFinishing());
    }

    @Test
    public void pageCommandsSetBrightnessAndOpenTheStoreAndEmptyDoesNothing() {
        AppRun run = AppRun.start();
        // pageSays delivers a message as if the page sent it over the bridge. lighton sets the
        // window brightness to 1.0, and lightoff sets the value checked next.
        run.pageSays("lighton");
        assertEquals(1.0f, run.activity.getWindow().getAttributes().screenBrightness, 0.0001f);
        run.pageSays("lightoff");
        assertEquals(-0.003921569f, run.activity.getWindow().getAttributes().screenBrightness, 0.0001f);

        run.pageSays("{\"action\":\"openAppStore\",\"packageName\":\"com.example.app\"}");
        assertEquals("market://details?id=com.example.app", shadowOf(run.activity).getNextStartedActivity().getDataString());

        // An empty message starts nothing and leaves the activity open.
        run.pageSays("");
        assertNull(shadowOf(run.activity).getNextStartedActivity());
        assertFalse(run.activity.isFinishing());

        // A rebuilt view gets a bridge of its own, on its own web view.
        run.activity.getSupportFragmentManager().beginTransaction().detach(run.fragment).commitNow();
        run.activity.getSupportFragmentManager().beginTransaction().attach(run.fragment).commitNow();
        assertEquals(run.fragment.mainWebView, run.fragment.webViewManager.bridge.getMainWebView());
    }

    @Test
    public void printerSearchPrintsTheTestPageThroughThePrintService() {
        AppRun run = AppRun.start();
        // printersearch loads the bundled print_content.html in a separate WebView, tracked by
        // RecordingWebView.lastLoading. Finishing that load starts a print job named MyDocument,
        // the last job recorded.
        run.pageSays("printersearch");
        RecordingWebView page = RecordingWebView.lastLoading;
        assertEquals("file:///android_asset/print_content.html", page.getLastLoadedUrl());
        page.getWebViewClient().onPageFinished(page.view(), page.getLastLoadedUrl());
        assertEquals("MyDocument", RecordingPrintManager.jobNames.get(RecordingPrintManager.jobNames.size() - 1));
    }

    /** The page's file input. */
    private static final class Chooser extends WebChromeClient.FileChooserParams {
        /**
         * Decides isCaptureEnabled, which sends the chooser test down either the gallery path or
         * the camera path.
         */
        private final boolean capture;

        Chooser(boolean capture) {
            this.capture = capture;
        }

        /**
         * One file, images only, and no title or filename hint. createIntent returns a plain
         * ACTION_GET_CONTENT intent.
         */
        public int getMode() { return MODE_OPEN; }
        public String[] getAcceptTypes() { return new String[]{"image/*"}; }
        public boolean isCaptureEnabled() { return capture; }
        public CharSequence getTitle() { return null; }
        public String getFilenameHint() { return null; }
        public Intent createIntent() { return new Intent(Intent.ACTION_GET_CONTENT); }
    }
}
