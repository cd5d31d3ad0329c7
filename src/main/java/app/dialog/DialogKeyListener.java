package app.dialog;

import android.content.DialogInterface;
import android.view.KeyEvent;

import app.ui.BarcodeScannerController;

/**
 * Key handling of the app's dialogs. Kind 1 is the barcode scanner: back ends the scan.
 */
public final class DialogKeyListener implements DialogInterface.OnKeyListener {
    public final int kind;
    public final Object target;

    public DialogKeyListener(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        if (kind == 1 && keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
            ((BarcodeScannerController) target).dismissDialog();
            return true;
        }
        return false;
    }
}
