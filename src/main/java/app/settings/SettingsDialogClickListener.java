package app.settings;

import android.content.DialogInterface;

import com.pelribex.intranet2.view.AdminSettingsActivity;

/**
 * The admin screen's dialog buttons. Kind 1 is the exit dialog's OK: the app closes.
 */
public final class SettingsDialogClickListener implements DialogInterface.OnClickListener {
    public final int kind;
    public final AdminSettingsActivity activity;

    public SettingsDialogClickListener(int kind, AdminSettingsActivity activity) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        if (kind == 1) {
            activity.finishAffinity();
        }
    }
}
