/*
 * WebViewClient for a popup WebView. It logs page start, page finish and navigation requests, and
 * keeps non-web schemes from loading inside the popup.
 */
package app.ui;

import android.graphics.Bitmap;
import android.net.Uri;
import android.util.Log;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

public final class PopupWebViewClient extends WebViewClient {
    @Override
    public final void onPageFinished(WebView webView, String str) {
        super.onPageFinished(webView, str);
        Log.d("MainWebViewManager", "[popup] onPageFinished url = " + str);
    }

    @Override
    public final void onPageStarted(WebView webView, String str, Bitmap bitmap) {
        super.onPageStarted(webView, str, bitmap);
        Log.d("MainWebViewManager", "[popup] onPageStarted url = " + str);
    }

    @Override
    public final boolean shouldOverrideUrlLoading(WebView webView, WebResourceRequest newUrl) {
        String urlStr;
        Uri url;
        // A null request or URL gives a null string, which is allowed through (returns false).
        if (newUrl == null || (url = newUrl.getUrl()) == null) {
            urlStr = null;
        } else {
            urlStr = url.toString();
        }
        Log.d("MainWebViewManager", "[popup] shouldOverrideUrlLoading (Request) url = " + urlStr);
        // Only http(s) URLs are loaded by the popup itself
        if (urlStr != null && !urlStr.startsWith("http://") && !urlStr.startsWith("https://")) {
            return true;
        }
        return false;
    }
}
