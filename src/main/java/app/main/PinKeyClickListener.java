/*
 * Handles the two non-digit numpad keys of PinDialogFragment by action code: 0 removes the last
 * typed digit and refreshes the dots, and any other code dismisses the dialog.
 */
package app.main;

import android.view.View;

import kotlin.text.StringsKt;

public final class PinKeyClickListener implements View.OnClickListener {
    public final int action;
    public final PinDialogFragment fragment;

    public PinKeyClickListener(PinDialogFragment pinDialogFragment, int i) {
        this.action = i;
        this.fragment = pinDialogFragment;
    }

    @Override  // android.view.View.OnClickListener
    public final void onClick(View view) {
        PinDialogFragment pinDialogFragment = this.fragment;
        switch (this.action) {
            case 0:
                // Backspace does nothing on an empty pin; otherwise "1234" becomes "123" and three
                // dots stay selected.
                if (pinDialogFragment.pin.length() > 0) {
                    String pin = pinDialogFragment.pin;
                    int end = pin.length() - 1;
                    pinDialogFragment.pin = StringsKt.take(pin, end < 0 ? 0 : end);
                    pinDialogFragment.updatePinDots(pinDialogFragment.pin.length());
                    break;
                }
                break;
            default:
                pinDialogFragment.dismiss();
                break;
        }
    }
}
