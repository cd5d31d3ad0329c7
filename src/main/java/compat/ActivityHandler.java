/*
 * Runs on the looper it is given and reacts to three kinds of printer SDK message. A found printer
 * joins MainActivity's shared scannedDevices list unless one with the same device name is already
 * there. The end of discovery runs a ProgressRunnable, and a successful connection starts a
 * TaskRunner with the device name. Other messages are ignored.
 */
package compat;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import app.main.ProgressRunnable;
import app.task.TaskRunner;

import com.pelribex.intranet2.view.MainActivity;
import com.pelribex.printer.PrinterConstants;
import com.pelribex.printer.PrinterDevice;

/**
 * MainActivity's handler of the printer SDK's messages: each printer found (USB, serial,
 * Bluetooth, network) joins the scanned list, the end of a search hides the progress, and a
 * connection is shown to the user.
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
            case PrinterConstants.PRINTER_MSG_USB_DEVICE_SET:
            case PrinterConstants.PRINTER_MSG_SERIAL_DEVICE_SET:
            case PrinterConstants.PRINTER_MSG_BLUETOOTH_DEVICE_SET:
            case PrinterConstants.PRINTER_MSG_NETWORK_DEVICE_SET:
                PrinterDevice device = (PrinterDevice) msg.obj;
                Log.d(activity.tag, "프린터 발견: " + device.getDeviceName());
                // Duplicates are matched by device name alone, so the first report of a name is
                // kept and later reports return here without being added.
                for (PrinterDevice known : MainActivity.scannedDevices) {
                    if (known.getDeviceName().equals(device.getDeviceName())) {
                        return;
                    }
                }
                MainActivity.scannedDevices.add(device);
                break;
            case PrinterConstants.PRINTER_MSG_DISCOVERY_FINISHED:
                new ProgressRunnable(activity, 2).run();
                break;
            case PrinterConstants.PRINTER_MSG_CONN_SUCCEEDED:
                // The device name comes from the message bundle, not from msg.obj.
                new TaskRunner(activity, 22, msg.getData().getString(PrinterConstants.PRINTER_KEY_STR_DEVICE_NAME)).run();
                break;
            default:
                break;
        }
    }
}
