package app.ui;

import app.dialog.DialogKeyListener;
import app.main.ActionDispatcher;
import app.main.ScanFinishedAction;

import B.V_2;
import B.Y_2;
import B.n0;
import B.o0_2;

import D0.e0_2;

import android.app.Dialog;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;

import androidx.camera.view.PreviewView;

import com.pelribex.intranet2.R;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import app.util.b8;

import s.C_2;

import z.B_2;
import z.E_2;

/**
 * Owns the scanner dialog, the camera binding and barcodeApplied, which marks a scan still in
 * progress. Every failure or dismiss path here clears the flag before calling onFinished, so
 * onFinished runs once per scan.
 */
public final class BarcodeScannerController {
    public h.f dialog;
    public O.d_2 cameraProvider;
    public boolean barcodeApplied;
    public final h.h_2 activity;
    public final e0_2 lifecycleOwner;
    public final ActionDispatcher resultHandler;
    public final ScanFinishedAction onFinished;
    public final v4.c_2 barcodeScanner;
    public final ExecutorService executor;

    public BarcodeScannerController(h.h_2 hostActivity, e0_2 lifecycleOwner, ActionDispatcher actionDispatcher, ScanFinishedAction scanFinishedAction) {
        this.activity = hostActivity;
        this.lifecycleOwner = lifecycleOwner;
        this.resultHandler = actionDispatcher;
        this.onFinished = scanFinishedAction;
        v4.b_2 barcodeScanningComponent = (v4.b_2) p4.f.c().a(v4.b_2.class);
        barcodeScanningComponent.getClass();
        r4.b_2 barcodeScannerDefault = v4.c_2.b0;
        Object value = barcodeScanningComponent.a.j(barcodeScannerDefault);
        Executor executor = (Executor) barcodeScanningComponent.b.a.get();
        this.barcodeScanner = new v4.c_2((v4.f) value, executor,
                b8.a(v4.a_2.c() ? "barcode-scanning" : "play-services-mlkit-barcode-scanning"));
        // A single thread means analysis results are delivered one at a time and in order.
        ExecutorService newSingleThreadExecutor = Executors.newSingleThreadExecutor();
        o6.h_2.d(newSingleThreadExecutor, "newSingleThreadExecutor(...)");
        this.executor = newSingleThreadExecutor;
    }

    public final void bindCamera(O.d_2 cameraProvider, PreviewView previewView) {
        z.o_2 DEFAULT_BACK_CAMERA = z.o_2.c;
        o6.h_2.d(DEFAULT_BACK_CAMERA, "DEFAULT_BACK_CAMERA");
        try {
            // A missing back camera, or an exception while checking for one, ends the scan.
            // onFinished is called only if a scan was in progress.
            if (!cameraProvider.f(DEFAULT_BACK_CAMERA)) {
                Log.e("BarcodeScannerController", "후면 카메라를 찾을 수 없습니다.");
                if (this.barcodeApplied) {
                    this.barcodeApplied = false;
                    this.onFinished.a();
                    return;
                }
                return;
            }
        } catch (Exception e) {
            Log.e("BarcodeScannerController", "카메라 확인 중 오류 발생", e);
            if (this.barcodeApplied) {
                this.barcodeApplied = false;
                this.onFinished.a();
                return;
            }
            return;
        }
        cameraProvider.g();
        // Preview use case rendering into the dialog's preview view
        N.e_2 previewBuilder = new N.e_2(4);
        o0_2 previewConfig = new o0_2(n0.c(previewBuilder.b));
        Y_2.r(previewConfig);
        z.Y_2 preview = new z.Y_2(previewConfig);
        preview.p = z.Y_2.w;
        preview.C(previewView.getSurfaceProvider());
        // Analysis use case running on the single-thread executor
        N.e_2 analysisBuilder = new N.e_2(3);
        B.c_2 analysisOption = V_2.W;
        Integer optionValue = 0;
        analysisBuilder.b.m(analysisOption, optionValue);
        V_2 analysisConfig = new V_2(n0.c(analysisBuilder.b));
        Y_2.r(analysisConfig);
        B_2 imageAnalysis = new B_2(analysisConfig);
        ExecutorService analysisExecutor = this.executor;
        BarcodeFailureListener failureListener = new BarcodeFailureListener(this);
        synchronized (imageAnalysis.p) {
            E_2 analyzerHolder = imageAnalysis.o;
            C_2 wrappedListener = new C_2(4, failureListener);
            synchronized (analyzerHolder.m0) {
                analyzerHolder.V = wrappedListener;
                analyzerHolder.b0 = analysisExecutor;
            }
            if (imageAnalysis.q == null) {
                imageAnalysis.m();
            }
            imageAnalysis.q = failureListener;
        }
        // A binding failure ends the scan the same way a missing camera does.
        try {
            cameraProvider.c(this.lifecycleOwner, DEFAULT_BACK_CAMERA, preview, imageAnalysis);
        } catch (Exception e2) {
            Log.e("BarcodeScannerController", "bindToLifecycle failed", e2);
            if (this.barcodeApplied) {
                this.barcodeApplied = false;
                this.onFinished.a();
            }
        }
    }

    /**
     * Inflating and showing the dialog does not set barcodeApplied. Binding happens later in
     * onShow, and cleanup in onDismiss.
     */
    public final void showDialog() {
        View inflate = LayoutInflater.from(this.activity).inflate(R.layout.barcode_scanner, null);
        o6.h_2.d(inflate, "inflate(...)");
        View findViewById = inflate.findViewById(R.id.previewView);
        o6.h_2.d(findViewById, "findViewById(...)");
        PreviewView previewView = (PreviewView) findViewById;
        F2.d_2 dialogBuilder = new F2.d_2(this.activity);
        h.b_2 dialogParams = (h.b_2) dialogBuilder.W;
        dialogParams.q = inflate;
        dialogParams.k = true;
        DialogKeyListener dialogKeyListener = new DialogKeyListener(1, this);
        dialogParams.l = dialogKeyListener;
        h.f build = dialogBuilder.a();
        DialogShowListener dialogShowListener = new DialogShowListener(this, previewView);
        build.setOnShowListener(dialogShowListener);
        DialogDismissListener dialogDismissListener = new DialogDismissListener(0, this);
        build.setOnDismissListener(dialogDismissListener);
        this.dialog = build;
        build.show();
    }

    /**
     * The dismiss listener is removed before dismiss() so its cleanup does not repeat this one.
     * The flag is cleared first, so onFinished fires only for the call that ended an active scan.
     */
    public final void dismissDialog() {
        if (this.barcodeApplied) {
            this.barcodeApplied = false;
            O.d_2 cameraProvider = this.cameraProvider;
            if (cameraProvider != null) {
                cameraProvider.g();
            }
            Dialog dialog = this.dialog;
            if (dialog != null) {
                dialog.setOnDismissListener(null);
            }
            h.f alertDialog = this.dialog;
            if (alertDialog != null) {
                alertDialog.dismiss();
            }
            this.dialog = null;
            this.onFinished.a();
            return;
        }
        // With no scan in progress this does the same teardown without calling onFinished.
        O.d_2 cameraProvider2 = this.cameraProvider;
        if (cameraProvider2 != null) {
            cameraProvider2.g();
        }
        Dialog dialog2 = this.dialog;
        if (dialog2 != null) {
            dialog2.setOnDismissListener(null);
        }
        h.f alertDialog2 = this.dialog;
        if (alertDialog2 != null) {
            alertDialog2.dismiss();
        }
        this.dialog = null;
    }
}
