/*
 * Runs as a coroutine body that starts a printer search for a MainActivity. It creates the
 * PrinterManager on first use with the activity's handler and the main looper. It then disconnects
 * all printers, resets the current printer and calls findPrinters(2). Any exception is logged, and
 * a ProgressRunnable with index 2 is posted to the UI thread.
 */
package app.main;

import android.os.Looper;
import android.util.Log;

import com.pelribex.intranet2.data.PrinterItem;
import com.pelribex.intranet2.view.MainActivity;
import com.pelribex.printer.PrinterManager;

import app.coroutines.LambdaContinuation;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.CoroutineScope;

public final class PrinterSearchContinuation extends LambdaContinuation implements Function2<Object, Object, Object> {
    public final MainActivity activity;

    public PrinterSearchContinuation(MainActivity mainActivity, Continuation continuation) {
        super(2, continuation);
        this.activity = mainActivity;
    }

    @Override
    public final Continuation create(Continuation continuation, Object obj) {
        return new PrinterSearchContinuation(this.activity, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // The CoroutineScope argument is only cast and not kept by create.
        return ((PrinterSearchContinuation) create((Continuation) obj2, (CoroutineScope) obj)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        MainActivity mainActivity = this.activity;
        ResultKt.throwOnFailure(obj);
        try {
            // The manager is created once and reused by later searches.
            if (mainActivity.printerManager == null) {
                mainActivity.printerManager = new PrinterManager(mainActivity, mainActivity.handler, Looper.getMainLooper());
            }
            // Everything is disconnected before currentPrinter is replaced with an empty
            // PrinterItem.
            MainActivity.disconnectAll();
            MainActivity.currentPrinter = new PrinterItem();
            PrinterManager printerManager = mainActivity.printerManager;
            if (printerManager != null) {
                Integer num = new Integer(printerManager.findPrinters(2));
            }
            Log.d(mainActivity.tag, "프린터 검색 요청 완료");
        } catch (Exception e) {
            Log.e(mainActivity.tag, "프린터 로드 실패: " + e.getMessage());
            mainActivity.runOnUiThread(new ProgressRunnable(mainActivity, 2));
        }
        return Unit.INSTANCE;
    }
}
