/*
 * Receives calls from web pages and turns them into printing and settings actions. setMessage is
 * exposed to JavaScript and posts a TaskRunner holding the raw message and this bridge onto the
 * main thread. printContents gets the current printer from refreshCallback and prints receipts or
 * numbered barcodes from a JSON object. setPrinter stores a printer address from JSON and then
 * fires messageCallback. Both report success as a Boolean.
 */
package app.ui

import android.os.Handler
import android.os.Looper
import android.util.Log
import android.webkit.JavascriptInterface
import android.webkit.WebView
import app.main.ActionDispatcher
import app.main.MainFragmentAction
import app.task.TaskRunner
import com.pelribex.intranet2.data.PrintReceipt
import com.pelribex.intranet2.utils.AppPref
import com.pelribex.printer.Printer
import org.json.JSONObject

class JavaScriptBridge(
    val mainWebView: WebView,
    @JvmField val onLight: ActionDispatcher,
    @JvmField val isScanning: MainFragmentAction,
    @JvmField val onRequestBarcode: MainFragmentAction,
    @JvmField val onSearchPrinters: MainFragmentAction,
    @JvmField val onClose: MainFragmentAction,
    @JvmField val isPushData: ActionDispatcher,
    @JvmField val onPushData: MainFragmentAction,
    val messageCallback: MainFragmentAction,
    val refreshCallback: MainFragmentAction,
    @JvmField val fragmentAction: MainFragmentAction,
    @JvmField val showMessage: ActionDispatcher
) {
    @JvmField
    val handler = Handler(Looper.getMainLooper())

    @JavascriptInterface
    fun setMessage(arg: String) {
        Log.d("WebBridge", "setMessage "+arg)

        Handler(Looper.getMainLooper()).post(TaskRunner(arg, this))
    }

    fun printContents(params: JSONObject): Boolean {
        val printer = refreshCallback.invoke() as Printer?
        if (printer == null) {
            Log.e("WebView", "printTest() : 프린터를 찾을 수 없습니다.")
            showMessage.invoke("프린터를 찾을 수 없습니다.")
            return false
        }
        try {
            val count = params.optInt("Count", 1)
            val userNumRaw = params.optString("USER_NUM", "")
            val barcodeValue = userNumRaw.trim()

            val hasQuantity = params.has("USER_QTY")
            val jsonText = params.toString()

            // A barcode series needs USER_QTY, a DS prefix and at least one character after it.
            // Otherwise a non-blank USER_NUM prints one receipt with that barcode, and a blank one
            // prints a plain receipt. For example, USER_NUM "DS" on its own takes the second
            // branch.
            if (hasQuantity && barcodeValue.startsWith("DS") && barcodeValue.length > 2) {
                val qty = params.optInt("USER_QTY", 1)
                printBarcodes(printer, jsonText, barcodeValue, count, qty)
            } else if (!barcodeValue.isBlank()) {
                PrintReceipt.printReceipt(printer, jsonText, barcodeValue)
            } else {
                PrintReceipt.printReceipt(printer, jsonText)
            }
        } catch (e: Exception) {
            Log.e("WebView", "프린팅 중 오류 발생: ${e.message}")
            return false
        }
        return true
    }

    fun setPrinter(params: JSONObject): Boolean {
        Log.d("WebBridge", "when Params " + params)

        // A missing or empty Value gives "" and returns false without changing the stored
        // preference.
        val ip = params.optString("Value", "")
        if (!ip.isNullOrEmpty()) {
            AppPref.pushTokenValue = ip
            Log.d("WebView", "Saved Printer IP: $ip")
            messageCallback.invoke()
        } else {
            Log.e("WebView", "No 'Value' key found in params JSON")
            return false
        }
        return true
    }

    companion object {
        @JvmStatic
        fun printBarcodes(printer: Printer, jsonText: String, barcodeValue: String, count: Int, qty: Int) {
            try {
                val prefix = barcodeValue.substring(0, 2)

                // prefix를 제외한 나머지 부분을 숫자로 추출 (예: "DS000000610191002" -> 610191002)
                val numericPart = barcodeValue.substring(2).toLong()

                var currentNumber = numericPart - 1 // 시작 번호를 -1해서 사용
                Log.d("WebView", "Received barcodeValue: $barcodeValue, 숫자 변환: $currentNumber, prefix: $prefix")

                for (i in 0 until qty) {
                    currentNumber+=1
                    val newBarcodeValue = prefix + currentNumber.toString().padStart(barcodeValue.length - 2, '0')

                    for (j in 1..count) {
                        PrintReceipt.printReceipt(printer, jsonText, newBarcodeValue)
                        Log.d("WebView", "Print qty(번호): ${i} Print count(개수): $j 바코드 값 : $newBarcodeValue")
                    }
                }
            } catch (e: Exception) {
                Log.e("WebView", "바코드 처리 중 오류: ${e.message}")
                throw e
            }
        }
    }

}
