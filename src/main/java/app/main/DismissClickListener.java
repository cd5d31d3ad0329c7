/*
 * Dialog button listener that only dismisses the dialog it is attached to; action 0 is the Cancel
 * button of the admin settings exit dialog.
 */
package app.main;

import android.content.DialogInterface;

import com.pelribex.intranet2.data.PrinterItem;
import com.pelribex.intranet2.view.AdminSettingsActivity;
import com.pelribex.intranet2.view.MainActivity;

public final class DismissClickListener implements DialogInterface.OnClickListener {
    public final int action;

    public DismissClickListener(int i) {
        this.action = i;
    }

    @Override  // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialogInterface, int i) {
        // Any action other than 0 takes the default branch, which behaves identically.
        switch (this.action) {
            case 0:
                int i2 = AdminSettingsActivity.NONE;
                dialogInterface.dismiss();
                break;
            default:
                PrinterItem printerItem = MainActivity.currentPrinter;
                dialogInterface.dismiss();
                break;
        }
    }
}
