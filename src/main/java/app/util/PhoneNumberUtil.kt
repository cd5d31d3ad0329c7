package app.util

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.telephony.TelephonyManager
import android.util.Log
import androidx.core.content.ContextCompat

object PhoneNumberUtil {

    /**
     * 디바이스의 전화번호를 가져오는 메서드 (권한 체크 포함).
     * 런타임 권한(READ_PHONE_STATE, READ_SMS, READ_PHONE_NUMBERS) 중 하나가 필요.
     * @param context The context of the application
     * @return The phone number of the device if retrievable, null otherwise
     */
    @JvmStatic
    fun getPhoneNumber(context: Context): String? {
        Log.d("PhoneNumber", "Checking permissions for getting phone number")

        val telephonyManager =
            context.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager

        // 권한 중 하나라도 부여되었는지 체크
        if (ContextCompat.checkSelfPermission(
                context,
                Manifest.permission.READ_PHONE_STATE
            ) == PackageManager.PERMISSION_GRANTED ||
            ContextCompat.checkSelfPermission(
                context,
                Manifest.permission.READ_SMS
            ) == PackageManager.PERMISSION_GRANTED ||
            ContextCompat.checkSelfPermission(
                context,
                Manifest.permission.READ_PHONE_NUMBERS
            ) == PackageManager.PERMISSION_GRANTED
        ) {
            // 권한이 부여된 경우
            val phoneNumber = telephonyManager.line1Number
            return phoneNumber
        } else {
            Log.d("PhoneNumber", "Permission not granted to read phone state or phone numbers")
        }

        return null
    }
}
