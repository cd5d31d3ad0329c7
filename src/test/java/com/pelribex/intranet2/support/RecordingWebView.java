/*
 * Extends Robolectric's WebView shadow so tests can see what postUrl received and which web view
 * loaded last, and so printing can finish without a real print pipeline.
 */
package com.pelribex.intranet2.support;

import android.webkit.WebView;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowWebView;

/** Robolectric's WebView shadow, also keeping what postUrl was given. */
@Implements(WebView.class)
public class RecordingWebView extends ShadowWebView {
    /** The web view that loaded a URL last, for pages the app opens in web views of its own. */
    public static RecordingWebView lastLoading;
    /**
     * Hold the arguments of the last postUrl call; a test may set postedUrl to null to detect a
     * new call.
     */
    public String postedUrl;
    public byte[] postedData;

    public WebView view() {
        return (WebView) realView;
    }

    @Implementation
    protected void loadUrl(String url) {
        super.loadUrl(url);
        // Set after the real shadow has recorded the URL.
        lastLoading = this;
    }

    @Implementation
    protected android.print.PrintDocumentAdapter createPrintDocumentAdapter(String documentName) {
        // Finishes layout at once, reporting the layout as changed, and reports the requested
        // pages as written without writing anything to the destination.
        return new android.print.PrintDocumentAdapter() {
            @Override
            public void onLayout(android.print.PrintAttributes oldAttributes, android.print.PrintAttributes newAttributes,
                                 android.os.CancellationSignal cancellationSignal, LayoutResultCallback callback,
                                 android.os.Bundle extras) {
                callback.onLayoutFinished(new android.print.PrintDocumentInfo.Builder(documentName).build(), true);
            }

            @Override
            public void onWrite(android.print.PageRange[] pages, android.os.ParcelFileDescriptor destination,
                                android.os.CancellationSignal cancellationSignal, WriteResultCallback callback) {
                callback.onWriteFinished(pages);
            }
        };
    }

    @Implementation
    protected void postUrl(String url, byte[] postData) {
        postedUrl = url;
        postedData = postData;
        // Passes the URL on to loadUrl, so the shadow's last loaded URL and lastLoading also
        // follow a post.
        loadUrl(url);
    }
}
