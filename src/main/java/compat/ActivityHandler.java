package compat;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import app.main.ProgressRunnable;
import app.task.TaskRunner;

import com.pelribex.intranet2.view.MainActivity;
import com.pelribex.printer.PrinterDevice;

/**
 * MainActivity's handler of the printer SDK's messages: each printer found (65 USB, 67 serial,
 * 68 Bluetooth, 69 network) joins the scanned list, the end of a search (79) hides the progress,
 * and a connection (2) is shown to the user.
 */
public final class ActivityHandler extends Handler {
    public final MainActivity activity;

    public ActivityHandler(MainActivity activity, Looper looper) {
        super(looper);
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 65:
            case 67:
            case 68:
            case 69:
                PrinterDevice device = (PrinterDevice) msg.obj;
                Log.d(activity.tag, "프린터 발견: " + device.getDeviceName());
                for (PrinterDevice known : MainActivity.scannedDevices) {
                    if (known.getDeviceName().equals(device.getDeviceName())) {
                        return;
                    }
                }
                MainActivity.scannedDevices.add(device);
                break;
            case 79:
                new ProgressRunnable(activity, 2).run();
                break;
            case 2:
                new TaskRunner(activity, 22, msg.getData().getString("PRINTER.DEVICE.NAME")).run();
                break;
            default:
                break;
        }
    }
}
