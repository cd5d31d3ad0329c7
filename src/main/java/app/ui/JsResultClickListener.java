/*
 * Dialog button handler that answers a pending WebView JavaScript dialog. Kinds 0 and 2 confirm
 * the JsResult, and kind 1 and any other kind cancel it, so the page's blocked alert or confirm
 * call can return.
 */
package app.ui;

import android.content.DialogInterface;
import android.webkit.JsResult;

public final class JsResultClickListener implements DialogInterface.OnClickListener {
    public final int kind;
    public final JsResult result;

    public JsResultClickListener(JsResult jsResult, int i5) {
        this.kind = i5;
        this.result = jsResult;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i5) {
        // A null result makes the click do nothing, whatever the kind.
        switch (this.kind) {
            case 0:
                JsResult jsResult = this.result;
                if (jsResult != null) {
                    jsResult.confirm();
                    break;
                }
                break;
            case 1:
                JsResult jsResult2 = this.result;
                if (jsResult2 != null) {
                    jsResult2.cancel();
                    break;
                }
                break;
            case 2:
                JsResult jsResult3 = this.result;
                if (jsResult3 != null) {
                    jsResult3.confirm();
                    break;
                }
                break;
            default:
                JsResult jsResult4 = this.result;
                if (jsResult4 != null) {
                    jsResult4.cancel();
                    break;
                }
                break;
        }
    }
}
