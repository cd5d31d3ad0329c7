/*
 * Downloads an update APK to a fixed file, update.apk, in the app's external Downloads folder,
 * then hands it to the system installer. downloadApk clears the old file, queues the download,
 * registers a DownloadCompleteReceiver and starts an ApkUpdatePoller on an IO coroutine. All three
 * share the download id, the DownloadManager and one AtomicBoolean completion flag.
 * getDownloadStatus reads the DownloadManager status for an id. installApk and fallbackInstall
 * pass the finished file to the installer through a FileProvider URI.
 */
package app.util

import android.app.DownloadManager
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.Uri
import android.os.Environment
import android.util.Log
import android.widget.Toast
import androidx.core.content.ContextCompat
import androidx.core.content.FileProvider
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import app.update.ApkUpdatePoller
import app.update.DownloadCompleteReceiver
import java.io.File
import java.util.concurrent.atomic.AtomicBoolean

/**
 * Holds no state of its own. Each downloadApk call creates its own receiver, flag and poller.
 */
object ApkUpdater {
    /** APK 다운로드 시작: 기존 파일 삭제 → DownloadManager 등록 → 즉시 반환(논블로킹) */
    @JvmStatic
    fun downloadApk(context: Context, fileUrl: String) {
        // The application context is passed to the receiver and the poller, which outlive this
        // call.
        val appContext = context.applicationContext
        Log.d("ApkUpdateUtil", "downloadApkFile() 시작: $fileUrl")

        // 1) 기존 파일 있으면 먼저 삭제
        try {
            // Deleting first keeps the fixed name free for the new download, which installApk and
            // fallbackInstall look up by that name. A failure here is only logged, and the
            // download still goes ahead.
            val extDir = appContext.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS)
            val existingFile = File(extDir, "update.apk")
            if (existingFile.exists()) {
                val deleted = existingFile.delete()
                Log.d("ApkUpdateUtil", "기존 APK 삭제(${existingFile.absolutePath}): $deleted")
            }
        } catch (e: Throwable) {
            Log.w("ApkUpdateUtil", "deleteExistingApk 실패: ${e.message}")
        }

        // 2) DownloadManager로 새로 다운로드 등록
        val request = try {
            // A URL the Request cannot accept throws here. That shows a toast and returns without
            // queuing anything.
            DownloadManager.Request(Uri.parse(fileUrl)).apply {
                setTitle("앱 업데이트")
                setDescription("업데이트 파일을 다운로드 중입니다...")
                // Metered networks are allowed, so the download also runs over mobile data.
                setAllowedOverMetered(true)
                setMimeType("application/vnd.android.package-archive")
                setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED)
                setDestinationInExternalFilesDir(appContext, Environment.DIRECTORY_DOWNLOADS, "update.apk")
            }
        } catch (e: Exception) {
            Log.e("ApkUpdateUtil", "Request 생성 실패: ${e.message}", e)
            Toast.makeText(appContext, "업데이트 요청 생성 실패", Toast.LENGTH_SHORT).show()
            return
        }

        val dm = appContext.getSystemService(Context.DOWNLOAD_SERVICE) as DownloadManager
        val downloadId = try {
            // enqueue returns at once with the id that the receiver, the poller and
            // getDownloadStatus use to find this download.
            dm.enqueue(request).also { Log.d("ApkUpdateUtil", "enqueue 성공. downloadId=$it") }
        } catch (se: SecurityException) {
            Log.e("ApkUpdateUtil", "enqueue SecurityException: ${se.message}", se)
            Toast.makeText(appContext, "다운로드 권한 오류", Toast.LENGTH_LONG).show()
            return
        } catch (e: Exception) {
            Log.e("ApkUpdateUtil", "enqueue 실패: ${e.message}", e)
            Toast.makeText(appContext, "다운로드 시작 실패", Toast.LENGTH_LONG).show()
            return
        }

        // 3) 다운로드 완료 BroadcastReceiver 등록
        val downloadCompleted = AtomicBoolean(false)
        // The receiver and the poller get the same AtomicBoolean, so both work from one shared
        // completion flag.
        val receiver = DownloadCompleteReceiver(downloadId, downloadCompleted, dm)

        try {
            // The receiver is not exported, so other apps cannot send it this broadcast. If
            // registration fails, the error is only logged and the poller still runs.
            ContextCompat.registerReceiver(
                appContext.applicationContext,
                receiver,
                IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE),
                ContextCompat.RECEIVER_NOT_EXPORTED
            )
            Log.d("ApkUpdateUtil", "BroadcastReceiver 등록 완료")
        } catch (e: Exception) {
            Log.e("ApkUpdateUtil", "registerReceiver 실패: ${e.message}", e)
        }

        // 4) 다운로드 완료 대기 로직
        CoroutineScope(Dispatchers.IO).launch {
            // The poller runs in a new IO scope, so downloadApk returns before the download ends.
            ApkUpdatePoller(downloadCompleted, dm, downloadId, appContext).run()
        }

        // 5) 사용자에게 시작 알림
        Toast.makeText(appContext, "다운로드를 시작합니다.", Toast.LENGTH_SHORT).show()
    }

    /** 특정 downloadId의 다운로드 상태 가져오기(실패 시 -1) */
    fun getDownloadStatus(dm: DownloadManager, downloadId: Long): Int {
        return try {
            // For example, an id with no row gives an empty cursor and -1. A found row gives its
            // COLUMN_STATUS value, such as STATUS_SUCCESSFUL.
            val query = DownloadManager.Query().setFilterById(downloadId)
            dm.query(query).use { cursor ->
                if (cursor != null && cursor.moveToFirst()) {
                    val idx = cursor.getColumnIndex(DownloadManager.COLUMN_STATUS)
                    if (idx >= 0) cursor.getInt(idx) else -1
                } else {
                    -1
                }
            }
        } catch (e: Exception) {
            // A query error also maps to -1, so callers cannot tell it apart from a missing
            // download.
            Log.e("ApkUpdateUtil", "getDownloadStatus 예외: ${e.message}")
            -1
        }
    }

    /** 다운로드 완료 후 APK 설치 시작 */
    fun installApk(context: Context) {
        try {
            val extDir = context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS)
            val apkFile = File(extDir, "update.apk")
            if (!apkFile.exists()) {
                Log.e("ApkUpdateUtil", "installApk: 파일 없음")
                Toast.makeText(context, "설치 파일을 찾을 수 없습니다.", Toast.LENGTH_SHORT).show()
                return
            }

            // The authority is the package name plus .provider, and it must match a declared
            // FileProvider. Otherwise getUriForFile throws, and the catch shows the failure toast.
            val apkUri: Uri = FileProvider.getUriForFile(
                context,
                "${context.packageName}.provider",
                apkFile
            )
            Log.d("ApkUpdateUtil", "installApk: Intent 실행. uri=$apkUri")

            val intent = Intent(Intent.ACTION_VIEW).apply {
                setDataAndType(apkUri, "application/vnd.android.package-archive")
                // The read grant lets the installer open the content URI. NEW_TASK lets a
                // non-activity context, such as the application context, start the installer.
                addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            context.startActivity(intent)
        } catch (e: Exception) {
            Log.e("ApkUpdateUtil", "installApk 실패: ${e.message}", e)
            Toast.makeText(context, "설치 화면 실행 실패.", Toast.LENGTH_LONG).show()
        }
    }

    /** After the wait ran out: installs a file that did arrive, else tells the user. */
    fun fallbackInstall(context: Context) {
        val apkFile = File(context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), "update.apk")
        // A zero-length file counts as not received, so this path never hands an empty file to
        // installApk.
        if (apkFile.exists() && apkFile.length() > 0) {
            installApk(context)
        } else {
            Log.w("ApkUpdateUtil", "fallbackInstall: 파일 없음")
            Toast.makeText(context, "업데이트 파일을 받지 못했습니다. 다시 시도해 주세요.", Toast.LENGTH_LONG).show()
        }
    }
}
