/*
 * Runs one of several UI and device actions as a Runnable, picked by an integer kind and applied
 * to an untyped target and payload that the caller pairs up. The five handled kinds are 16 to 19
 * and 22. Kinds 16 and 17 finish or start a barcode scan on a scanner controller, and kind 18
 * opens a URL outside the web view. Kind 19 routes a string from the JavaScript bridge, and kind
 * 22 shows a printer-connected toast. Each instance is immutable, so the meaning of target and
 * payload is fixed when it is built and only read inside run.
 */
package app.task;

import android.app.job.JobParameters;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.SurfaceTexture;
import android.graphics.Typeface;
import android.graphics.YuvImage;
import android.hardware.camera2.TotalCaptureResult;
import android.net.Uri;
import android.os.StrictMode;
import android.util.ArrayMap;
import android.util.Log;
import android.util.Size;
import android.view.Surface;
import android.widget.Toast;

import androidx.camera.core.CameraSelector;
import androidx.camera.lifecycle.ProcessCameraProvider;

import com.pelribex.intranet2.data.PrinterItem;
import com.pelribex.intranet2.view.MainActivity;

import app.main.MainFragment;
import app.main.MainFragmentAction;
import app.ui.BarcodeScannerController;
import app.ui.JavaScriptBridge;
import app.ui.PrintManager;
import app.web.MainWebViewManager;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Date;
import java.util.HashSet;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.Future;
import java.util.concurrent.atomic.AtomicReference;

import org.json.JSONException;
import org.json.JSONObject;

import tasks.ScreenBrightnessRunnable;

/**
 * Generic task runner implementation.
 */

public final class TaskRunner implements Runnable {
    /**
     * Selects the branch in run; a kind with no matching case makes run return without doing
     * anything.
     */
    public final int kind;
    /**
     * The object the action works on, whose expected type depends on kind; a mismatched type fails
     * with a ClassCastException inside run.
     */
    public final Object target;
    /**
     * Extra input for the action, such as a scanned code, a URL or a bridge message string, whose
     * type also depends on kind.
     */
    public final Object payload;

    /**
     * Note the argument order is target, kind, payload, which differs from the field order above.
     */
    public TaskRunner(Object target, int kind, Object payload) {
        this.kind = kind;
        this.target = target;
        this.payload = payload;
    }

    // Constructor for a bridge message (kind 19)
    public TaskRunner(String message, JavaScriptBridge bridge) {
        this.kind = 19;
        this.payload = message;
        this.target = bridge;
    }

    /**
     * Each case casts target and payload to the types its branch expects. Any other kind does
     * nothing.
     */
    @Override
    public final void run() {
        switch (kind) {
            case 16: {
                // Releases the camera and closes the scan dialog before handing the scanned text
                // to the result handler.
                BarcodeScannerController ctrl = (BarcodeScannerController) target;
                ProcessCameraProvider provider = ctrl.cameraProvider;
                if (provider != null) {
                    provider.unbindAll();
                }
                // The dismiss listener is cleared first so the dismiss below does not also fire
                // it.
                if (ctrl.dialog != null) {
                    ctrl.dialog.setOnDismissListener(null);
                }
                if (ctrl.dialog != null) {
                    ctrl.dialog.dismiss();
                }
                ctrl.dialog = null;
                ctrl.resultHandler.invoke((String) payload);
                return;
            }
            case 17: {
                // Here the future is the target and the controller is the payload, the reverse of
                // the other scanner case.
                Future future = (Future) target;
                BarcodeScannerController ctrl = (BarcodeScannerController) payload;
                try {
                    // get blocks until the provider future completes, and any failure it throws
                    // lands in the catch below.
                    ProcessCameraProvider cameraProvider = (ProcessCameraProvider) future.get();
                    CameraSelector selector = CameraSelector.DEFAULT_BACK_CAMERA;
                    if (cameraProvider.hasCamera(selector)) {
                        ctrl.showDialog();
                        return;
                    }
                    Log.e("BarcodeScannerController", "후면 카메라가 없어 스캔을 시작할 수 없습니다.");
                    Toast.makeText(ctrl.activity, "카메라를 찾을 수 없습니다.", Toast.LENGTH_SHORT).show();
                    // When there is no back camera or the check fails, barcodeApplied is reset and
                    // onFinished runs, so the caller learns the scan will not start.
                    ctrl.barcodeApplied = false;
                    ctrl.onFinished.invoke();
                    return;
                } catch (Exception e) {
                    Log.e("BarcodeScannerController", "카메라 확인 실패", e);
                    ctrl.barcodeApplied = false;
                    ctrl.onFinished.invoke();
                    return;
                }
            }
            case 18: {
                String url = (String) payload;
                MainWebViewManager manager = (MainWebViewManager) target;
                MainFragment mainFragment = (MainFragment) manager.fragment;
                // A fragment that is not added has no context, and requireContext would throw, so
                // the request is dropped instead.
                if (!mainFragment.isAdded()) {
                    return;
                }
                try {
                    Uri uri = Uri.parse(url);
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    // The intent is first pinned to one browser package; if that app is missing,
                    // the ActivityNotFoundException path retries without a package and lets the
                    // system pick a handler.
                    intent.setPackage("com.android.chrome");
                    try {
                        mainFragment.requireContext().startActivity(intent);
                    } catch (ActivityNotFoundException e) {
                        intent = new Intent(Intent.ACTION_VIEW, uri);
                        mainFragment.requireContext().startActivity(intent);
                    }
                } catch (Exception e) {
                    Log.e("MainWebViewManager", "외부 브라우저 열기 실패: " + e.getMessage());
                }
                return;
            }
            case 19: {
                String message = (String) payload;
                // This substring test runs first, so any message containing "light" anywhere, JSON
                // included, goes to onLight and skips every later branch.
                boolean light = message.contains("light");
                JavaScriptBridge bridge = (JavaScriptBridge) target;
                if (light) {
                    bridge.onLight.invoke(message);
                    return;
                }
                String key = message;
                // Plain command names are matched exactly before any JSON parsing is tried.
                if (key.equals("requestBarcode")) {
                    // A request that arrives while a scan is running is only logged, which keeps a
                    // second scan from starting.
                    boolean scanning = (boolean) bridge.isScanning.invoke();
                    if (!scanning) {
                        bridge.onRequestBarcode.invoke();
                    } else {
                        Log.d("WebBridge", "이미 바코드 스캔 중입니다.");
                    }
                    return;
                }
                if (key.equals("searchPrinters")) {
                    bridge.onSearchPrinters.invoke();
                    return;
                }
                if (key.equals("win_close")) {
                    Log.d("WebBridge", "win_close");
                    bridge.onClose.invoke();
                    return;
                }
                MainFragmentAction action = bridge.fragmentAction;
                if (key.equals("printersearch")) {
                    Log.d("WebBridge", "프린터 검색 요청");
                    try {
                        Log.d("WebBridge", "searchPrintersDevice -> 프린터 검색 시작");
                        Context context = ((MainFragment) action.getSelf()).requireContext();
                        // The search and the brightness task posted to the bridge handler run only
                        // if getting the context succeeds; any exception stops both and is logged.
                        PrintManager.startSearch(new PrintManager(context, 0));
                        bridge.handler.post(new ScreenBrightnessRunnable(5, bridge));
                        return;
                    } catch (Exception e) {
                        Log.e("WebBridge", "searchPrintersDevice 오류: " + e.getMessage());
                        return;
                    }
                }
                Log.d("WebBridge", "checkPrintRequest arg: " + key);
                // The message is parsed once only to classify it, and a JSONException is swallowed
                // so non-JSON text falls through to the next check.
                boolean isPrintRequest = false;
                try {
                    JSONObject j1 = new JSONObject(message);
                    if (j1.has("action")) {
                        String actionName = j1.getString("action");
                        if ("printContents".equals(actionName) || "setPrinter".equals(actionName)) {
                            isPrintRequest = true;
                        }
                    }
                } catch (JSONException e) {
                }
                if (isPrintRequest) {
                    Log.d("WebBridge", "프린트 요청 (HTML 콘텐츠 포함)");
                    Log.d("WebBridge", "setPrinter arg : " + key);
                    try {
                        // The message is parsed again to act on it, and a missing or non-object
                        // params becomes an empty object, so setPrinter and printContents never
                        // receive null.
                        JSONObject j1 = new JSONObject(message);
                        String actionName = j1.getString("action");
                        JSONObject params = j1.optJSONObject("params");
                        if (params == null) {
                            params = new JSONObject();
                        }
                        if ("setPrinter".equals(actionName)) {
                            bridge.setPrinter(params);
                        } else if ("printContents".equals(actionName)) {
                            bridge.printContents(params);
                        } else {
                            Log.e("WebView", "Unknown action: " + actionName);
                        }
                        return;
                    } catch (JSONException e) {
                        Log.e("WebView", "Failed to parse JSON: " + e.getMessage());
                        return;
                    }
                }
                // This check is reached only after the print check fails, so a message whose
                // action is printContents or setPrinter never gets here.
                boolean isAppStore = false;
                try {
                    JSONObject j1 = new JSONObject(message);
                    String actionName = j1.optString("action");
                    if ("openAppStore".equals(actionName)) {
                        isAppStore = true;
                    }
                } catch (JSONException e) {
                }
                if (isAppStore) {
                    Log.d("WebBridge", "앱스토어 이동 요청");
                    try {
                        JSONObject j1 = new JSONObject(message);
                        // optString returns the default when the key is absent, so a missing
                        // packageName and an empty one both stop here.
                        String packageName = j1.optString("packageName", "");
                        if (packageName.length() == 0) {
                            Log.e("WebBridge", "openAppStore: packageName이 없습니다.");
                            return;
                        }
                        Context context = ((MainFragment) action.getSelf()).requireContext();
                        try {
                            Uri uri = Uri.parse("market://details?id=" + packageName);
                            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            context.startActivity(intent);
                        } catch (ActivityNotFoundException e) {
                            try {
                                Uri webUri = Uri.parse("https://play.google.com/store/apps/details?id=" + packageName);
                                Intent webIntent = new Intent(Intent.ACTION_VIEW, webUri);
                                webIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                context.startActivity(webIntent);
                            } catch (ActivityNotFoundException ex) {
                                Log.e("WebBridge", "openAppStore: 브라우저를 찾을 수 없습니다.");
                                bridge.showMessage.invoke("스토어를 열 수 없습니다.");
                            }
                        }
                        return;
                    } catch (JSONException e) {
                        Log.e("WebBridge", "openAppStore JSON parse error: " + e.getMessage());
                        return;
                    } catch (Exception e) {
                        Log.e("WebBridge", "openAppStore 오류: " + e.getMessage());
                        return;
                    }
                }
                // Any message not claimed above reaches this step, and isPushData decides whether
                // it triggers onPushData; otherwise it is silently ignored.
                boolean pushRequested = (boolean) bridge.isPushData.invoke(message);
                if (pushRequested) {
                    Log.d("WebBridge", "Push data");
                    bridge.onPushData.invoke();
                }
                return;
            }
            case 22: {
                PrinterItem item = MainActivity.currentPrinter;
                String message = (String) payload;
                // The target must be the MainActivity instance for the toast, and the payload text
                // is appended after the fixed label.
                Toast.makeText((MainActivity) target, "프린터 연결됨: " + message, Toast.LENGTH_SHORT).show();
                return;
            }
        }
    }
}
