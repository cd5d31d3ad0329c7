package app.util

import android.content.Context
import java.io.File

/**
 * The AES key and IV that encrypt the phone number, and the admin screen's PIN. They are not part
 * of the app: the deployer puts each one in the app's files, under secrets/<name>.
 */
object AesUtil {
    @JvmStatic
    var secretKey: String? = null

    @JvmStatic
    var iv: String? = null

    /** The value stored under name, or null when the deployer has not put it there. */
    @JvmStatic
    fun loadValue(context: Context, name: String): String? {
        val file = File(File(context.filesDir, "secrets"), name)
        return if (file.isFile) file.readText().trim() else null
    }
}
