/*
 * Routes one string callback from a MainFragment, chosen by the index fixed at construction. Index
 * 0 takes a scan result: it ends the scanning state, re-enables the sensor, escapes the text and
 * passes it to the web page's setMessage function. Index 1 sets the window brightness from
 * "lighton" or "lightoff". Index 2 shows the text as a short toast. Any other index parses the
 * text as JSON and stores its name and id in AppPref. Indexes 0 to 2 return Unit, and the last
 * branch returns a Boolean saying whether the values were stored.
 */
package app.main;

import android.util.Log;
import android.widget.Toast;

import app.databinding.MainBinding;
import app.ui.ShakeAndBrightnessController;

import com.pelribex.intranet2.utils.AppPref;

import org.json.JSONException;
import org.json.JSONObject;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

public final class ActionDispatcher implements Function1 {
    /**
     * Picks the branch in invoke. Values above 2, and negative ones, all take the default branch.
     */
    public final int index;
    public final MainFragment fragment;

    public ActionDispatcher(MainFragment mainFragment, int i) {
        this.index = i;
        this.fragment = mainFragment;
    }

    // index selects which string callback this instance handles
    @Override
    public final Object invoke(Object obj) {
        int i = this.index;
        String str = (String) obj;
        switch (i) {
            case 0:
                Intrinsics.checkNotNullParameter(str, "value");
                MainFragment mainFragment = this.fragment;
                // The scan state is cleared and the sensor re-enabled before the value is checked,
                // so an empty result still ends the scan.
                mainFragment.isScanning = false;
                ShakeAndBrightnessController shakeAndBrightnessController = mainFragment.shakeAndBrightnessController;
                if (shakeAndBrightnessController == null) {
                    // A shakeAndBrightnessController that was never assigned makes this throw
                    // UninitializedPropertyAccessException, so the following throw is never
                    // reached.
                    Intrinsics.throwUninitializedPropertyAccessException("shakeAndBrightnessController");
                    throw null;
                }
                shakeAndBrightnessController.setSensorEnabled(true);
                int length = str.length();
                String str2 = mainFragment.logTag;
                if (length == 0) {
                    Log.w(str2, "바코드 결과가 null 또는 비어있습니다.");
                } else {
                    try {
                        // Backslashes are escaped first, so the backslashes added by the later
                        // replacements are not doubled again. For example, a'b becomes a\'b and
                        // the script is setMessage('a\'b').
                        String replace = str.replace("\\", "\\\\").replace("'", "\\'").replace("\"", "\\\"").replace("\n", "\\n").replace("\r", "\\r").replace("\t", "\\t");
                        StringBuilder sb = new StringBuilder("setMessage('");
                        sb.append(replace);
                        sb.append("')");
                        String sb2 = sb.toString();
                        MainBinding mainBinding = mainFragment.binding;
                        if (mainBinding != null) {
                            // JsValueCallback with index 1 only logs what the script returns.
                            mainBinding.webView.evaluateJavascript(sb2, new JsValueCallback(mainFragment, 1));
                        } else {
                            Log.w("ViewBindingExt", "binding not ready, skip");
                        }
                        // The script is logged even when the binding was not ready and nothing was
                        // sent.
                        Log.d(str2, "sendBarcodeResultToWebView -> ".concat(sb2));
                    } catch (Exception e) {
                        Log.e(str2, "웹뷰에 바코드 결과 전달 실패: " + e.getMessage());
                        Toast.makeText(mainFragment.getContext(), "바코드 결과 전달에 실패했습니다.", Toast.LENGTH_SHORT).show();
                    }
                }
                return Unit.INSTANCE;
            case 1:
                Intrinsics.checkNotNullParameter(str, "arg");
                MainFragment mainFragment2 = this.fragment;
                ShakeAndBrightnessController shakeAndBrightnessController2 = mainFragment2.shakeAndBrightnessController;
                if (shakeAndBrightnessController2 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("shakeAndBrightnessController");
                    throw null;
                }
                Log.d("ShakeAndBrightnessController", "setDisplayBrightness: ".concat(str));
                // An empty argument is logged and then ignored, leaving the brightness unchanged.
                if (str.length() != 0) {
                    if (str.equals("lighton")) {
                        shakeAndBrightnessController2.layoutParams.screenBrightness = 1.0f;
                    } else if (str.equals("lightoff")) {
                        shakeAndBrightnessController2.layoutParams.screenBrightness = -0.003921569f;
                    } else {
                        Log.w("ShakeAndBrightnessController", "알 수 없는 밝기 값: ".concat(str));
                        // An unknown value returns before runOnUiThread, so the window keeps its
                        // current attributes.
                        return Unit.INSTANCE;
                    }
                    // Window attributes are applied on the UI thread, and layoutParams has already
                    // been changed above.
                    shakeAndBrightnessController2.activity.runOnUiThread(() -> shakeAndBrightnessController2.activity.getWindow().setAttributes(shakeAndBrightnessController2.layoutParams));
                }
                return Unit.INSTANCE;
            case 2:
                Intrinsics.checkNotNullParameter(str, "msg");
                Toast.makeText(this.fragment.requireContext(), str, Toast.LENGTH_SHORT).show();
                return Unit.INSTANCE;
            default:
                Intrinsics.checkNotNullParameter(str, "arg");
                MainFragment mainFragment3 = this.fragment;
                // Fails with UninitializedPropertyAccessException when fcmTokenHandler is unset,
                // before any parsing takes place.
                if (mainFragment3.fcmTokenHandler == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("fcmTokenHandler");
                    throw null;
                }
                Log.d("FcmTokenHandler", "checkPushData ".concat(str));
                boolean z = false;
                try {
                    JSONObject jSONObject = new JSONObject(str);
                    // Both keys are required. For example, {"id":"7"} stores nothing and the
                    // result is false.
                    if (jSONObject.has("id") && jSONObject.has("name")) {
                        AppPref appPref = AppPref.INSTANCE;
                        String string = jSONObject.getString("name");
                        appPref.getClass();
                        Intrinsics.checkNotNullParameter(string, "<set-?>");
                        AppPref.userNamePref.setValue(appPref, AppPref.properties[1], string);
                        String string2 = jSONObject.getString("id");
                        Intrinsics.checkNotNullParameter(string2, "<set-?>");
                        AppPref.userIdPref.setValue(appPref, AppPref.properties[2], string2);
                        z = true;
                    }
                } catch (JSONException unused) {
                }
                return Boolean.valueOf(z);
        }
    }
}
