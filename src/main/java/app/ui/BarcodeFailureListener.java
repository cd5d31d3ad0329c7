package app.ui;

import android.util.Log;

/**
 * Failure listener for barcode analysis. It only logs the message; the dialog and barcodeApplied
 * stay as they are.
 */
public final class BarcodeFailureListener implements z2.d_2 {
    public final BarcodeScannerController scannerController;

    public BarcodeFailureListener(BarcodeScannerController barcodeScannerController) {
        this.scannerController = barcodeScannerController;
    }

    @Override
    public void f(Exception e) {
        this.scannerController.getClass();
        Log.e("BarcodeScannerController", "바코드 스캔 실패: " + e.getMessage());
    }
}
