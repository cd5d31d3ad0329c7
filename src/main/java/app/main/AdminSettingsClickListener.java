/*
 * Handles two buttons on the admin settings screen, chosen by the action code given at
 * construction. Action 0 leaves the screen, and any other value asks for confirmation before
 * exiting the application. The exit itself is carried out by the SettingsDialogClickListener
 * attached to the dialog's positive button.
 */
package app.main;

import android.content.Intent;
import android.view.View;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.pelribex.intranet2.R;
import com.pelribex.intranet2.view.AdminSettingsActivity;
import com.pelribex.intranet2.view.MainActivity;

import app.settings.SettingsDialogClickListener;

public final class AdminSettingsClickListener implements View.OnClickListener {
    /**
     * Selects the branch in onClick: 0 is the back/up behaviour, and every other value opens the
     * exit dialog.
     */
    public final int action;
    public final AdminSettingsActivity activity;

    public AdminSettingsClickListener(AdminSettingsActivity adminSettingsActivity, int i) {
        this.action = i;
        this.activity = adminSettingsActivity;
    }

    @Override  // android.view.View.OnClickListener
    public final void onClick(View view) {
        AdminSettingsActivity adminSettingsActivity = this.activity;
        switch (this.action) {
            case 0:
                int i = AdminSettingsActivity.NONE;
                // As the task root this screen has nothing beneath it to return to, so
                // MainActivity is started again with the given flags; otherwise normal back
                // handling pops this screen.
                if (adminSettingsActivity.isTaskRoot()) {
                    Intent intent = new Intent(adminSettingsActivity, (Class<?>) MainActivity.class);
                    intent.addFlags(268468224);
                    adminSettingsActivity.startActivity(intent);
                    break;
                } else {
                    adminSettingsActivity.getOnBackPressedDispatcher().onBackPressed();
                    break;
                }
            default:
                int i2 = AdminSettingsActivity.NONE;
                MaterialAlertDialogBuilder dialogBuilder = new MaterialAlertDialogBuilder(adminSettingsActivity);
                String title = adminSettingsActivity.getString(R.string.exit_application);
                dialogBuilder.setTitle(title);
                dialogBuilder.setMessage(adminSettingsActivity.getString(R.string.message_exit_application));
                String string = adminSettingsActivity.getString(R.string.button_ok);
                // Action 1 runs when the user confirms. Cancel only dismisses, through
                // DismissClickListener action 0, and setCancelable(true) also lets back or an
                // outside tap close the dialog.
                SettingsDialogClickListener okListener = new SettingsDialogClickListener(1, adminSettingsActivity);
                dialogBuilder.setPositiveButton(string, okListener);
                String string2 = adminSettingsActivity.getString(R.string.button_cancel);
                DismissClickListener dismissClickListener = new DismissClickListener(0);
                dialogBuilder.setNegativeButton(string2, dismissClickListener);
                dialogBuilder.setCancelable(true);
                dialogBuilder.create().show();
                break;
        }
    }
}
