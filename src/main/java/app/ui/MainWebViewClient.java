/*
 * WebViewClient for the main portal page that reports page progress to MainWebViewManager and to
 * its MainFragment's view binding. When a page starts, it records the current URL, shows the
 * loading overlay for the portal root and shows the header only on portal pages. When a page
 * finishes, it hides the overlay once UpdateState.ready is set, shows the manager's fallback
 * otherwise, and then flushes cookies. File-server requests are diverted to TaskRunner kind 18 on
 * the main thread. Each binding access is skipped with a warning when the fragment's binding is
 * null.
 */
package app.ui;

import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.webkit.CookieManager;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import app.databinding.MainBinding;
import app.main.MainFragment;
import app.update.UpdateState;
import app.web.MainWebViewManager;

import app.task.TaskRunner;

import java.io.ByteArrayInputStream;
import java.util.List;

import kotlin.jvm.internal.Intrinsics;

public final class MainWebViewClient extends WebViewClient {
    /**
     * The manager whose fragment, currentUrl and fallback this client updates.
     */
    public final MainWebViewManager host;

    public MainWebViewClient(MainWebViewManager mainWebViewManager) {
        this.host = mainWebViewManager;
    }

    @Override
    public final void onPageFinished(WebView webView, String str) {
        super.onPageFinished(webView, str);
        List list = UpdateState.pendingUrls;
        // While UpdateState.ready is false, the manager's fallback is shown; otherwise the loading
        // overlay is hidden through VisibilityAction kind 0.
        if (UpdateState.ready) {
            VisibilityAction visibilityAction = new VisibilityAction(0);
            MainFragment mainFragment = (MainFragment) this.host.fragment;
            MainBinding mainBinding = mainFragment.binding;
            if (mainBinding != null) {
                visibilityAction.invoke(mainBinding);
            } else {
                Log.w("ViewBindingExt", "binding not ready, skip");
            }
        } else {
            this.host.showFallback();
        }
        // Writes the WebView's cookies to persistent storage after each page, so cookies set by
        // the page are kept.
        CookieManager.getInstance().flush();
    }

    @Override
    public final void onPageStarted(WebView webView, String str, Bitmap bitmap) {
        String str2;
        super.onPageStarted(webView, str, bitmap);
        // A null URL is stored as an empty string, so currentUrl is never null.
        if (str == null) {
            str2 = "";
        } else {
            str2 = str;
        }
        this.host.currentUrl = str2;
        // Exact match only: the overlay is shown for the portal root itself, not for its subpages
        // or query variants.
        if ("https://a.portal.example/".equals(str)) {
            MainBinding mainBinding = ((MainFragment) this.host.fragment).binding;
            if (mainBinding != null) {
                mainBinding.loadingView.setVisibility(0);
                mainBinding.loadingText.setText("페이지를 불러오는 중입니다...");
            } else {
                Log.w("ViewBindingExt", "binding not ready, skip");
            }
        }
        // Header visibility needs a URL, so a null URL stops here.
        if (str == null) {
            return;
        }
        // The header is shown only on the portal's own pages
        MainBinding mainBinding2 = ((MainFragment) this.host.fragment).binding;
        if (mainBinding2 != null) {
            int i5 = 0;
            // A substring check, so any URL that contains the portal root keeps the header VISIBLE
            // (0); every other URL gets GONE (8).
            if (!str.contains("https://a.portal.example/")) {
                i5 = 8;
            }
            mainBinding2.header.setVisibility(i5);
        } else {
            Log.w("ViewBindingExt", "binding not ready, skip");
        }
    }

    @Override
    public final void onReceivedHttpError(WebView webView, WebResourceRequest webResourceRequest, WebResourceResponse webResourceResponse) {
        Uri url;
        // Errors are only logged; the WebView still shows whatever response it received.
        super.onReceivedHttpError(webView, webResourceRequest, webResourceResponse);
        String str = null;
        if (webResourceRequest != null) {
            url = webResourceRequest.getUrl();
        } else {
            url = null;
        }
        if (url != null) {
            str = url.toString();
        }
        // The log line needs both the URL and the response.
        if (str != null && webResourceResponse != null) {
            Log.d("MainWebViewManager", "HTTP error " + webResourceResponse.getStatusCode() + " on " + str + " (isMainFrame=" + webResourceRequest.isForMainFrame() + ")");
        }
    }

    @Override
    public final WebResourceResponse shouldInterceptRequest(WebView webView, WebResourceRequest webResourceRequest) {
        Intrinsics.checkNotNullParameter(webResourceRequest, "request");
        String url = webResourceRequest.getUrl().toString();
        Intrinsics.checkNotNullExpressionValue(url, "toString(...)");
        // File server requests are handed to the manager and answered with an empty body
        if (url.contains("file.portal.example")) {
            MainWebViewManager mainWebViewManager = this.host;
            Log.d("MainWebViewManager", "shouldInterceptRequest)");
            Log.d("MainWebViewManager", "file.portal.example 요청 감지: " + url + " (isMainFrame=" + webResourceRequest.isForMainFrame() + ")");
            Handler handler = new Handler(Looper.getMainLooper());
            TaskRunner task = new TaskRunner(mainWebViewManager, 18, url);
            handler.post(task);
            return new WebResourceResponse("text/plain", "utf-8", new ByteArrayInputStream(new byte[0]));
        }
        return super.shouldInterceptRequest(webView, webResourceRequest);
    }

    @Override
    public final boolean shouldOverrideUrlLoading(WebView webView, WebResourceRequest webResourceRequest) {
        Uri url;
        String newUrl = null;
        if (webResourceRequest != null) {
            url = webResourceRequest.getUrl();
        } else {
            url = null;
        }
        if (url != null) {
            newUrl = url.toString();
        }
        if (newUrl == null) {
            return false;
        }
        MainWebViewManager mainWebViewManager = this.host;
        Log.d("MainWebViewManager", "=== URL 로딩 요청 감지 (RequestAPI) ===");
        Log.d("MainWebViewManager", "요청된 URL: ".concat(newUrl));
        Log.d("MainWebViewManager", "현재 WebView URL: " + (webView != null ? webView.getUrl() : null));
        // currentUrl is updated even for schemes that end up not being loaded.
        mainWebViewManager.currentUrl = newUrl;
        // This follows the same readiness rule as onPageFinished: the fallback is shown while not
        // ready, and the load still goes ahead.
        if (!UpdateState.ready) {
            mainWebViewManager.showFallback();
        }
        if (newUrl.startsWith("http://") || newUrl.startsWith("https://")) {
            return false;
        }
        return true;
    }
}
