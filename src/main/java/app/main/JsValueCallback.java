/*
 * Handles the result that WebView.evaluateJavascript passes back for a MainFragment. Index 0
 * treats the result as a URL and loads it in mainWebView. Any other index only logs the result. A
 * string result arrives JSON-encoded, wrapped in double quotes.
 */
package app.main;

import android.util.Log;
import android.webkit.ValueCallback;
import android.webkit.WebView;

import kotlin.jvm.internal.Intrinsics;

public final class JsValueCallback implements ValueCallback<String> {
    public final int index;
    public final MainFragment fragment;

    public JsValueCallback(MainFragment mainFragment, int i) {
        this.index = i;
        this.fragment = mainFragment;
    }

    @Override
    public final void onReceiveValue(String obj) {
        int i = this.index;
        MainFragment mainFragment = this.fragment;
        String str = (String) obj;
        switch (i) {
            case 0:
                // strip the surrounding quotes of the JavaScript string result
                if (str != null) {
                    // For example, "abc" with its quotes becomes abc. A lone quote character has
                    // length 1 and is left as it is.
                    if (str.length() >= 2 && str.startsWith("\"") && str.endsWith("\"")) {
                        str = str.substring(1, str.length() - 1);
                        Intrinsics.checkNotNullExpressionValue(str, "substring(...)");
                    }
                } else {
                    str = null;
                }
                // Empty results are skipped, and so is the text null, which is what a JavaScript
                // null or undefined result becomes.
                if (str != null && str.length() != 0 && !str.equals("null")) {
                    WebView webView = mainFragment.mainWebView;
                    if (webView == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("mainWebView");
                        throw null;
                    }
                    webView.loadUrl(str);
                    String str2 = mainFragment.logTag;
                    Log.d(str2, "흔들기 동작으로 이동한 URL: ".concat(str));
                    return;
                }
                return;
            default:
                Log.d(mainFragment.logTag, "JavaScript 실행 결과: " + str);
                return;
        }
    }
}
