package app.ui;

import B.N_2;

import android.util.Log;

import app.data.DataLoader;
import app.main.DismissClickListener;
import app.main.UnknownSourcesClickListener;

import com.pelribex.intranet2.data.PrinterItem;
import com.pelribex.intranet2.view.MainActivity;

import java.util.List;

/**
 * One callback class whose behaviour is chosen by kind. The target's type must match the kind: 0
 * needs a BarcodeScannerController, 1 a DataLoader and anything else a MainActivity, or the cast
 * throws ClassCastException.
 */
public final class ResultDispatcher implements n6.l_2 {
    public final int kind;
    public final Object target;

    public ResultDispatcher(int i5, Object obj) {
        this.kind = i5;
        this.target = obj;
    }

    // kind 0: barcode scan results, 1: FCM token save result, otherwise: new version notice
    @Override
    public final Object i(Object obj) {
        c6.j unit = c6.j.a;
        Object obj2 = this.target;
        switch (this.kind) {
            case 0:
                List list = (List) obj;
                o6.h_2.b(list);
                BarcodeScannerController barcodeScannerController = (BarcodeScannerController) obj2;
                // Only results that arrive while a scan is in progress are used, and only when the
                // list is non-empty.
                if (barcodeScannerController.barcodeApplied && !list.isEmpty()) {
                    String rawValue = ((t4.a_2) d6.h_2.f(list)).a.B();
                    Log.d("BarcodeScannerController", "바코드 스캔 완료: " + rawValue);
                    // A null or empty raw value leaves barcodeApplied set, so later frames can
                    // still be handled. The flag is cleared before the UI task is posted, so
                    // frames analysed before that task runs are dropped.
                    if (rawValue != null && rawValue.length() != 0 && barcodeScannerController.barcodeApplied) {
                        barcodeScannerController.barcodeApplied = false;
                        N_2 taskRunner = new N_2(barcodeScannerController, 16, rawValue);
                        barcodeScannerController.activity.runOnUiThread(taskRunner);
                    }
                }
                break;
            case 1:
                // Kind 1 accepts only null. Any non-null value throws, and null only logs a
                // warning.
                if (obj != null) {
                    throw new ClassCastException();
                }
                DataLoader dataLoader = (DataLoader) obj2;
                dataLoader.getClass();
                Log.w("FcmTokenHandler", "fcmTokenSaveLiveData result is null");
                break;
            default:
                String str = (String) obj;
                PrinterItem printerItem = MainActivity.printerItem;
                o6.h_2.b(str);
                MainActivity mainActivity = (MainActivity) obj2;
                // The started flag keeps a second update dialog from stacking on an open one.
                // DialogDismissListener kind 1 resets it.
                if (!mainActivity.started) {
                    mainActivity.started = true;
                    F2.d_2 dialogBuilder = new F2.d_2(mainActivity);
                    h.b_2 dialogParams = (h.b_2) dialogBuilder.W;
                    dialogParams.d = "업데이트 알림";
                    dialogParams.f = "새로운 버전이 출시되었습니다.\n업데이트를 진행하시겠습니까?";
                    UnknownSourcesClickListener unknownSourcesClickListener = new UnknownSourcesClickListener(mainActivity, str);
                    dialogParams.g = "업데이트";
                    dialogParams.h = unknownSourcesClickListener;
                    DismissClickListener dismissClickListener = new DismissClickListener(1);
                    dialogParams.i = "취소";
                    dialogParams.j = dismissClickListener;
                    DialogDismissListener dialogDismissListener = new DialogDismissListener(1, mainActivity);
                    dialogParams.m = dialogDismissListener;
                    dialogBuilder.a().show();
                    break;
                }
                break;
        }
        return unit;
    }
}
