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

import androidx.camera.view.PreviewView;

import com.google.android.datatransport.runtime.scheduling.jobscheduling.JobInfoSchedulerService;
import com.google.android.gms.internal.measurement.K1;
import com.google.firebase.messaging.FirebaseMessaging;
import com.pelribex.intranet2.data.PrinterItem;
import com.pelribex.intranet2.view.MainActivity;

import app.main.MainFragment;
import app.main.MainFragmentAction;
import app.ui.BarcodeScannerController;
import app.ui.JavaScriptBridge;
import app.ui.PrintManager;
import app.util.FutureFactory;
import app.util.Logger;
import app.util.Trace;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Date;
import java.util.HashSet;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicReference;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Generic task runner implementation.
 */

public final class TaskRunner implements Runnable {
    /**
     * kind picks the branch in run(). target and payload are cast per branch, so a mismatched pair
     * fails with ClassCastException only when run executes, not at construction.
     */
    public final int kind;
    public final Object target;
    public final Object payload;

    /**
     * The arguments come in the order target, kind, payload, not in field order.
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
     * Each case casts target and payload to the types its branch expects. Any kind outside 0 to 28
     * falls to default, which treats target as a control.Registry and payload as a
     * TotalCaptureResult.
     */
    @Override
    public final void run() {
        switch (kind) {
            case 0: {
                DeferrableSurface surface = (DeferrableSurface) target;
                String trace = (String) payload;
                try {
                    // This blocks until the termination future completes. usedCount is decremented
                    // and logged only on normal completion, once per run.
                    surface.terminationFuture.get();
                    surface.logCounts("Surface terminated", DeferrableSurface.usedCount.decrementAndGet(), DeferrableSurface.totalCount.get());
                    return;
                } catch (Exception e) {
                    Logger.log("DeferrableSurface", "Unexpected surface termination for " + surface + "\nStack Trace:\n" + trace);
                    // Any failure of the termination future is rethrown with the captured trace
                    // already logged. closed and useCount are read under surface.lock so the
                    // message matches the state seen by code holding that lock.
                    synchronized (surface.lock) {
                        String message = String.format("DeferrableSurface %s [closed: %b, use_count: %s] terminated with unexpected exception.", surface, surface.closed, surface.useCount);
                        throw new IllegalArgumentException(message, e);
                    }
                }
            }
            case 1: {
                ((androidx.lifecycle.D_2) ((K1) target).W).i((ObserverEntry) payload);
                return;
            }
            case 2: {
                ObserverEntry entry = (ObserverEntry) target;
                // An entry that is no longer active drops the value silently.
                if (entry.active.get()) {
                    ObserverHolder observerHolder = (ObserverHolder) payload;
                    StateValue value = observerHolder.value;
                    entry.observer.update(value);
                    return;
                }
                return;
            }
            case 3: {
                processing.Session session = (processing.Session) target;
                threading.GlExecutor glExecutor = session.glExecutor;
                processing.Request request = (processing.Request) payload;
                // The callback kind is 1 for a processing.Session and 2 for a dual.Session. The
                // surface is registered with the config before it is recorded in outputSurfaces.
                Surface surface = request.getSurface(glExecutor, new callback.KindCallback(session, 1, request));
                session.config.registerSurface(surface);
                session.outputSurfaces.put(request, surface);
                return;
            }
            case 4: {
                processing.Session session = (processing.Session) target;
                session.inputSurfaceCount++;
                processing.Config config = session.config;
                // Both checks must pass before a SurfaceTexture is created on the config texture:
                // GL must be initialized and the code must run on config.glThread.
                gl.GlChecks.checkInitialized(config.initialized, true);
                gl.GlChecks.checkThread(config.glThread);
                SurfaceTexture surfaceTexture = new SurfaceTexture(config.textureId);
                core.Output output = (core.Output) payload;
                Size size = output.resolution;
                // The buffer size is set before the texture is wrapped in a Surface, so producers
                // write frames at the requested resolution.
                surfaceTexture.setDefaultBufferSize(size.getWidth(), size.getHeight());
                Surface surface = new Surface(surfaceTexture);
                actions.Task task = new actions.Task(session, 2, output);
                threading.GlExecutor glExecutor = session.glExecutor;
                output.addListener(glExecutor, task);
                processing.FrameListener frameListener = new processing.FrameListener(session, output, surfaceTexture, surface);
                output.provideSurface(surface, glExecutor, frameListener);
                // The frame listener is attached only after the surface has been handed out. Its
                // callbacks run on session.glHandler.
                surfaceTexture.setOnFrameAvailableListener(session, session.glHandler);
                return;
            }
            case 5: {
                processing.Request request = (processing.Request) target;
                ((completion.Subscriber) ((AtomicReference) payload).get()).deliver(new core.Unbind(request));
                return;
            }
            case 6: {
                dual.Session session = (dual.Session) target;
                session.inputSurfaceCount++;
                core.Output output = (core.Output) payload;
                dual.Config config = session.config;
                gl.GlChecks.checkInitialized(config.initialized, true);
                gl.GlChecks.checkThread(config.glThread);
                boolean primary = output.primary;
                // Primary outputs draw into primaryTextureId and all others into
                // secondaryTextureId.
                int texName = primary ? config.primaryTextureId : config.secondaryTextureId;
                SurfaceTexture surfaceTexture = new SurfaceTexture(texName);
                Size size = output.resolution;
                surfaceTexture.setDefaultBufferSize(size.getWidth(), size.getHeight());
                Surface surface = new Surface(surfaceTexture);
                dual.FrameListener frameListener = new dual.FrameListener(session, surfaceTexture, surface);
                output.provideSurface(surface, session.glExecutor, frameListener);
                // Only the secondary texture gets a frame-available listener. The primary texture
                // is stored but not listened to here, so frame callbacks for the dual session are
                // driven by secondary frames.
                if (primary) {
                    session.primaryTexture = surfaceTexture;
                } else {
                    session.secondaryTexture = surfaceTexture;
                    surfaceTexture.setOnFrameAvailableListener(session, session.glHandler);
                }
                return;
            }
            case 7: {
                dual.Session session = (dual.Session) target;
                threading.GlExecutor glExecutor = session.glExecutor;
                processing.Request request = (processing.Request) payload;
                Surface surface = request.getSurface(glExecutor, new callback.KindCallback(session, 2, request));
                session.config.registerSurface(surface);
                session.outputSurfaces.put(request, surface);
                return;
            }
            case 8: {
                campaign.Experiment experiment = (campaign.Experiment) payload;
                headless.Store store = (headless.Store) target;
                try {
                    Trace.log("Updating active experiment: " + experiment.toString());
                    abt.Publisher publisher = store.publisher;
                    Object obj = abt.ActiveExperiment.DEFAULT;
                    String experimentId = experiment.getExperimentId();
                    String variantId = experiment.getVariantId();
                    String name = experiment.getName();
                    long startTime = experiment.getStartTime();
                    Date date = new Date(startTime);
                    long ttl = experiment.getTimeout();
                    long timeToLive = experiment.getTimeToLive();
                    publisher.activate(new abt.ActiveExperiment(experimentId, variantId, name, date, ttl, timeToLive));
                    return;
                } catch (abt.AbtException e) {
                    Log.e("FIAM.Headless", "Unable to set experiment as active with ABT, missing analytics?\n" + e.getMessage());
                    return;
                }
            }
            case 9: {
                int jobId = JobInfoSchedulerService.V;
                ((JobInfoSchedulerService) target).jobFinished((JobParameters) payload, false);
                return;
            }
            case 10: {
                ((PreviewView) ((preview.Wrapper) target).view).j0.d((core.Output) payload);
                return;
            }
            case 11: {
                pipeline.Pending pending = (pipeline.Pending) target;
                core.Output current = pending.surfaceRequest;
                // The request fields are cleared only when the payload is the same instance as the
                // pending request. The release handle is released whether or not they match, then
                // nulled so the same handle is never released twice.
                if (current != null && current == (core.Output) payload) {
                    pending.surfaceRequest = null;
                    pending.surface = null;
                }
                if (pending.releaseHandle != null) {
                    pending.releaseHandle.release();
                    pending.releaseHandle = null;
                    return;
                }
                return;
            }
            case 12: {
                tasks.Completer completer = (tasks.Completer) payload;
                common.Guard guard = FirebaseMessaging.k;
                FirebaseMessaging messaging = (FirebaseMessaging) target;
                try {
                    // The completer always receives either the result or the exception, and
                    // nothing is rethrown.
                    completer.setResult(messaging.a());
                    return;
                } catch (Exception e) {
                    completer.setError(e);
                    return;
                }
            }
            case 13: {
                tasks.Completer completer = (tasks.Completer) payload;
                token.TokenSource tokenSource = (token.TokenSource) target;
                try {
                    completer.setResult(tokenSource.getToken());
                    return;
                } catch (Exception e) {
                    completer.setError(e);
                    return;
                }
            }
            case 14: {
                scan.Scanner scanner = (scan.Scanner) ((common.Guard) target).manager;
                String filename = null;
                // An image path is produced only when returnImage is set. Otherwise the result
                // intent has no SCAN_RESULT_IMAGE_PATH.
                if (scanner.returnImage) {
                    scan.ScanResult res = (scan.ScanResult) payload;
                    scan.Frame rawFrame = res.frame;
                    frame.Buffer buffer = rawFrame.buffer;
                    int width = buffer.width;
                    int height = buffer.height;
                    Rect rect = new Rect(0, 0, width, height);
                    width = buffer.width;
                    height = buffer.height;
                    byte[] bytes = buffer.data;
                    int format = rawFrame.format;
                    YuvImage yuv = new YuvImage(bytes, format, width, height, null);
                    ByteArrayOutputStream baout = new ByteArrayOutputStream();
                    yuv.compressToJpeg(rect, 90, baout);
                    byte[] rawImage = baout.toByteArray();
                    BitmapFactory.Options options = new BitmapFactory.Options();
                    // The frame is encoded to JPEG at quality 90 and then decoded at inSampleSize
                    // 2, which halves each side. For example, a 1280x720 frame becomes a 640x360
                    // bitmap with a quarter of the pixels.
                    options.inSampleSize = 2;
                    Bitmap bitmap = BitmapFactory.decodeByteArray(rawImage, 0, rawImage.length, options);
                    int rotationDegrees = rawFrame.rotation;
                    // The bitmap is rotated only when needed, which avoids an extra copy for
                    // upright frames.
                    if (rotationDegrees != 0) {
                        Matrix matrix = new Matrix();
                        matrix.postRotate(rotationDegrees);
                        bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, false);
                    }
                    try {
                        File file = File.createTempFile("barcodeimage", ".jpg", scanner.activity.getCacheDir());
                        FileOutputStream fout = new FileOutputStream(file);
                        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fout);
                        fout.close();
                        filename = file.getAbsolutePath();
                    } catch (IOException e) {
                        Log.w("i", "Unable to create temporary file and store bitmap! " + e);
                    }
                }
                scan.ScanResult scanResult = (scan.ScanResult) payload;
                Intent intent = new Intent("com.google.zxing.client.android.SCAN");
                intent.addFlags(524288);
                intent.putExtra("SCAN_RESULT", scanResult.result.text);
                barcode.Result result = scanResult.result;
                intent.putExtra("SCAN_RESULT_FORMAT", result.format.toString());
                byte[] rawBytes = result.rawBytes;
                // Raw bytes are attached only when present and non-empty.
                if (rawBytes != null && rawBytes.length > 0) {
                    intent.putExtra("SCAN_RESULT_BYTES", rawBytes);
                }
                Map<barcode.MetadataType, Object> metadata = result.metadata;
                if (metadata != null) {
                    if (metadata.containsKey(barcode.MetadataType.UPC_EAN_EXTENSION)) {
                        intent.putExtra("SCAN_RESULT_UPC_EAN_EXTENSION", metadata.get(barcode.MetadataType.UPC_EAN_EXTENSION).toString());
                    }
                    Number orientation = (Number) metadata.get(barcode.MetadataType.ORIENTATION);
                    if (orientation != null) {
                        intent.putExtra("SCAN_RESULT_ORIENTATION", orientation.intValue());
                    }
                    String ecLevel = (String) metadata.get(barcode.MetadataType.ERROR_CORRECTION_LEVEL);
                    if (ecLevel != null) {
                        intent.putExtra("SCAN_RESULT_ERROR_CORRECTION_LEVEL", ecLevel);
                    }
                    Iterable<byte[]> byteSegments = (Iterable<byte[]>) metadata.get(barcode.MetadataType.BYTE_SEGMENTS);
                    if (byteSegments != null) {
                        int segmentIndex = 0;
                        // Segment keys are numbered from 0 in iteration order, for example
                        // SCAN_RESULT_BYTE_SEGMENTS_0 and then _1.
                        for (byte[] byteSegment : byteSegments) {
                            intent.putExtra("SCAN_RESULT_BYTE_SEGMENTS_" + segmentIndex, byteSegment);
                            segmentIndex++;
                        }
                    }
                }
                if (filename != null) {
                    intent.putExtra("SCAN_RESULT_IMAGE_PATH", filename);
                }
                // -1 is Activity.RESULT_OK. The result must be set before finish so the caller
                // receives it.
                scanner.activity.setResult(-1, intent);
                scanner.finish();
                return;
            }
            case 15: {
                compat.HostActivity host = (compat.HostActivity) target;
                nav.Route route = (nav.Route) payload;
                int flags = nav.Router.FLAGS;
                nav.Callback callback = new nav.Callback(route, host);
                host.dispatcher.register(callback);
                return;
            }
            case 16: {
                BarcodeScannerController ctrl = (BarcodeScannerController) target;
                cameras.CameraProvider provider = ctrl.cameraProvider;
                if (provider != null) {
                    provider.releaseAll();
                }
                // The dismiss listener is cleared before dismiss, so dismissing here does not
                // trigger it. The dialog is then nulled and the result callback runs last.
                if (ctrl.dialog != null) {
                    ctrl.dialog.setOnDismissListener(null);
                }
                if (ctrl.dialog != null) {
                    ctrl.dialog.dismiss();
                }
                ctrl.dialog = null;
                ctrl.resultCallback.invoke((String) payload);
                return;
            }
            case 17: {
                futures.Future future = (futures.Future) target;
                BarcodeScannerController ctrl = (BarcodeScannerController) payload;
                try {
                    // This blocks until the provider is ready. A missing back camera and any
                    // failure both reset scanning and invoke cancelCallback.
                    cameras.CameraProvider cameraProvider = (cameras.CameraProvider) future.get();
                    core.CameraSelector selector = core.CameraSelector.DEFAULT_BACK_CAMERA;
                    if (cameraProvider.hasCamera(selector)) {
                        ctrl.startScan();
                        return;
                    }
                    Log.e("BarcodeScannerController", "후면 카메라가 없어 스캔을 시작할 수 없습니다.");
                    Toast.makeText(ctrl.context, "카메라를 찾을 수 없습니다.", Toast.LENGTH_SHORT).show();
                    ctrl.scanning = false;
                    ctrl.cancelCallback.invoke();
                    return;
                } catch (Exception e) {
                    Log.e("BarcodeScannerController", "카메라 확인 실패", e);
                    ctrl.scanning = false;
                    ctrl.cancelCallback.invoke();
                    return;
                }
            }
            case 18: {
                String url = (String) payload;
                web.MainWebViewManager manager = (web.MainWebViewManager) target;
                MainFragment mainFragment = (MainFragment) manager.fragment;
                // A detached fragment has no host context, so the request is dropped.
                if (!mainFragment.isAttached()) {
                    return;
                }
                try {
                    Uri uri = Uri.parse(url);
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    // Chrome is tried first. If it is absent, any handler for the URL is used.
                    // Other failures are only logged.
                    intent.setPackage("com.android.chrome");
                    try {
                        mainFragment.requireHostContext().startActivity(intent);
                    } catch (ActivityNotFoundException e) {
                        intent = new Intent(Intent.ACTION_VIEW, uri);
                        mainFragment.requireHostContext().startActivity(intent);
                    }
                } catch (Exception e) {
                    Log.e("MainWebViewManager", "외부 브라우저 열기 실패: " + e.getMessage());
                }
                return;
            }
            case 19: {
                String message = (String) payload;
                // Messages are checked in a fixed order: a "light" match first, then the fixed
                // commands, then the JSON print actions, then openAppStore, then the push check. A
                // message that matches an earlier check never reaches a later one.
                boolean light = text.TextUtil.matches(message, "light");
                JavaScriptBridge bridge = (JavaScriptBridge) target;
                if (light) {
                    bridge.onLight.invoke(message);
                    return;
                }
                String key = message;
                if (key.equals("requestBarcode")) {
                    // A request that arrives while a scan is running is ignored, so a second
                    // scanner is never started.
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
                        Context context = ((MainFragment) action.target).requireHostContext();
                        PrintManager.startSearch(new PrintManager(context, 0));
                        bridge.handler.post(new nav.ScreenBrightnessRunnable(5, bridge));
                        return;
                    } catch (Exception e) {
                        Log.e("WebBridge", "searchPrintersDevice 오류: " + e.getMessage());
                        return;
                    }
                }
                Log.d("WebBridge", "checkPrintRequest arg: " + key);
                // The message is parsed once to classify it and again to handle it. Text that is
                // not JSON is simply not treated as a print request.
                boolean isPrintRequest = false;
                try {
                    JSONObject j1 = new JSONObject(message);
                    if (j1.has("action")) {
                        String actionName = j1.getString("action");
                        if (lang.Strings.equal(actionName, "printContents") || lang.Strings.equal(actionName, "setPrinter")) {
                            isPrintRequest = true;
                        }
                    }
                } catch (JSONException e) {
                }
                if (isPrintRequest) {
                    Log.d("WebBridge", "프린트 요청 (HTML 콘텐츠 포함)");
                    Log.d("WebBridge", "setPrinter arg : " + key);
                    try {
                        JSONObject j1 = new JSONObject(message);
                        String actionName = j1.getString("action");
                        // A missing or non-object params value becomes an empty object, so the
                        // handlers never receive null.
                        JSONObject params = j1.optJSONObject("params");
                        if (params == null) {
                            params = new JSONObject();
                        }
                        if (lang.Strings.equal(actionName, "setPrinter")) {
                            bridge.setPrinter(params);
                        } else if (lang.Strings.equal(actionName, "printContents")) {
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
                boolean isAppStore = false;
                try {
                    JSONObject j1 = new JSONObject(message);
                    String actionName = j1.optString("action");
                    if (lang.Strings.equal(actionName, "openAppStore")) {
                        isAppStore = true;
                    }
                } catch (JSONException e) {
                }
                if (isAppStore) {
                    Log.d("WebBridge", "앱스토어 이동 요청");
                    try {
                        JSONObject j1 = new JSONObject(message);
                        String packageName = j1.optString("packageName", "");
                        // An empty package name is rejected before any store URI is built.
                        if (packageName.length() == 0) {
                            Log.e("WebBridge", "openAppStore: packageName이 없습니다.");
                            return;
                        }
                        Context context = ((MainFragment) action.target).requireHostContext();
                        // The market: scheme is tried first, then the web store page, then a user
                        // message. FLAG_ACTIVITY_NEW_TASK allows starting from a context that is
                        // not an Activity.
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
                // Any message not handled above is offered to the push check.
                boolean pushRequested = (boolean) bridge.isPushData.invoke(message);
                if (pushRequested) {
                    Log.d("WebBridge", "Push data");
                    bridge.onPushData.invoke();
                }
                return;
            }
            case 20: {
                Runnable task = (Runnable) payload;
                compat.Lock lock = (compat.Lock) target;
                // The lock is released in finally, even when the task throws.
                try {
                    task.run();
                    return;
                } finally {
                    lock.release();
                }
            }
            case 21: {
                ((font.FontSetter) target).apply((Typeface) payload);
                return;
            }
            case 22: {
                PrinterItem item = MainActivity.currentPrinter;
                String message = (String) payload;
                Toast.makeText((MainActivity) target, "프린터 연결됨: " + message, Toast.LENGTH_SHORT).show();
                return;
            }
            case 23: {
                components.Lazy lazyDep = (components.Lazy) target;
                inject.Value value = (inject.Value) payload;
                // provide may run only once. A second call throws before any state changes. The
                // handler is swapped out and the provider set under the lock, and the consumer is
                // called after the lock is released.
                if (lazyDep.provider != components.Lazy.EMPTY) {
                    throw new IllegalStateException("provide() can be called only once.");
                }
                inject.Consumer consumer;
                synchronized (lazyDep) {
                    consumer = lazyDep.handler;
                    lazyDep.handler = null;
                    lazyDep.provider = value;
                }
                consumer.handle(value);
                return;
            }
            case 24: {
                components.Collection collection = (components.Collection) target;
                inject.Value value = (inject.Value) payload;
                synchronized (collection) {
                    // A null values set means the collection is not populated yet, so the value is
                    // queued unresolved in pending. Otherwise it is resolved with get() and added
                    // straight away.
                    if (collection.values == null) {
                        collection.pending.add(value);
                    } else {
                        collection.values.add(value.get());
                    }
                    return;
                }
            }
            case 25: {
                threads.ThreadConfig config = (threads.ThreadConfig) target;
                // The priority and StrictMode policy apply to the current thread before the
                // payload runs, so the task runs under them. A null policy leaves the thread's
                // existing policy in place.
                android.os.Process.setThreadPriority(config.priority);
                StrictMode.ThreadPolicy policy = config.policy;
                if (policy != null) {
                    StrictMode.setThreadPolicy(policy);
                }
                ((Runnable) payload).run();
                return;
            }
            case 26: {
                Callable callable = (Callable) target;
                async.ResultFuture completer = (threads.TaskFuture) ((support.Holder) payload).target;
                try {
                    Object result = callable.call();
                    completer.set(result);
                    return;
                } catch (Exception e) {
                    // The completer always receives either the call's result or its exception.
                    completer.setException(e);
                    return;
                }
            }
            case 27: {
                control.Session session = (control.Session) target;
                long timestamp = session.updateSession();
                // This waits for the update marked by timestamp and passes its outcome to the
                // payload completer on the pool executor.
                futures.Futures.propagate(true, FutureFactory.create(new waiter.UpdateWaiter(session, timestamp)), (async.ResultCompleter) payload, exec.ExecutorPool.get());
                return;
            }
            case 28: {
                pipeline.Pool pool = ((control.Session) target).registry;
                ((HashSet) pool.items).remove((Item) payload);
                ((ArrayMap) pool.itemMap).remove((Item) payload);
                return;
            }
            default: {
                control.Registry registry = (control.Registry) target;
                // Listeners that return true are collected first and removed after the loop ends.
                // Removing them from the HashSet while iterating over it would throw
                // ConcurrentModificationException.
                HashSet<control.Listener> toRemove = new HashSet<>();
                HashSet<control.Listener> listeners = (HashSet<control.Listener>) registry.listeners;
                for (control.Listener listener : listeners) {
                    TotalCaptureResult result = (TotalCaptureResult) payload;
                    boolean unregister = listener.onCaptureResult(result);
                    if (unregister) {
                        toRemove.add(listener);
                    }
                }
                if (!toRemove.isEmpty()) {
                    listeners.removeAll(toRemove);
                }
                return;
            }
        }
    }
}
