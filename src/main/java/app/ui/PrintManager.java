/*
 * Holds a context and a kind for printing. startSearch builds an off-screen WebView with scripts
 * and DOM storage enabled, attaches a PrintPageClient named MyDocument and loads the print
 * content. Any exception during setup is logged, not thrown.
 */
package app.ui;

import android.content.Context;
import android.util.Log;
import android.webkit.WebView;

import kotlin.jvm.internal.Intrinsics;

public final class PrintManager {
    public final int kind;
    public final Context context;

    /**
     * Stores the context as given, without a null check; the boolean argument is not used.
     */
    public PrintManager(Context context, int i5, boolean z) {
        this.kind = i5;
        this.context = context;
    }

    /**
     * Kind 4 keeps the application context, so the manager does not hold on to an activity. Other
     * kinds keep the given context after a null check.
     */
    public PrintManager(Context context, int i5) {
        this.kind = i5;
        switch (i5) {
            case 4:
                Context applicationContext = context.getApplicationContext();
                this.context = applicationContext;
                return;
            default:
                Intrinsics.checkNotNullParameter(context, "context");
                this.context = context;
                return;
        }
    }

    /**
     * A static helper that takes the manager explicitly. The WebView is created but not added to
     * any layout; like any WebView, it must be created on the UI thread.
     */
    public static void startSearch(PrintManager printManager) {
        try {
            WebView webView = new WebView(printManager.context);
            webView.getSettings().setJavaScriptEnabled(true);
            webView.getSettings().setDomStorageEnabled(true);
            // Overview mode and a wide viewport lay the page out at its declared width, zoomed out
            // to fit, not at the device width.
            webView.getSettings().setLoadWithOverviewMode(true);
            webView.getSettings().setUseWideViewPort(true);
            webView.setWebViewClient(new PrintPageClient(printManager, "MyDocument"));
            if ("".length() > 0) {
                String substring = "".substring(0, Math.min(100, "".length()));
                Intrinsics.checkNotNullExpressionValue(substring, "substring(...)");
                Log.d("PrintHandler", "Loading HTML content: " + substring + "...");
                webView.loadDataWithBaseURL(null, "", "text/html", "UTF-8", null);
            } else {
                Log.d("PrintHandler", "Loading default HTML file");
                // Loads the bundled print_content.html from the app's assets.
                webView.loadUrl("file:///android_asset/print_content.html");
            }
        } catch (Exception e) {
            Log.e("PrintHandler", "Error in printDocument: " + e.getMessage(), e);
        }
    }
}
