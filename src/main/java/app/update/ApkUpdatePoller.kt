/*
 * Polls one DownloadManager download once a second for up to 30 seconds. On success it installs
 * the APK on the main thread, and on timeout it calls fallbackInstall. The shared finished flag
 * decides who owns the outcome: if it is set at any check, this poller stops without acting.
 */
package app.update

import android.app.DownloadManager
import android.content.Context
import android.util.Log
import app.util.ApkUpdater
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext

internal class ApkUpdatePoller(
    private val finished: AtomicBoolean,
    private val downloadManager: DownloadManager,
    private val downloadId: Long,
    private val context: Context,
) {
    suspend fun run() {
        val startTime = System.currentTimeMillis()
        var isSuccess = false
        val timeout = 30000L

        Log.d("ApkUpdateUtil", "폴링 시작 (타임아웃 ${timeout}ms)")

        while (System.currentTimeMillis() - startTime < timeout) {
            if (finished.get()) return
            // The first status read comes only after a one-second wait, and the loop guard runs
            // before the wait, so the last read can land just past 30 s.
            delay(1000)

            val status = ApkUpdater.getDownloadStatus(downloadManager, downloadId)
            Log.d("ApkUpdateUtil", "폴링 상태 체크: status=$status")

            if (status == DownloadManager.STATUS_SUCCESSFUL) {
                isSuccess = true
                break
            } else if (status == DownloadManager.STATUS_FAILED) {
                Log.e("ApkUpdateUtil", "폴링: 다운로드 실패 감지")
                finished.set(true)
                return
            }
        }

        if (finished.get()) return

        if (isSuccess) {
            // compareAndSet lets the install start at most once, even if another holder of
            // finished claims it at the same moment.
            if (!finished.compareAndSet(false, true)) return
            Log.d("ApkUpdateUtil", "폴링 성공 감지 -> 설치 진행")
            withContext(Dispatchers.Main) {
                ApkUpdater.installApk(context)
            }
        } else {
            // The timeout path leaves finished unset.
            Log.w("ApkUpdateUtil", "폴링 타임아웃: 자동 설치 실패")
            withContext(Dispatchers.Main) {
                ApkUpdater.fallbackInstall(context)
            }
        }
    }
}
