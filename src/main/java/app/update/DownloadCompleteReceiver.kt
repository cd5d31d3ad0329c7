/*
 * Filters DownloadManager broadcasts down to a single download id and unregisters itself after the
 * first match. The final status then decides between installing the update and just marking it
 * finished.
 */
package app.update

import android.app.DownloadManager
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.util.Log
import app.util.ApkUpdater
import java.util.concurrent.atomic.AtomicBoolean

/**
 * Installs the update when DownloadManager reports its download complete; whichever of this and
 * ApkUpdatePoller sees the end first sets finished and installs.
 */
class DownloadCompleteReceiver(
    private val downloadId: Long,
    private val finished: AtomicBoolean,
    private val downloadManager: DownloadManager,
) : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
        // A broadcast for another download, or one with no id (read as -1), is ignored and leaves
        // the receiver registered.
        if (intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1L) != downloadId) return
        // It is unregistered from the application context, so it must have been registered there.
        context.applicationContext.unregisterReceiver(this)
        val status = ApkUpdater.getDownloadStatus(downloadManager, downloadId)
        Log.d("ApkUpdateUtil", "다운로드 완료 수신: status=$status")
        // compareAndSet lets only the first of this receiver and the poller install. Any status
        // other than successful or failed leaves finished unchanged.
        if (status == DownloadManager.STATUS_SUCCESSFUL && finished.compareAndSet(false, true)) {
            ApkUpdater.installApk(context.applicationContext)
        } else if (status == DownloadManager.STATUS_FAILED) {
            finished.set(true)
        }
    }
}
