package app.web

import android.net.Uri
import android.view.View
import android.webkit.CookieManager
import android.webkit.ValueCallback
import android.webkit.WebView
import androidx.fragment.app.Fragment
import app.main.MainFragment
import app.ui.JavaScriptBridge

/**
 * The main screen's web view with its popups, the page's upload callback and the URL last seen.
 */
class MainWebViewManager(
    @JvmField val fragment: Fragment,
    mainWebView: WebView,
    @JvmField val bridge: JavaScriptBridge,
    popupStack: ArrayDeque<WebView>,
) {
    @JvmField
    val webView: WebView = mainWebView

    /** Popup web views opened by window.open, the newest last. */
    val webViewStack: ArrayDeque<WebView> = popupStack

    /** The URL last started or requested; "" before the first page. */
    @JvmField
    var currentUrl: String = ""

    /** The page's file chooser callback, while a choice is pending. */
    var uploadMessage: ValueCallback<Array<Uri>>? = null

    /** Where the camera writes the photo the page asked for. */
    var photoUri: Uri? = null

    val host: Fragment get() = fragment

    var filePathCallback: ValueCallback<Array<Uri>>?
        get() = uploadMessage
        set(value) { uploadMessage = value }

    var cameraImageUri: Uri?
        get() = photoUri
        set(value) { photoUri = value }

    /** The first page when the portal may not be loaded yet: the offline view. */
    fun initialize() {
        showFallback()
    }

    /** Hides the page and shows the offline view. */
    fun showFallback() {
        val binding = (fragment as MainFragment).binding ?: return
        webView.visibility = View.GONE
        binding.offlineLayout.visibility = View.VISIBLE
    }

    /** Shows the offline view and loads the page again. */
    fun reload() {
        showFallback()
        webView.reload()
    }

    companion object {
        /** The cookies the web view holds for url, for requests made outside it. */
        @JvmStatic
        fun getCookies(url: String): String? = CookieManager.getInstance().getCookie(url)
    }
}
