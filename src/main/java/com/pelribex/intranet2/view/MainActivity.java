/*
 * Hosts the main screen: onCreate inflates and checks its layout, requests a Firebase messaging
 * token, adds or reattaches a MainFragment carrying a notiUrl argument, shows a consent dialog
 * when the phone-number permission is missing, and starts coroutines for network monitoring,
 * printer search and an app version check. Printer state lives in static fields, so it outlives
 * any single activity instance; connectPrinter fills a PrinterItem through the printerManager
 * field, and onDestroy releases the printer through disconnectAll. Notification URLs arrive
 * through the launch intent or onNewIntent, are accepted only with an http or https scheme, and
 * are loaded into the fragment's web view.
 */
package com.pelribex.intranet2.view;

import callbacks.CompleteCallback;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.LifecycleOwnerKt;
import androidx.lifecycle.ViewModelKt;
import androidx.lifecycle.ViewModelLazy;
import androidx.viewbinding.ViewBindings;

import app.main.AppVersionCheck;
import app.main.BaseActivity;
import app.main.ConsentDialogHandler;
import app.main.MainActivityAccessor;
import app.main.MainFragment;
import app.main.MainViewModel;
import app.main.NetworkMonitorStarter;
import app.main.PermissionResultHandler;
import app.main.PrinterSearchContinuation;
import app.main.ProgressRunnable;
import app.network.NetworkMonitor;
import app.ui.LiveDataObserver;
import app.ui.ResultDispatcher;

import holders.DataLoader;

import compat.ActivityHandler;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.google.firebase.messaging.FirebaseMessaging;
import com.pelribex.intranet2.data.PrinterItem;
import com.pelribex.intranet2.utils.AppPref;
import com.pelribex.printer.Printer;
import com.pelribex.printer.PrinterDevice;
import com.pelribex.printer.PrinterManager;

import app.databinding.MainBinding;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.JvmClassMappingKt;
import kotlin.reflect.KProperty;
import kotlin.text.CharsKt;
import kotlin.text.StringsKt;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Dispatchers;

import java.util.ArrayList;
import java.util.List;

public final class MainActivity extends BaseActivity {

    /**
     * Starts as an empty PrinterItem; disconnectAll reads its connected flag and printer handle.
     */
    public static PrinterItem currentPrinter = new PrinterItem();
    /**
     * Static, so it is shared across activity instances; disconnectAll empties it.
     */
    public static final ArrayList<PrinterDevice> scannedDevices = new ArrayList<>();

    public final String tag = "MainActivity";

    private MainViewModel getViewModel() {
        return (MainViewModel) viewModel.getValue();
    }

    public DataLoader binding2;
    /**
     * Nothing is created until getViewModel calls getValue; androidx ViewModelLazy takes the
     * store, factory and extras producers in that order, supplied here by accessors 1, 0 and 2.
     */
    public final ViewModelLazy viewModel = new ViewModelLazy(
        JvmClassMappingKt.getKotlinClass(MainViewModel.class),
        new MainActivityAccessor(this, 1),
        new MainActivityAccessor(this, 0),
        new MainActivityAccessor(this, 2)
    );

    public NetworkMonitor networkMonitor;

    public boolean isAutoConnect = true;

    public MainFragment mainFragment;

    public PrinterManager printerManager;

    public boolean started;

    /**
     * Copies only device name, manufacturer, model and type; the printer handle and connected flag
     * stay as PrinterItem's constructor leaves them, for connectPrinter to fill.
     */
    public static PrinterItem createPrinterItem(PrinterDevice printer) {
        PrinterItem instance = new PrinterItem();
        instance.setDeviceName(printer.getDeviceName());
        instance.setManufacturer(printer.getManufacturer());
        instance.setModel(printer.getModel());
        instance.setType(printer.getDeviceType());
        return instance;
    }

    public final ArrayList pendingItems = new ArrayList<>();

    /**
     * Registered in a field initializer, which runs during construction and so meets the rule that
     * registerForActivityResult be called before the activity is started.
     */
    public final ActivityResultLauncher permissionLauncher = this.registerForActivityResult(
            new ActivityResultContracts.StartActivityForResult(),
            new PermissionResultHandler(this, 0));

    public final String phoneNumbersPermission = "android.permission.READ_PHONE_NUMBERS";

    public final ActivityResultLauncher permissionsLauncher = this.registerForActivityResult(
            new ActivityResultContracts.RequestPermission(),
            new PermissionResultHandler(this, 1));

    /**
     * Bound to the main looper, so its messages are handled on the UI thread.
     */
    public final ActivityHandler handler = new ActivityHandler(this, Looper.getMainLooper());

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Log.d(tag, "onCreate()");
        View view = getLayoutInflater().inflate(2131492894, null, false);
        // Same missing-view pattern as the check below: the ID is switched to the progress bar's
        // only once the frame layout has been found.
        int missingId = 2131296418;
        if ((FrameLayout) ViewBindings.findChildViewById(view, 2131296418) != null) {
            ProgressBar progressBar = (ProgressBar) ViewBindings.findChildViewById(view, 2131296674);
            if (progressBar != null) {
                ConstraintLayout root = (ConstraintLayout) view;
                this.binding2 = new DataLoader(root, 4, progressBar);
                setContentView(root);

                // FirebaseMessaging 백그라운드 작업 후 완료 콜백 등록
                FirebaseMessaging.getInstance().getToken().addOnCompleteListener(new CompleteCallback(19));

                // mainFragment is still null at this point, so this call loads nothing; the URL
                // reaches the fragment through its arguments instead.
                loadNotiUrl(this.getIntent());

                String notiUrl = this.getIntent().getStringExtra("notiUrl");
                // A URL without an http or https scheme is dropped, so the fragment receives a
                // null notiUrl.
                if (notiUrl != null && !isWebUrl(notiUrl)) {
                    notiUrl = null;
                }

                MainFragment fragment = new MainFragment();

                // notiUrl을 Bundle로 전달
                Bundle args = new Bundle();
                args.putString("notiUrl", notiUrl);
                fragment.setArguments(args);

                mainFragment = fragment;

                // On recreation the fragment manager restores the earlier fragment, so it is
                // looked up rather than added again; the freshly built fragment and its arguments
                // are then not used.
                if (savedInstanceState == null) {
                    getSupportFragmentManager().beginTransaction()
                            .add(com.pelribex.intranet2.R.id.MainFragment, mainFragment).commit();
                } else {
                    mainFragment = (MainFragment) getSupportFragmentManager().findFragmentById(com.pelribex.intranet2.R.id.MainFragment);
                }

                // 전화번호 권한 확인, 아직 없으면 안내 다이얼로그
                if (ContextCompat.checkSelfPermission(this, this.phoneNumbersPermission) != 0) {
                    String title = getString(2131820751);
                    String message = getString(2131820750);

                    ConsentDialogHandler positive = new ConsentDialogHandler(this, 0);

                    ConsentDialogHandler negative = new ConsentDialogHandler(this, 1);

                    MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(this);
                    builder.setTitle(title);
                    builder.setMessage(trimIndent(message));
                    builder.setCancelable(false);

                    builder.setPositiveButton("동의함", (dialog, which) -> positive.invoke(dialog, which));

                    builder.setNegativeButton("취소", (dialog, which) -> negative.invoke(dialog, which));

                    builder.create().show();
                }

                // 네트워크 모니터 시작
                BuildersKt.launch(
                        LifecycleOwnerKt.getLifecycleScope(this),
                        EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT,
                        (scope, continuation) -> new NetworkMonitorStarter(this).run(continuation)
                );

                MainViewModel viewModel = this.getViewModel();
                // Observing with this activity as owner delivers apkUrl changes only while the
                // activity is at least started.
                viewModel.apkUrl.observe(this, new LiveDataObserver(
                        new ResultDispatcher(2, this), 1));

                // 저장된 프린터가 있으면 프린터 검색
                String savedPrinter = AppPref.pushTokenValue;
                // A non-empty stored string counts as a saved printer and triggers a search.
                if (savedPrinter.length() > 0) {
                    Log.d(tag, "저장된 프린터가 있습니다: " + savedPrinter);
                    refreshPrinters2();
                } else {
                    Log.d(tag, "저장된 프린터가 없습니다.");
                }

                MainViewModel vm = getViewModel();

                // viewModelScope lives until the view model is cleared, so the check is not
                // restarted or cancelled by a configuration change.
                BuildersKt.launch(
                        ViewModelKt.getViewModelScope(vm),
                        EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT,
                        (scope, continuation) -> new AppVersionCheck(vm, this).run(continuation)
                );
                return;
            }
            // Reached only when the frame layout was found but the progress bar was not.
            missingId = 2131296674;
        }
        String resourceName = view.getResources().getResourceName(missingId);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    // 공통 들여쓰기를 제거하고 처음과 마지막의 빈 줄을 없앱니다
    private static String trimIndent(String text) {
        // Example: "\n    a\n      b\n" splits into ["", "    a", "      b", ""]; the smallest
        // indent is 4, the blank first and last lines are dropped, and the result is "a\n  b".
        List lines = StringsKt.lines(text);

        Integer minIndent = null;
        for (Object item : lines) {
            String line = (String) item;
            // Blank lines are left out of the minimum so they cannot force the common indent to 0.
            if (StringsKt.isBlank(line)) {
                continue;
            }
            int lineIndent = 0;
            while (lineIndent < line.length() && CharsKt.isWhitespace(line.charAt(lineIndent))) {
                lineIndent++;
            }
            if (minIndent == null || minIndent > lineIndent) {
                minIndent = lineIndent;
            }
        }
        int indent = minIndent != null ? minIndent : 0;

        int lastIndex = lines.size() - 1;
        ArrayList<String> result = new ArrayList<>();
        int index = 0;
        for (Object item : lines) {
            String line = (String) item;
            // Blank lines are removed only at the first and last position; blank inner lines are
            // kept.
            if ((index != 0 && index != lastIndex) || !StringsKt.isBlank(line)) {
                // Math.min guards lines shorter than the indent, which can only be blank inner
                // lines.
                result.add(line.substring(Math.min(indent, line.length())));
            }
            index++;
        }

        StringBuilder builder = new StringBuilder(text.length());
        builder.append(String.join("\n", result));
        return builder.toString();
    }

    public final void refreshPrinters2() {
        Log.d(tag, "refreshPrinters() 실행");
        // The progress step runs on the UI thread before the search coroutine starts on the IO
        // dispatcher.
        this.runOnUiThread(new ProgressRunnable(this, 0));

        BuildersKt.launch(
                LifecycleOwnerKt.getLifecycleScope(this),
                Dispatchers.getIO(), CoroutineStart.DEFAULT,
                new PrinterSearchContinuation(this, null)
        );
    }

    /** Hides the progress and lets the next print connect again. */
    public final void closeProgressFragmentByTag() {
        // runOnUiThread runs at once on the main thread and queues otherwise, so these two steps
        // keep this order either way.
        runOnUiThread(new ProgressRunnable(this, 2));
        runOnUiThread(new ProgressRunnable(this, 1));
    }

    @Override
    public final void onDestroy() {
        Log.d(tag, "onDestroy()");
        // The printer is released before the superclass tears the activity down.
        MainActivity.disconnectAll();

        super.onDestroy();
    }

    public static void disconnectAll() {
        PrinterItem printer = currentPrinter;
        // Only a connected printer is disconnected and shut down; the scanned list is cleared in
        // every case.
        if (printer.getMConnected()) {
            Printer mPrinter = printer.getMPrinter();

            if (mPrinter != null) {
                mPrinter.disconnect();
            }

            // Read again so shutDown acts on whatever printer the item holds after disconnect.
            mPrinter = printer.getMPrinter();

            if (mPrinter != null) {
                mPrinter.shutDown();
            }

            // Only the flag is reset; the item's printer reference is left as it was.
            printer.setMConnected(false);
        }
        ArrayList list = scannedDevices;
        if(list != null){
            list.clear();
        }
    }

    public static String getLastLine(String s) {
        // Example: for "a\nb" the last index is 2, the newline is found at 1, and "b" is returned;
        // an empty string gives -1, so it is returned unchanged.
        int startIndex = StringsKt.getLastIndex(s);
        int idx = s.lastIndexOf("\n", startIndex);
        if (idx == -1) {
            return s;
        }
        return s.substring(1 + idx, s.length());
    }


    /**
     * A null intent, a missing extra or a non-web URL falls back to a fixed default address; if
     * the fragment's binding does not exist yet, nothing is loaded.
     */
    public final void loadNotiUrl(Intent intent) {
        String url = intent != null ? intent.getStringExtra("notiUrl") : null;
        if (url == null || !isWebUrl(url)) {
            url = "https://portal.example/";
        }
        MainFragment frag = mainFragment;
        if (frag != null) {
            MainBinding b = frag.binding;
            if (b != null) {
                b.webView.loadUrl(url);
            } else {
                Log.w("ViewBindingExt", "binding not ready, skip");
            }

        }

    }

    private static boolean isWebUrl(String url) {
        // A string without a scheme yields a null scheme, which matches neither comparison and
        // returns false; the match ignores case.
        String scheme = Uri.parse(url).getScheme();
        return "http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme);
    }

    @Override
    public final void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        Log.d(tag, "onNewIntent");

        // The new intent is passed directly, and setIntent follows so later getIntent calls return
        // it.
        loadNotiUrl(intent);
        setIntent(intent);

        Bundle extras = intent.getExtras();

        if (extras != null) {
            String clickAction = extras.getString("click_action");
            // Only a non-empty click_action is stored, through the actionUrlPref delegate with the
            // property descriptor its setValue takes.
            if (clickAction != null && clickAction.length() > 0) {
                AppPref pref = AppPref.INSTANCE;
                KProperty property = AppPref.properties[7];
                AppPref.actionUrlPref.setValue(pref, property, clickAction);
            }
        }
    }



    /**
     * 지정한 장치로 프린터에 연결합니다. 이미 프린터가 설정된 경우 동작을 수행하지 않습니다.
     *
     * @param device  연결할 프린터 장치 정보 (PrinterDevice)
     * @param item  연결 결과를 저장할 PrinterItem 객체
     */
    public final void connectPrinter(PrinterDevice device, PrinterItem item) {

        // An item that already holds a printer is left untouched, whatever its connected flag
        // says.
        if (item.getMPrinter() != null) {
            return;
        } else {
            Printer mPrinter = null;

            PrinterManager printerManager = this.printerManager;

            if (printerManager != null) {
                // With no printerManager, mPrinter stays null and the item ends up marked not
                // connected.
                mPrinter = printerManager.connectDevice(device);
            }

            item.setMPrinter(mPrinter);
            // The connected flag reflects only whether connectDevice returned a printer.
            item.setMConnected(item.getMPrinter() != null);

            String result = "connectToDevice 결과: " + item.getMConnected();

            Log.d(tag, result);
        }
    }

}
