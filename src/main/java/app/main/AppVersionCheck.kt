/*
 * Asks the server for the latest app version. When that version is above the installed
 * versionName, it posts the download URL to the view model's apkUrl. A missing version on either
 * side counts as "0.0.0". Any exception is printed and ignored.
 */
package app.main

import android.content.Context
import android.util.Log
import com.pelribex.intranet2.data.apiData.AppUpdateRequestBody

internal class AppVersionCheck(private val manager: MainViewModel, private val context: Context) {
    suspend fun run() {
        try {
            val response = manager.apiService.checkAppUpdate(AppUpdateRequestBody())
            // Only a response whose code equals "E000" is acted on, and a null response fails this
            // check, so anything else ends run quietly.
            if (response?.code == "E000") {
                response.data?.let { data ->
                    val serverVersion = data.version ?: "0.0.0"
                    val currentVersion =
                        context.packageManager.getPackageInfo(context.packageName, 0).versionName ?: "0.0.0"

                    Log.d(manager.TAG, "serverVersion : $serverVersion")
                    Log.d(manager.TAG, "currentVersion : $currentVersion")

                    if (manager.isNewerVersion(serverVersion, currentVersion)) {
                        data.fileUrl?.let { manager.apkUrl.postValue(it) }
                    } else {
                        Log.d(manager.TAG, "현재 최신 버전입니다.")
                    }
                }
            }
        } catch (e: Exception) { e.printStackTrace() }
    }
}

/** MainViewModel.isNewerVersion: whether the server's version is above the installed one. */
internal fun MainViewModel.isNewerVersion(serverVersion: String, currentVersion: String) =
    MainViewModel.isNewerVersion(this, serverVersion, currentVersion)
