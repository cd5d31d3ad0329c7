/*
 * Runs one of many fragment actions chosen by an integer code. For codes 0 through 12 it casts
 * self to MainFragment, and for any other code it casts self to NetworkMonitor. Each invoke runs
 * only the branch for action and returns that branch's value (a printer, a context, a scanning
 * flag or a ConnectivityManager), otherwise null or Unit. Branches share state through AppPref and
 * MainActivity's static printer fields, so the reconnect branch and the disconnect branch affect
 * each other. A self of the wrong type for a code fails with a ClassCastException at the cast.
 */
package app.main

import android.Manifest
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.ConnectivityManager
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.widget.Toast
import androidx.core.content.ContextCompat
import androidx.lifecycle.viewModelScope
import api.FormParams
import com.pelribex.intranet2.utils.AppPref
import com.pelribex.intranet2.view.AdminSettingsActivity
import com.pelribex.intranet2.view.MainActivity
import com.pelribex.printer.Printer
import com.pelribex.printer.PrinterDevice
import kotlinx.coroutines.launch
import app.network.NetworkMonitor

/**
 * action is a val, so one instance runs the same branch every time it is invoked.
 */
class MainFragmentAction(
    val action: Int,
    val self: Any,
) : () -> Any? {
    override fun invoke(): Any? {
        when (action) {
            0 -> {
                val fragment = self as MainFragment
                val handler = fragment.fcmTokenHandler
                // Check if token is already uploaded
                if (!AppPref.getTokenReg()) {
                    // Gathers the push token and the user identity fields from AppPref into the
                    // form that uploadToken sends.
                    val params = FormParams().apply {
                        put("token", AppPref.getPushToken())
                        put("program", AppPref.getProgram())
                        put("comId", AppPref.getComId())
                        put("id", AppPref.getUserId())
                        put("name", AppPref.getUserName())
                        put("gu", AppPref.getGu())
                    }
                    val viewModel = handler.viewModel
                    // The upload is launched in the view model's own scope, so invoke returns Unit
                    // before the upload finishes.
                    viewModel.viewModelScope.launch {
                        viewModel.uploadToken(params)
                    }
                }
            }
            1 -> {
                val fragment = self as MainFragment

                // 마지막 프린터 연결 시도
                val pushTokenValue = AppPref.pushTokenValue
                // An empty stored value skips the connection attempt and only logs.
                if (pushTokenValue.isNotEmpty()) {
                    val activity = fragment.requireActivity() as? MainActivity
                    // A host activity that is not MainActivity makes this branch do nothing.
                    if (activity != null) {
                        Log.d(activity.tag, "connectToPrinterByIp 요청: $pushTokenValue")
                        // 스캔된 프린터 목록에서 주소가 일치하는 프린터 찾기
                        val device = MainActivity.scannedDevices?.firstOrNull {
                            it?.deviceName == MainActivity.getLastLine(pushTokenValue)
                        }
                        // device is null when scannedDevices is null or empty, or when no entry's
                        // deviceName equals the last line of the stored value, and that leads to
                        // the not-found toast.
                        if (device != null) {
                            // The new item is stored in the static field before connecting, so
                            // other code reading MainActivity.currentPrinter sees this device.
                            MainActivity.currentPrinter = MainActivity.createPrinterItem(device)
                            activity.connectPrinter(device, MainActivity.currentPrinter)
                            Log.d("WebView", "Printer Connected: " + device.deviceName)
                            Toast.makeText(activity, "프린터 연결됨: $pushTokenValue", Toast.LENGTH_SHORT).show()
                        } else {
                            Log.w("WebView", "Printer Not Found: $pushTokenValue")
                            Toast.makeText(activity, "프린터를 찾을 수 없습니다.", Toast.LENGTH_SHORT).show()
                        }
                    }
                } else {
                    Log.d("MainFragment", "설정된 프린터 IP가 없습니다.")
                }
            }
            2 -> {
                val mainActivity = (self as MainFragment).activity as? MainActivity
                // isAutoConnect is cleared at once, so the reconnect below runs once each time the
                // flag is set. While the flag is false the branch returns null.
                if (mainActivity != null && mainActivity.isAutoConnect) {
                    mainActivity.isAutoConnect = false
                    // 3초 후 ProgressFragment 닫기
                    Handler(Looper.getMainLooper()).postDelayed({
                        mainActivity.closeProgressFragmentByTag()
                    }, 3000)

                    // A manually chosen printer in userNameValue takes priority. For example, if
                    // userNameValue is empty and pushTokenValue is set, pushTokenValue is used; if
                    // both are empty the branch stops here with null.
                    val currentPrinterAddress = AppPref.userNameValue.takeIf { !it.isEmpty() }
                    ?: AppPref.pushTokenValue
                    if (currentPrinterAddress.isEmpty()) {
                        Log.w(mainActivity.tag, "설정된 프린터가 없습니다.")
                        return null
                    }

                    // 1. 현재 연결된 프린터가 있고, 주소가 일치하면 현재 프린터 정보 사용 (Static 사용)
                    if (MainActivity.currentPrinter.deviceName == MainActivity.getLastLine(currentPrinterAddress) &&
                        MainActivity.currentPrinter.mConnected &&
                        MainActivity.currentPrinter.mPrinter != null
                    ) {
                        return MainActivity.currentPrinter.mPrinter!!
                    }

                    // 2. 스캔된 프린터 목록에서 주소로 PrinterDevice 찾기 시도
                    val deviceToConnect: PrinterDevice? =
                        mainActivity.printerManager?.deviceList?.get(MainActivity.getLastLine(currentPrinterAddress))

                    // A miss in deviceList, or a null printerManager, returns null and leaves
                    // currentPrinter untouched.
                    if (deviceToConnect != null) {
                        Log.d(
                            mainActivity.tag,
                            "프린터 재연결 시도: " + currentPrinterAddress
                        )
                        // currentPrinter 객체 새로 생성 및 할당
                        MainActivity.currentPrinter = MainActivity.createPrinterItem(deviceToConnect)
                        // The connection result is stored on the new currentPrinter, and
                        // mConnected follows whether it is non-null, so a failed connect leaves
                        // the item marked not connected.
                        val printer: Printer?=mainActivity.printerManager?.connectDevice(deviceToConnect).also { MainActivity.currentPrinter.mPrinter=it } // PrinterManager를 통해 연결 시도
                        MainActivity.currentPrinter.mConnected = printer != null

                        return printer
                    } else {
                        return null
                    }
                }

                return null
            }
            3 -> {
                // requireContext throws if the fragment is not attached.
                return (self as MainFragment).requireContext()
            }
            4, 5 -> {
                // Codes 4 and 5 both return the current isScanning flag, the same value that code
                // 9 returns.
                return (self as MainFragment).isScanning
            }
            6 -> {
                val fragment = self as MainFragment

                // The JavaScript call is fired first. Then getShakeTargetUrl is evaluated, and its
                // result goes later to JsValueCallback with code 0; it is not returned from
                // invoke.
                fragment.mainWebView
                    .loadUrl("javascript:shake_motion()")
                fragment.mainWebView
                    .evaluateJavascript("getShakeTargetUrl()",
                        JsValueCallback(
                            fragment, 0
                        )
                    )
            }

            7 -> {
                val fragment = self as MainFragment
                // Ending a scan re-enables the shake and brightness sensor.
                fragment.isScanning = false
                fragment.shakeAndBrightnessController
                    .setSensorEnabled(true)
            }
            8 -> {
                val fragment = self as MainFragment
                val intent = Intent(
                    fragment.requireActivity(),
                    AdminSettingsActivity::class.java
                )
                fragment.startActivity(intent)
            }
            9 -> return (self as MainFragment).isScanning
            10 -> {
                val fragment = self as MainFragment
                // If camera permission is already granted, the scanner starts at once. Otherwise
                // only the permission request is launched, and invoke returns before the user
                // answers.
                if (ContextCompat.checkSelfPermission(
                        fragment.requireContext(),
                        Manifest.permission.CAMERA
                    ) == PackageManager.PERMISSION_GRANTED
                ) {
                    fragment.startBarcodeScanner()
                } else {
                    fragment.cameraPermissionLauncher.launch(Manifest.permission.CAMERA)
                }
            }
            // Clearing userNameValue makes the reconnect branch (code 2) fall back to
            // pushTokenValue as the printer address.
            11 -> {
                // 프린터 연결 해제
                val activity = (self as MainFragment).requireActivity() as MainActivity
                // 수동 프린터 연결 여부를 해제
                AppPref.userNameValue = ""
                // 프린터 다시 탐색 시작 (기존 refreshPrinters2 호출)
                activity.refreshPrinters2()
            }
            12 -> {
                (self as MainFragment).handleBackPress()
            }
            else -> {
                // Any code outside 0 to 12 expects self to be a NetworkMonitor and returns its
                // ConnectivityManager.
                val systemService = (self as NetworkMonitor).context.getSystemService(Context.CONNECTIVITY_SERVICE)
                return systemService as ConnectivityManager
            }
        }
        // Branches that do not return a value end here and yield Unit.
        return Unit
    }
}
