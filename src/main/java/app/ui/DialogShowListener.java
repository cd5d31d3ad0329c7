package app.ui;

import B.d0_2;

import android.content.Context;
import android.content.DialogInterface;

import androidx.camera.view.PreviewView;

import java.util.concurrent.Executor;

import app.util.x0_2;

/**
 * Camera binding is started from onShow, so it begins only after the scanner dialog and its
 * preview view are on screen.
 */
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
        O.d_2 provider = O.d_2.g;
        Context context = barcodeScannerController.activity;
        E.d_2 providerFuture = x0_2.a(context);
        // Binds the camera once the provider is available
        d0_2 actionTask = new d0_2(providerFuture, barcodeScannerController, this.previewView, 12);
        // The binding task runs on the main executor once the provider future completes, not on
        // the thread that completes it.
        Executor executor = context.getMainExecutor();
        providerFuture.a(actionTask, executor);
    }
}
