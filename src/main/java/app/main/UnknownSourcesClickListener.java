/*
 * Dialog button listener that downloads the update APK at the stored URL once the app is allowed
 * to install packages. Without that permission it shows a toast asking the user to allow installs,
 * opens the system unknown-sources screen through MainActivity's permissionLauncher, and returns
 * without downloading.
 */
package app.main;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

import com.pelribex.intranet2.data.PrinterItem;
import com.pelribex.intranet2.view.MainActivity;

import app.util.ApkUpdater;

public final class UnknownSourcesClickListener implements DialogInterface.OnClickListener {
    public final MainActivity activity;
    public final String apkUrl;

    public UnknownSourcesClickListener(MainActivity mainActivity, String str) {
        this.activity = mainActivity;
        this.apkUrl = str;
    }

    @Override  // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialogInterface, int i) {
        PrinterItem printerItem = MainActivity.currentPrinter;
        MainActivity mainActivity = this.activity;
        if (!mainActivity.getPackageManager().canRequestPackageInstalls()) {
            Toast.makeText(mainActivity, "앱 설치 권한을 허용해주세요.", 1).show();
            Intent intent = new Intent("android.settings.MANAGE_UNKNOWN_APP_SOURCES");
            // The package: URI points the settings screen at this app's own entry.
            intent.setData(Uri.parse("package:" + mainActivity.getPackageName()));
            mainActivity.permissionLauncher.launch(intent);
            return;
        }
        ApkUpdater.downloadApk(mainActivity, this.apkUrl);
    }
}
