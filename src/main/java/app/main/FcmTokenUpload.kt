package app.main

import android.util.Log
import api.FormParams

internal class FcmTokenUpload(private val manager: MainViewModel, private val pushToken: FormParams) {
    suspend fun run() {
        try {
            val response = manager.apiService.uploadPushToken(pushToken)
            manager.status.postValue(response)
        } catch (e: Exception) {
            Log.e(manager.TAG, "fcm error : ${e.message}")
        }
    }
}

/** MainViewModel.uploadToken: sends the push token form and posts the answer to status. */
internal suspend fun MainViewModel.uploadToken(params: FormParams) = FcmTokenUpload(this, params).run()
