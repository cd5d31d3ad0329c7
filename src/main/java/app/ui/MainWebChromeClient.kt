/*
 * Handles the browser-level events of the app's WebViews. window.open creates a popup WebView that
 * shares the bridge, the popup download variant and this chrome client; the popup is pushed onto
 * manager.webViewStack and shown in the fragment's popup container. window.close asks the fragment
 * to close the popup. JavaScript alert and confirm become Material dialogs that answer their
 * JsResult. File inputs open either an image picker or the camera. The pending callback is kept in
 * manager.filePathCallback, and the camera target in manager.cameraImageUri. The activity is
 * started with request code 1 or 101, so its result is delivered to the fragment's
 * onActivityResult.
 */
package app.ui

import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.hardware.camera2.CameraManager
import android.net.Uri
import android.os.Environment
import android.os.Message
import android.provider.MediaStore
import android.util.Log
import android.view.ContextThemeWrapper
import android.view.View
import android.view.ViewGroup
import android.webkit.JsResult
import android.webkit.ValueCallback
import android.webkit.WebChromeClient
import android.webkit.WebSettings
import android.webkit.WebView
import android.widget.Toast
import androidx.core.content.FileProvider
import app.web.MainWebViewManager
import app.dialog.JsResultDismissListener
import app.main.MainFragment
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import java.io.File
import java.io.IOException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class MainWebChromeClient(val manager: MainWebViewManager) : WebChromeClient() {

    /**
     * Invoked for window.close(). The fragment's closePopup is called no matter which WebView
     * asked to close.
     */
    override fun onCloseWindow(window: WebView) {
        Log.d("MainWebViewManager", "onCloseWindow() called")
        (manager.host as MainFragment).closePopup()
    }

    override fun onCreateWindow(
        view: WebView?,
        isDialog: Boolean,
        isUserGesture: Boolean,
        resultMsg: Message?
    ): Boolean {
        val fragment = manager.host as MainFragment

        // Returning false tells the WebView that no window was created, which happens when the
        // fragment has no view binding or there is no parent view.
        if (fragment.binding == null || view == null) {
            return false
        }

        Log.d("MainWebViewManager", "=== JavaScript window.open() 감지 ===")
        Log.d("MainWebViewManager", "현재 URL: ${view.url}")
        Log.d("MainWebViewManager", "다이얼로그 형태: $isDialog")
        Log.d("MainWebViewManager", "사용자 제스처: $isUserGesture")
        Log.d("MainWebViewManager", "타임스탬프: ${System.currentTimeMillis()}")

        // The new WebView has to be handed back through the WebViewTransport in resultMsg; without
        // one there is nowhere to deliver it.
        val transport = resultMsg?.obj as? WebView.WebViewTransport
        if (transport == null) {
            return false
        }

        val newWebView = WebView(view.context).apply {
            settings.apply {
                javaScriptEnabled = true
                domStorageEnabled = true
                allowFileAccess = true
                allowContentAccess = true
                mixedContentMode = WebSettings.MIXED_CONTENT_NEVER_ALLOW
                javaScriptCanOpenWindowsAutomatically = true
                setSupportMultipleWindows(true)
            }

            // The popup gets the same bridge under the name "android" and reuses the main
            // WebView's chrome client. Pages in it reach the same native methods, and their own
            // window.open calls, alerts and file inputs come back through this class.
            addJavascriptInterface(manager.bridge, "android")
            setDownloadListener(FileDownloadListener(manager, 1))
            webViewClient = PopupWebViewClient()
            webChromeClient = manager.webView.webChromeClient

            // The stack keeps every popup created here. removeAllViews below only detaches earlier
            // popups from the container, so only the newest one is visible.
            manager.webViewStack.addLast(this)
        }

        // popupContainer 처리
        fragment.binding!!.mainPopupWebviewContainer.apply {
            visibility = View.VISIBLE
            removeAllViews()
            val layoutParams = ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
            )
            addView(newWebView, layoutParams)
        }

        // The transport must be filled before sendToTarget, which delivers the new WebView to the
        // page that called window.open. Returning true confirms that a window was created.
        transport.webView = newWebView
        resultMsg?.sendToTarget()
        return true
    }



    /**
     * Returning true means this client owns the JsResult and must confirm or cancel it. When the
     * activity is missing, finishing or destroyed, the result is cancelled at once so the page
     * script is not left waiting.
     */
    override fun onJsAlert(view: WebView?, url: String?, message: String?, result: JsResult?): Boolean {
        val fragment = manager.host as MainFragment
        if (fragment.activity == null) { result?.cancel(); return true }
        val ctx = fragment.requireActivity()

        if (!fragment.isAdded || ctx.isFinishing || ctx.isDestroyed) {
            result?.cancel()
            return true
        }

        val dlgBuilder = MaterialAlertDialogBuilder(ContextThemeWrapper(ctx, 2131886641))
        dlgBuilder.setTitle("ACMECORP")
        dlgBuilder.setMessage(message)

        dlgBuilder.setPositiveButton(android.R.string.ok, JsResultClickListener(result, 0))
        dlgBuilder.setNegativeButton(android.R.string.cancel, JsResultClickListener(result, 1))
        // Both buttons and the cancel listener hold the same JsResult. setCancelable(false) stops
        // back presses and outside touches from closing the dialog.
        dlgBuilder.setCancelable(false)
        dlgBuilder.setOnCancelListener(JsResultDismissListener(2, result))

        val alertDialog = dlgBuilder.create()
        alertDialog.show()

        // Dialog buttons exist only after show(), so their colour is set afterwards.
        alertDialog.getButton(DialogInterface.BUTTON_POSITIVE)
            .setTextColor(ctx.getColor(android.R.color.black))
        alertDialog.getButton(DialogInterface.BUTTON_NEGATIVE)
            .setTextColor(ctx.getColor(android.R.color.black))

        return true
    }


    /**
     * Runs the same checks and dialog as onJsAlert, but with different listener codes and no
     * cancel listener.
     */
    override fun onJsConfirm(view: WebView?, url: String?, message: String?, result: JsResult?): Boolean {
        val fragment = manager.host as MainFragment
        val ctx = fragment.activity
        if (ctx == null || !fragment.isAdded || ctx.isFinishing || ctx.isDestroyed) {
            result?.cancel()
            return true
        }

        var dlgBuilder = MaterialAlertDialogBuilder(ContextThemeWrapper(ctx, 2131886641)).apply {
            setTitle("ACMECORP").setMessage(message)
                .setPositiveButton(
                    android.R.string.ok,
                    JsResultClickListener(result, 2)
                )
                .setNegativeButton(
                    android.R.string.cancel,
                    JsResultClickListener(result, 3)
                )
                .setCancelable(false)
        }

        val alertDialog = dlgBuilder.create()
        alertDialog.show()

        val buttonColor = ctx.getColor(android.R.color.black)
        alertDialog.getButton(DialogInterface.BUTTON_POSITIVE)
            .setTextColor(buttonColor)
        alertDialog.getButton(DialogInterface.BUTTON_NEGATIVE)
            .setTextColor(buttonColor)

        return true
    }

    override fun onShowFileChooser(
        webView: WebView?,
        filePathCallback: ValueCallback<Array<Uri>>?,
        fileChooserParams: WebChromeClient.FileChooserParams?
    ): Boolean {
        Log.d("MainWebViewManager", "onShowFileChooser")
        // A still-pending callback is answered with null first, so the page that opened it sees a
        // cancelled choice before the new callback replaces it.
        manager.filePathCallback?.onReceiveValue(null)
        manager.filePathCallback = filePathCallback

        // isCaptureEnabled reflects a capture attribute on the input. Every path returns true, so
        // this client takes charge of answering filePathCallback.
        if (fileChooserParams?.isCaptureEnabled == true) {
            Log.d("MainWebViewManager", "-> 카메라 모드로 진입")
            openCameraCaptureChooser()
            return true
        }

        Log.d("MainWebViewManager", "-> 갤러리/파일 모드로 진입")
        openGalleryChooser()
        return true
    }

    private fun openGalleryChooser() {
        Log.d("MainWebViewManager", "openFileChooser() 호출")

        // Lets the user pick one openable image through a system chooser.
        val intent = Intent(Intent.ACTION_GET_CONTENT)
        intent.type = "image/*"
        intent.addCategory(Intent.CATEGORY_OPENABLE)

        (manager.host as MainFragment)
            .startActivityForResult(Intent.createChooser(intent, "사진 선택"), 1)
    }

    private fun openCameraCaptureChooser() {
        Log.d("MainWebViewManager", "openCameraCaptureChooser - 하드웨어 정밀 검사 시작")

        // 1. 카메라 서비스에 직접 질의하여 기기에 물리적 카메라가 있는지 확인
        val context = (manager.host as MainFragment).requireContext()
        // Any exception while listing cameras counts as having no camera.
        val hasCamera = try {
            val cameraManager = context.getSystemService(Context.CAMERA_SERVICE) as CameraManager
            val cameraIdList = cameraManager.cameraIdList
            Log.d("MainWebViewManager", "감지된 물리 카메라 개수: ${cameraIdList.size}")
            cameraIdList.isNotEmpty()
        } catch (e: Exception) {
            Log.e("MainWebViewManager", "카메라 매니저 접근 실패: ${e.message}")
            false
        }

        // 2. 하드웨어가 없으면 여기서 즉시 중단
        if (!hasCamera) {
            Log.e("MainWebViewManager", "물리적 카메라가 없는 기기입니다. 로직 중단.")
            Toast.makeText(
                (manager.host as MainFragment).context,
                "이 기기에는 촬영 가능한 카메라가 없습니다.",
                Toast.LENGTH_LONG
            ).show()

            // Each failure path answers the callback with null and clears it, so the page is
            // released and the next chooser starts fresh.
            manager.filePathCallback?.onReceiveValue(null)
            manager.filePathCallback = null
            return
        }

        // 3. 하드웨어가 있을 때만 이 아래 무거운 작업을 수행
        val photoCaptureIntent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)

        // No activity can handle image capture, so there is no camera app to launch.
        if (photoCaptureIntent.resolveActivity((manager.host as MainFragment).requireActivity().packageManager) == null) {
            Log.e("MainWebViewManager", "카메라 앱 없음")
            manager.filePathCallback?.onReceiveValue(null)
            manager.filePathCallback = null
            Toast.makeText((manager.host as MainFragment).context, "카메라 어플이 없습니다.", Toast.LENGTH_LONG).show()
            return
        }

        Log.d("MainWebViewManager", "createImageFile() 진입")

        val timeStamp = SimpleDateFormat("yyyyMMdd_HHmmss", Locale.KOREA).format(Date())
        val storageDir =
            (manager.host as MainFragment).requireContext().getExternalFilesDir(Environment.DIRECTORY_PICTURES)

        Log.d("MainWebViewManager", "저장 경로(storageDir): $storageDir")

        val photoFile = try {
            // createTempFile inserts random digits between the prefix and suffix, giving names
            // like JPEG_<timestamp>_<digits>.jpg in the app's external Pictures folder.
            File.createTempFile("JPEG_${timeStamp}_", ".jpg", storageDir).also {
                Log.d("MainWebViewManager", "임시 파일 생성 완료: ${it.name}")
            }
        } catch (ex: IOException) {
            Log.e("MainWebViewManager", "임시 파일 생성 실패(IOException): ${ex.message}")
            null
        }

        if (photoFile == null) {
            Log.e("MainWebViewManager", "임시 파일 생성 실패")
            manager.filePathCallback?.onReceiveValue(null)
            manager.filePathCallback = null
            Toast.makeText((manager.host as MainFragment).context, "이미지 파일을 생성할 수 없습니다.", Toast.LENGTH_LONG)
                .show()
            return
        }

        // The authority is the package name plus ".provider". It must match a FileProvider
        // declared for this path, or getUriForFile throws.
        val photoUri = FileProvider.getUriForFile(
            (manager.host as MainFragment).requireContext(),
            "${(manager.host as MainFragment).requireContext().packageName}.provider",
            photoFile
        )
        // The uri is kept on the manager because, with EXTRA_OUTPUT, the camera writes the photo
        // to this uri instead of returning it in the result intent.
        manager.cameraImageUri = photoUri


        photoCaptureIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri)

        // 카메라 앱에 사진 저장 권한 부여
        photoCaptureIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION or Intent.FLAG_GRANT_WRITE_URI_PERMISSION)
        // Read and write access is granted to every activity that can handle the capture intent,
        // since any of them may be the one launched. A failed grant is logged and the loop
        // continues.
        val resInfoList = (manager.host as MainFragment).requireActivity().packageManager.queryIntentActivities(
            photoCaptureIntent,
            0
        )
        for (resolveInfo in resInfoList) {
            val packageName = resolveInfo.activityInfo.packageName
            try {
                (manager.host as MainFragment).requireActivity()
                    .grantUriPermission(
                        packageName,
                        photoUri,
                        Intent.FLAG_GRANT_READ_URI_PERMISSION or Intent.FLAG_GRANT_WRITE_URI_PERMISSION
                    )
            } catch (e: Exception) {
                Log.w("MainWebViewManager", "grantUriPermission 실패: $packageName, ${e.message}")
            }
        }

        (manager.host as MainFragment).startActivityForResult(photoCaptureIntent, 101)
    }

}
