/*
 * Runs a camera barcode scan inside a dialog. showDialog inflates the preview layout and builds
 * the dialog. When the dialog shows, DialogShowListener fetches the ProcessCameraProvider and
 * calls bindCamera, which binds a back-camera preview and an image analyzer whose frames pass
 * through the ML Kit scanner to ResultDispatcher kind 0. The barcodeApplied flag is shared with
 * ResultDispatcher and DialogDismissListener; each path here that ends a scan checks and clears it
 * before calling onFinished. dismissDialog and the dismiss listener both unbind the camera and
 * drop the dialog reference.
 */
package app.ui;

import app.dialog.DialogKeyListener;
import app.main.ActionDispatcher;
import app.task.TaskRunner;

import android.app.Dialog;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.camera.core.CameraSelector;
import androidx.camera.core.ImageAnalysis;
import androidx.camera.core.Preview;
import androidx.camera.lifecycle.ProcessCameraProvider;
import androidx.camera.view.PreviewView;
import androidx.lifecycle.LifecycleOwner;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.google.mlkit.vision.barcode.BarcodeScanner;
import com.google.mlkit.vision.barcode.BarcodeScanning;
import com.google.mlkit.vision.common.InputImage;

import com.pelribex.intranet2.R;

import java.util.concurrent.CompletableFuture;
import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;

public final class BarcodeScannerController {
    /**
     * The dialog currently shown; showDialog sets it, and dismissDialog or the kind 0 dismiss
     * listener set it back to null.
     */
    public AlertDialog dialog;
    /**
     * Set by startCamera and used to unbind use cases on dismissal; stays null if startCamera has
     * not run.
     */
    public ProcessCameraProvider cameraProvider;
    /**
     * True while a scan result is still wanted. Every ending path clears it first, so any later
     * path finds it false and skips onFinished.
     */
    public boolean barcodeApplied;
    public final AppCompatActivity activity;
    public final LifecycleOwner lifecycleOwner;
    public final ActionDispatcher resultHandler;
    /**
     * Called when a pending scan ends through dismissal or a camera failure, after barcodeApplied
     * has been cleared.
     */
    public final Function0 onFinished;
    public final BarcodeScanner barcodeScanner;
    /**
     * A single thread, so frame analysis and the scanner's success, failure and complete listeners
     * run one at a time.
     */
    public final ExecutorService executor;

    public BarcodeScannerController(AppCompatActivity hostActivity, LifecycleOwner lifecycleOwner, ActionDispatcher actionDispatcher, Function0 scanFinishedAction) {
        this.activity = hostActivity;
        this.lifecycleOwner = lifecycleOwner;
        this.resultHandler = actionDispatcher;
        this.onFinished = scanFinishedAction;
        this.barcodeScanner = BarcodeScanning.getClient();
        ExecutorService newSingleThreadExecutor = Executors.newSingleThreadExecutor();
        Intrinsics.checkNotNullExpressionValue(newSingleThreadExecutor, "newSingleThreadExecutor(...)");
        this.executor = newSingleThreadExecutor;
    }

    /**
     * Binds preview and analysis to the back camera for lifecycleOwner. If the camera is missing,
     * the check throws, or binding fails, it logs and, when a scan is pending, clears
     * barcodeApplied and calls onFinished so the caller is not left waiting.
     */
    public final void bindCamera(ProcessCameraProvider cameraProvider, PreviewView previewView) {
        try {
            if (!cameraProvider.hasCamera(CameraSelector.DEFAULT_BACK_CAMERA)) {
                Log.e("BarcodeScannerController", "후면 카메라를 찾을 수 없습니다.");
                if (this.barcodeApplied) {
                    this.barcodeApplied = false;
                    this.onFinished.invoke();
                    return;
                }
                return;
            }
        } catch (Exception e) {
            Log.e("BarcodeScannerController", "카메라 확인 중 오류 발생", e);
            if (this.barcodeApplied) {
                this.barcodeApplied = false;
                this.onFinished.invoke();
                return;
            }
            return;
        }
        // Removes use cases from any earlier bind before the new preview and analysis pair is
        // bound.
        cameraProvider.unbindAll();
        // Preview use case rendering into the dialog's preview view
        Preview preview = new Preview.Builder().build();
        // Must be set before binding so the preview frames go to the dialog's PreviewView.
        preview.setSurfaceProvider(previewView.getSurfaceProvider());
        // Analysis use case running on the single-thread executor: each frame goes to the
        // scanner, its codes to ResultDispatcher kind 0 and its failures to the failure listener.
        ImageAnalysis imageAnalysis = new ImageAnalysis.Builder()
                .setBackpressureStrategy(ImageAnalysis.STRATEGY_KEEP_ONLY_LATEST).build();
        // The same executor runs the analyzer and the task listeners, so results arrive on the
        // analysis thread, not the UI thread.
        ExecutorService analysisExecutor = this.executor;
        BarcodeFailureListener failureListener = new BarcodeFailureListener(this);
        ResultDispatcher resultDispatcher = new ResultDispatcher(0, this);
        // The image proxy is closed in the complete listener after either success or failure;
        // CameraX delivers no further frames until the current one is closed.
        imageAnalysis.setAnalyzer(analysisExecutor, imageProxy -> barcodeScanner
                .process(InputImage.fromBitmap(imageProxy.toBitmap(), imageProxy.getImageInfo().getRotationDegrees()))
                .addOnSuccessListener(analysisExecutor, resultDispatcher::invoke)
                .addOnFailureListener(analysisExecutor, failureListener)
                .addOnCompleteListener(analysisExecutor, task -> imageProxy.close()));
        try {
            // Binding ties the camera to lifecycleOwner, so the camera stops when that owner is
            // destroyed.
            cameraProvider.bindToLifecycle(this.lifecycleOwner, CameraSelector.DEFAULT_BACK_CAMERA, preview, imageAnalysis);
        } catch (Exception e2) {
            Log.e("BarcodeScannerController", "bindToLifecycle failed", e2);
            if (this.barcodeApplied) {
                this.barcodeApplied = false;
                this.onFinished.invoke();
            }
        }
    }

    /**
     * Builds, stores and shows the cancelable scanner dialog. The camera is bound later from the
     * show listener, once the dialog and its PreviewView exist.
     */
    public final void showDialog() {
        View inflate = LayoutInflater.from(this.activity).inflate(R.layout.barcode_scanner, null);
        Intrinsics.checkNotNullExpressionValue(inflate, "inflate(...)");
        View findViewById = inflate.findViewById(R.id.previewView);
        Intrinsics.checkNotNullExpressionValue(findViewById, "findViewById(...)");
        PreviewView previewView = (PreviewView) findViewById;
        MaterialAlertDialogBuilder dialogBuilder = new MaterialAlertDialogBuilder(this.activity);
        dialogBuilder.setView(inflate);
        dialogBuilder.setCancelable(true);
        DialogKeyListener dialogKeyListener = new DialogKeyListener(1, this);
        dialogBuilder.setOnKeyListener(dialogKeyListener);
        AlertDialog build = dialogBuilder.create();
        DialogShowListener dialogShowListener = new DialogShowListener(this, previewView);
        build.setOnShowListener(dialogShowListener);
        // Kind 0 releases the camera and ends a pending scan when the user closes the dialog, for
        // example with back or an outside tap.
        DialogDismissListener dialogDismissListener = new DialogDismissListener(0, this);
        build.setOnDismissListener(dialogDismissListener);
        this.dialog = build;
        build.show();
    }

    /**
     * Closes the scan from code. The dismiss listener is removed before dismiss(), so
     * DialogDismissListener does not run its cleanup a second time. Both branches unbind and clear
     * the dialog; only a pending scan also clears barcodeApplied and calls onFinished.
     */
    public final void dismissDialog() {
        if (this.barcodeApplied) {
            this.barcodeApplied = false;
            ProcessCameraProvider cameraProvider = this.cameraProvider;
            if (cameraProvider != null) {
                cameraProvider.unbindAll();
            }
            Dialog dialog = this.dialog;
            if (dialog != null) {
                dialog.setOnDismissListener(null);
            }
            AlertDialog alertDialog = this.dialog;
            if (alertDialog != null) {
                alertDialog.dismiss();
            }
            this.dialog = null;
            this.onFinished.invoke();
            return;
        }
        ProcessCameraProvider cameraProvider2 = this.cameraProvider;
        if (cameraProvider2 != null) {
            cameraProvider2.unbindAll();
        }
        Dialog dialog2 = this.dialog;
        if (dialog2 != null) {
            dialog2.setOnDismissListener(null);
        }
        AlertDialog alertDialog2 = this.dialog;
        if (alertDialog2 != null) {
            alertDialog2.dismiss();
        }
        this.dialog = null;
    }

    /**
     * Starts a scan with the camera provider once it is ready (TaskRunner kind 17).
     */
    public final void startCamera(ProcessCameraProvider provider) {
        // The provider is stored first so that later dismissal can unbind it; it is then handed to
        // TaskRunner inside an already completed future.
        this.cameraProvider = provider;
        new TaskRunner(CompletableFuture.completedFuture(provider), 17, this).run();
    }
}
