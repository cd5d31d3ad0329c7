/*
 * Activity-result callback for MainActivity, with the branch picked by the action code. Action 0
 * reacts to the install-packages permission, and any other action reacts to a single permission
 * result delivered as a Boolean.
 */
package app.main;

import android.widget.Toast;

import com.pelribex.intranet2.data.PrinterItem;
import com.pelribex.intranet2.view.MainActivity;

import app.util.ApkUpdater;

import androidx.activity.result.ActivityResultCallback;

public final class PermissionResultHandler implements ActivityResultCallback {
    public final int action;
    public final MainActivity activity;

    public PermissionResultHandler(MainActivity mainActivity, int i) {
        this.action = i;
        this.activity = mainActivity;
    }

    @Override
    public final void onActivityResult(Object obj) {
        String str;
        MainActivity mainActivity = this.activity;
        switch (this.action) {
            case 0:
                PrinterItem printerItem = MainActivity.currentPrinter;
                // The permission is checked again instead of being read from the result. If
                // installs are allowed and the view model holds an APK URL, the download starts;
                // with no URL nothing happens.
                if (mainActivity.getPackageManager().canRequestPackageInstalls()) {
                    String str2 = (String) ((MainViewModel) mainActivity.viewModel.getValue()).apkUrl.getValue();
                    if (str2 != null) {
                        ApkUpdater.downloadApk(mainActivity, str2);
                        break;
                    }
                } else {
                    Toast.makeText(mainActivity, "업데이트를 진행하려면 권한 허용이 필요합니다.", 0).show();
                    break;
                }
                break;
            default:
                // Here the result is the grant flag, and the toast tells the user whether
                // phone-number access was allowed or denied.
                boolean granted = ((Boolean) obj).booleanValue();
                PrinterItem printerItem2 = MainActivity.currentPrinter;
                if (granted) {
                    str = "전화번호 접근 권한이 허용되었습니다.";
                } else {
                    str = "전화번호 접근 권한이 거부되었습니다.";
                }
                Toast.makeText(mainActivity, str, 0).show();
                break;
        }
    }
}
