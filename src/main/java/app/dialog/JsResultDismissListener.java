package app.dialog;

import android.content.DialogInterface;
import android.webkit.JsResult;

/**
 * A JavaScript dialog closed without a button answers the page with cancel (kind 2).
 */
public final class JsResultDismissListener implements DialogInterface.OnCancelListener {
    public final int kind;
    public final JsResult result;

    public JsResultDismissListener(int kind, JsResult result) {
        this.kind = kind;
        this.result = result;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        if (result != null) {
            result.cancel();
        }
    }
}
