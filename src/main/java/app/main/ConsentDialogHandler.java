/*
 * Kotlin two-argument callback for a phone-number consent dialog, with the branch picked by the
 * action code. Action 0 launches the phone-number permission request and then reads the number
 * through PhoneNumberUtil. Any other code dismisses the dialog passed as the first argument and
 * shows a toast saying consent was refused. Both branches return Unit.
 */
package app.main;

import android.content.DialogInterface;
import android.widget.Toast;

import com.pelribex.intranet2.data.PrinterItem;
import com.pelribex.intranet2.view.MainActivity;

import app.util.PhoneNumberUtil;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class ConsentDialogHandler implements Function2 {
    public final int action;
    public final MainActivity activity;

    public ConsentDialogHandler(MainActivity mainActivity, int i) {
        this.action = i;
        this.activity = mainActivity;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        switch (this.action) {
            case 0:
                PrinterItem printerItem = MainActivity.currentPrinter;
                String permission = this.activity.phoneNumbersPermission;
                this.activity.permissionsLauncher.launch(permission);
                PhoneNumberUtil.getPhoneNumber(this.activity);
                break;
            default:
                PrinterItem printerItem2 = MainActivity.currentPrinter;
                DialogInterface dialog = (DialogInterface) obj;
                dialog.dismiss();
                Toast.makeText(this.activity, "동의하지 않으셨습니다.", 0).show();
                break;
        }
        return Unit.INSTANCE;
    }
}
