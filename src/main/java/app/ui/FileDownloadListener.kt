/*
 * Starts a system download when a WebView reports a file link. The listener guesses a file name
 * and builds a DownloadManager request that carries the page's cookies and user agent. The file is
 * saved to the public Downloads folder with a completion notification, the request is enqueued
 * through the host fragment's context, and a toast is shown. The main and popup branches run the
 * same steps and differ only in log text and toast wording.
 */
package app.ui

import android.app.DownloadManager
import android.content.Context
import android.net.Uri
import android.os.Environment
import android.util.Log
import android.webkit.DownloadListener
import android.webkit.URLUtil
import android.widget.Toast
import app.web.MainWebViewManager
import app.main.MainFragment

/**
 * The variant fixed at construction picks the branch: 0 for the main WebView, any other value for
 * the popup branch. host.host must be a MainFragment, since both branches cast it.
 */
class FileDownloadListener(val host: MainWebViewManager, val variant: Int) : DownloadListener {
    override fun onDownloadStart(
        url: String?,
        userAgent: String?,
        contentDisposition: String?,
        mimetype: String?,
        contentLength: Long
    ) {
        when (variant) {
            // variant = 0: Main WebView
            0 -> {
                // A null or empty url does nothing: no request is built and no toast is shown.
                if (!url.isNullOrEmpty()) {
                    Log.d("MainWebViewManager", "[download-main] url = $url")

                    val cookies = MainWebViewManager.getCookies(url)
                    // guessFileName takes the name from Content-Disposition when it is present,
                    // and otherwise from the url path and mimetype. For example, a url ending in
                    // /files/report.pdf with no header gives report.pdf, which becomes both the
                    // notification title and the saved file name.
                    val filename = URLUtil.guessFileName(url, contentDisposition, mimetype)

                    val request = DownloadManager.Request(Uri.parse(url))
                    request.setMimeType(mimetype)

                    if (!cookies.isNullOrEmpty()) {
                        request.addRequestHeader("Cookie", cookies)
                    }

                    request.addRequestHeader("User-Agent", userAgent)
                    request.setDescription("Downloading file...")
                    request.setTitle(filename)
                    request.allowScanningByMediaScanner()
                    request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED)
                    request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, filename)

                    // Requires the fragment to be attached, because the result is cast to a
                    // non-null DownloadManager.
                    val dm = (host.host as MainFragment).context?.getSystemService(Context.DOWNLOAD_SERVICE) as DownloadManager
                    dm.enqueue(request)
                    Toast.makeText(
                        (host.host as MainFragment).context,
                        "Downloading File",
                        Toast.LENGTH_LONG
                    ).show()
                }
            }

            // variant = 1: Popup WebView
            else -> {
                if (!url.isNullOrEmpty()) {
                    Log.d("MainWebViewManager", "[download-popup] url = $url")

                    // The request is built exactly as in the main branch.
                    val filename = URLUtil.guessFileName(url, contentDisposition, mimetype)
                    val cookies = MainWebViewManager.getCookies(url)

                    val request = DownloadManager.Request(Uri.parse(url))
                    request.setMimeType(mimetype)

                    if (!cookies.isNullOrEmpty()) {
                        request.addRequestHeader("Cookie", cookies)
                    }

                    request.addRequestHeader("User-Agent", userAgent)
                    request.setDescription("Downloading file...")
                    request.setTitle(filename)
                    request.allowScanningByMediaScanner()
                    request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED)
                    request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, filename)

                    val dm = (host.host as MainFragment).context?.getSystemService(Context.DOWNLOAD_SERVICE) as DownloadManager
                    dm.enqueue(request)
                    Toast.makeText(
                        (host.host as MainFragment).context,
                        "newWebView Downloading File",
                        Toast.LENGTH_LONG
                    ).show()
                }
            }
        }
    }
}
