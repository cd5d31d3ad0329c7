package app.ui;

import B.d0_2;

import android.content.Context;
import android.util.Log;
import android.webkit.WebView;

import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import app.util.w7;

/**
 * One class serving several roles, chosen by kind. With the two-argument constructor, kind 4 keeps
 * the application context, so no Activity is held. Other kinds keep the context as passed.
 */
public final class PrintManager implements j1.q_2, y0.g_2 {
    public final int kind;
    public final Context context;

    public PrintManager(Context context, int i5, boolean z) {
        this.kind = i5;
        this.context = context;
    }

    public PrintManager(Context context, int i5) {
        this.kind = i5;
        switch (i5) {
            case 4:
                Context applicationContext = context.getApplicationContext();
                this.context = applicationContext;
                return;
            default:
                o6.h_2.e(context, "context");
                this.context = context;
                return;
        }
    }

    /**
     * Errors are logged and not rethrown, so a failed print attempt does not reach the caller.
     */
    public static void printDocument$lambda$2(PrintManager printManager) {
        try {
            WebView webView = new WebView(printManager.context);
            webView.getSettings().setJavaScriptEnabled(true);
            webView.getSettings().setDomStorageEnabled(true);
            webView.getSettings().setLoadWithOverviewMode(true);
            webView.getSettings().setUseWideViewPort(true);
            webView.setWebViewClient(new PrintWebViewClient(printManager, "MyDocument"));
            if ("".length() > 0) {
                String substring = "".substring(0, Math.min(100, "".length()));
                o6.h_2.d(substring, "substring(...)");
                Log.d("PrintHandler", "Loading HTML content: " + substring + "...");
                webView.loadDataWithBaseURL(null, "", "text/html", "UTF-8", null);
            } else {
                Log.d("PrintHandler", "Loading default HTML file");
                webView.loadUrl("file:///android_asset/print_content.html");
            }
        } catch (Exception e) {
            Log.e("PrintHandler", "Error in printDocument: " + e.getMessage(), e);
        }
    }

    @Override
    public void a(w7 initConfig) {
        y0.a_2 threadFactory = new y0.a_2("EmojiCompatInitializer");
        // Core size 0, maximum 1 and a 15 s keep-alive give a single worker that ends after 15 s
        // idle. Extra tasks wait in the unbounded deque.
        ThreadPoolExecutor threadPoolExecutor = new ThreadPoolExecutor(0, 1, 15L, TimeUnit.SECONDS, new LinkedBlockingDeque(), threadFactory);
        threadPoolExecutor.allowCoreThreadTimeOut(true);
        d0_2 actionTask = new d0_2(this, initConfig, threadPoolExecutor, 15);
        threadPoolExecutor.execute(actionTask);
    }

    // kind 2 selects the first loader variant, every other kind the second
    @Override
    public j1.p_2 d(j1.v_2 printSettings) {
        switch (this.kind) {
            case 2:
                return new j1.l_2(this.context, 0);
            default:
                return new j1.l_2(this.context, 1);
        }
    }
}
