/*
 * Starts the camera once the scanner dialog appears. It requests the ProcessCameraProvider for the
 * controller's activity and, when that future completes, binds the camera to the dialog's
 * PreviewView on the main thread.
 */
package app.ui;

import android.content.Context;
import android.util.Log;
import android.content.DialogInterface;

import androidx.camera.lifecycle.ProcessCameraProvider;
import androidx.camera.view.PreviewView;

import com.google.common.util.concurrent.ListenableFuture;

import java.util.concurrent.Executor;

public final class DialogShowListener implements DialogInterface.OnShowListener {
    public final BarcodeScannerController controller;
    public final PreviewView previewView;

    public DialogShowListener(BarcodeScannerController barcodeScannerController, PreviewView previewView) {
        this.controller = barcodeScannerController;
        this.previewView = previewView;
    }

    @Override
    public final void onShow(DialogInterface dialogInterface) {
        BarcodeScannerController barcodeScannerController = this.controller;
        barcodeScannerController.getClass();
        Context context = barcodeScannerController.activity;
        // getInstance returns a future; the provider cannot be used until it completes.
        ListenableFuture<ProcessCameraProvider> providerFuture = ProcessCameraProvider.getInstance(context);
        // Binds the camera once the provider is available
        Runnable actionTask = () -> {
            try {
                // get() does not wait here, because the listener runs only after the future is
                // done. A failed future throws; the error is logged and the camera stays unbound.
                barcodeScannerController.bindCamera(providerFuture.get(), this.previewView);
            } catch (Exception e) {
                Log.e("BarcodeScannerController", "카메라 제공자를 가져오지 못했습니다.", e);
            }
        };
        // The main executor makes bindCamera and its view access run on the UI thread.
        Executor executor = context.getMainExecutor();
        providerFuture.addListener(actionTask, executor);
    }
}
