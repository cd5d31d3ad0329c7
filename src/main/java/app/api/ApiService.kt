package app.api

import api.FormParams
import com.pelribex.intranet2.data.apiData.AppUpdateRequestBody
import com.pelribex.intranet2.data.apiData.AppUpdateResponseBody
import retrofit2.http.Body
import retrofit2.http.FieldMap
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

/** The app's API server. */
interface ApiService {
    /** The latest version of the app and where its file is. */
    @POST("api/app/version")
    suspend fun checkAppUpdate(@Body body: AppUpdateRequestBody): AppUpdateResponseBody?

    /** Registers the device's push token for the user; the answer is the server's code. */
    @FormUrlEncoded
    @POST("api/push/token")
    suspend fun uploadPushToken(@FieldMap params: FormParams): AppUpdateResponseBody?
}
