/*
 * Dialog dismiss callback whose kind picks the target. Kind 0 tears down a
 * BarcodeScannerController's scan. Any other kind clears MainActivity's started flag, so another
 * update notice can be shown.
 */
package app.ui;

import android.content.DialogInterface;

import androidx.camera.lifecycle.ProcessCameraProvider;

import com.pelribex.intranet2.view.MainActivity;

public final class DialogDismissListener implements DialogInterface.OnDismissListener {
    public final int kind;
    public final Object target;

    public DialogDismissListener(int i5, Object obj) {
        this.kind = i5;
        this.target = obj;
    }

    @Override
    public final void onDismiss(DialogInterface dialogInterface) {
        // Kind 0 unbinds the camera and drops the dialog reference on every dismissal. onFinished
        // runs only if barcodeApplied was still true, and the flag is cleared first so no other
        // path repeats the call.
        switch (this.kind) {
            case 0:
                BarcodeScannerController barcodeScannerController = (BarcodeScannerController) this.target;
                ProcessCameraProvider cameraProvider = barcodeScannerController.cameraProvider;
                if (cameraProvider != null) {
                    cameraProvider.unbindAll();
                }
                barcodeScannerController.dialog = null;
                if (barcodeScannerController.barcodeApplied) {
                    barcodeScannerController.barcodeApplied = false;
                    barcodeScannerController.onFinished.invoke();
                    break;
                }
                break;
            default:
                ((MainActivity) this.target).started = false;
                break;
        }
    }
}
