/*
 * Receives failures of the ML Kit barcode task started by BarcodeScannerController's analyzer and
 * only logs the exception message under the controller's tag. The scan and the barcodeApplied flag
 * are left unchanged.
 */
package app.ui;

import android.util.Log;

import com.google.android.gms.tasks.OnFailureListener;

public final class BarcodeFailureListener implements OnFailureListener {
    public final BarcodeScannerController scannerController;

    public BarcodeFailureListener(BarcodeScannerController barcodeScannerController) {
        this.scannerController = barcodeScannerController;
    }

    @Override
    public void onFailure(Exception e) {
        this.scannerController.getClass();
        Log.e("BarcodeScannerController", "바코드 스캔 실패: " + e.getMessage());
    }
}
