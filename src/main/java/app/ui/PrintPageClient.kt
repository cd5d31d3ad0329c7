/*
 * Prints a web page once it has loaded. When loading finishes, it asks the platform PrintManager,
 * reached through host.context, to print the WebView's document adapter under jobName on A4 paper
 * at 600 dpi with no margins.
 */
package app.ui

import android.content.Context
import android.graphics.Bitmap
import android.print.PrintAttributes
import android.print.PrintManager
import android.util.Log
import android.webkit.WebView
import android.webkit.WebViewClient

class PrintPageClient(
    val host: app.ui.PrintManager,
    val jobName: String
) : WebViewClient() {
    override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
        super.onPageStarted(view, url, favicon)
        Log.d("PrintHandler", "Page started loading")
    }

    override fun onPageFinished(view: WebView?, url: String?) {
        super.onPageFinished(view, url)
        Log.d("PrintHandler", "Page finished loading, starting print")

        // The android.print.PrintManager imported here is a different type from host, whose class
        // is written as app.ui.PrintManager to keep the two apart.
        val printManager = host.context.getSystemService(Context.PRINT_SERVICE) as PrintManager
        val printAdapter = view?.createPrintDocumentAdapter(jobName)
        // A null view gives no adapter, and then nothing is printed.
        if (printAdapter != null) {
            val printAttributes = PrintAttributes.Builder()
                .setMediaSize(PrintAttributes.MediaSize.ISO_A4)
                .setResolution(PrintAttributes.Resolution("pdf", "pdf", 600, 600))
                .setMinMargins(PrintAttributes.Margins.NO_MARGINS)
                .build()


            printManager.print(jobName, printAdapter, printAttributes)
        }
    }
}
