/*
 * Unary callback whose kind chooses how a posted value is handled and what target it acts on. Kind
 * 0 takes barcode lists from the scanner analyzer, kind 1 takes an FCM token upload result for a
 * DataLoader, and other kinds take a string and offer an update on MainActivity. Every branch
 * returns Unit, and flags on the target (barcodeApplied, started) stop each action from repeating.
 */
package app.ui;

import android.util.Log;

import app.data.DataLoader;
import app.main.DismissClickListener;
import app.main.UnknownSourcesClickListener;
import app.task.TaskRunner;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.google.mlkit.vision.barcode.common.Barcode;
import com.pelribex.intranet2.data.PrinterItem;
import com.pelribex.intranet2.utils.AppPref;
import com.pelribex.intranet2.view.MainActivity;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

public final class ResultDispatcher implements Function1 {
    public final int kind;
    /**
     * The target's type depends on kind: BarcodeScannerController, DataLoader or MainActivity. A
     * mismatch throws ClassCastException.
     */
    public final Object target;

    public ResultDispatcher(int i5, Object obj) {
        this.kind = i5;
        this.target = obj;
    }

    // kind 0: barcode scan results, 1: FCM token save result, otherwise: new version notice
    @Override
    public final Object invoke(Object obj) {
        Unit unit = Unit.INSTANCE;
        Object obj2 = this.target;
        switch (this.kind) {
            case 0:
                // Runs on the scanner's executor thread. Only the first detected barcode is used,
                // and an empty list does nothing.
                List list = (List) obj;
                Intrinsics.checkNotNull(list);
                BarcodeScannerController barcodeScannerController = (BarcodeScannerController) obj2;
                if (barcodeScannerController.barcodeApplied && !list.isEmpty()) {
                    String rawValue = ((Barcode) list.get(0)).getRawValue();
                    Log.d("BarcodeScannerController", "바코드 스캔 완료: " + rawValue);
                    // barcodeApplied is checked again and cleared before posting, so a later frame
                    // decoded before the UI thread runs finds it false and cannot post a second
                    // result.
                    if (rawValue != null && rawValue.length() != 0 && barcodeScannerController.barcodeApplied) {
                        barcodeScannerController.barcodeApplied = false;
                        // TaskRunner kind 16 carries the raw value to the UI thread through
                        // runOnUiThread.
                        TaskRunner taskRunner = new TaskRunner(barcodeScannerController, 16, rawValue);
                        barcodeScannerController.activity.runOnUiThread(taskRunner);
                    }
                }
                break;
            case 1:
                // A server answer marks the token registered, so it is not sent again; a failed
                // upload posts null and only logs a warning.
                if (obj != null) {
                    // The registration flag is stored before onSaved runs, so code called from
                    // onSaved already sees it set.
                    AppPref.setTokenReg(true);
                    ((DataLoader) obj2).getOnSaved().invoke();
                    break;
                }
                DataLoader dataLoader = (DataLoader) obj2;
                dataLoader.getClass();
                Log.w("FcmTokenHandler", "fcmTokenSaveLiveData result is null");
                break;
            default:
                String str = (String) obj;
                PrinterItem printerItem = MainActivity.currentPrinter;
                Intrinsics.checkNotNull(str);
                MainActivity mainActivity = (MainActivity) obj2;
                // started stops dialogs from stacking. The first value sets it and shows the
                // dialog, values that arrive while it is open are dropped, and
                // DialogDismissListener kind 1 clears it when the dialog closes.
                if (!mainActivity.started) {
                    mainActivity.started = true;
                    MaterialAlertDialogBuilder dialogBuilder = new MaterialAlertDialogBuilder(mainActivity);
                    dialogBuilder.setTitle("업데이트 알림");
                    dialogBuilder.setMessage("새로운 버전이 출시되었습니다.\n업데이트를 진행하시겠습니까?");
                    // The positive button passes the string to UnknownSourcesClickListener; the
                    // negative button uses DismissClickListener kind 1.
                    UnknownSourcesClickListener unknownSourcesClickListener = new UnknownSourcesClickListener(mainActivity, str);
                    dialogBuilder.setPositiveButton("업데이트", unknownSourcesClickListener);
                    DismissClickListener dismissClickListener = new DismissClickListener(1);
                    dialogBuilder.setNegativeButton("취소", dismissClickListener);
                    DialogDismissListener dialogDismissListener = new DialogDismissListener(1, mainActivity);
                    dialogBuilder.setOnDismissListener(dialogDismissListener);
                    dialogBuilder.create().show();
                    break;
                }
                break;
        }
        return unit;
    }
}
