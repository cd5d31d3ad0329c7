/*
 * Appends the digit shown on a numpad key to the PIN held by PinDialogFragment and, once six
 * digits are in, compares the entry with the value AesUtil loads under the key adminPin. A match
 * closes the dialog and either runs the fragment's callback or, when there is none, opens
 * AdminSettingsActivity. A mismatch shows an error toast and clears the entry.
 */
package app.main;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import me.grantland.widget.AutofitTextView;

import app.util.AesUtil;

import com.pelribex.intranet2.view.AdminSettingsActivity;

public final class DigitClickListener implements View.OnClickListener {
    public final AutofitTextView digitView;
    public final PinDialogFragment fragment;

    public DigitClickListener(AutofitTextView digitView, PinDialogFragment fragment) {
        this.digitView = digitView;
        this.fragment = fragment;
    }

    @Override  // android.view.View.OnClickListener
    public final void onClick(View view) {
        PinDialogFragment pinDialogFragment = fragment;
        String digit = digitView.getText().toString();
        // Taps after the sixth digit are ignored, so pin never grows beyond six characters.
        if (pinDialogFragment.pin.length() < 6) {
            pinDialogFragment.pin = pinDialogFragment.pin + digit;
            pinDialogFragment.updatePinDots(pinDialogFragment.pin.length());
            if (pinDialogFragment.pin.length() == 6) {
                String str = pinDialogFragment.pin;
                // The expected PIN is the one the deployer puts in the app's files (secrets/adminPin).
                String adminPin = AesUtil.loadValue(pinDialogFragment.requireContext(), "adminPin");
                if (str.equals(adminPin)) {
                    pinDialogFragment.dismiss();
                    if (pinDialogFragment.callback != null) pinDialogFragment.callback.invoke();
                    else pinDialogFragment.startActivity(new Intent(pinDialogFragment.requireContext(), AdminSettingsActivity.class));
                    return;
                } else {
                    Toast.makeText(pinDialogFragment.getContext(), "비밀번호가 틀렸습니다.", Toast.LENGTH_SHORT).show();
                    // Clearing both the string and the dots lets the next tap start a fresh
                    // six-digit attempt.
                    pinDialogFragment.pin = "";
                    pinDialogFragment.updatePinDots(0);
                }
            }
        }
    }
}
