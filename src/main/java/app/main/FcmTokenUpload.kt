package app.main

import android.util.Log

internal class FcmTokenUpload(private val manager: MainViewModel, private val pushToken: FormParams) {
    suspend fun run() {
        try {
            val response = manager.apiService.uploadPushToken(pushToken)
            manager.status.j(response)
        } catch (e: Exception) {
            Log.e(manager.TAG, "fcm error : ${e.message}")
        }
    }
}
