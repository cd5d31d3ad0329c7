package util;

import android.content.Context;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;

/**
 * Byte array helpers of the printer SDK.
 */
public final class ByteArrayUtils {

    private ByteArrayUtils() {
    }

    /** The bytes from start up to (not including) end. */
    public static byte[] copyOfRange(int start, int end, byte[] data) {
        return Arrays.copyOfRange(data, start, end);
    }

    public static void debug(String tag, String message) {
        Log.d(tag, message);
    }

    /** The first length bytes as hex pairs separated by spaces, for example "1B 40". */
    public static String toHexString(int length, byte[] data) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < length && i < data.length; i++) {
            if (i > 0) sb.append(' ');
            sb.append(String.format("%02X", data[i] & 0xff));
        }
        return sb.toString();
    }

    /** Four bytes as a dotted IPv4 address. */
    public static String toIpAddressString(byte[] address) {
        return (address[0] & 0xff) + "." + (address[1] & 0xff) + "." + (address[2] & 0xff) + "." + (address[3] & 0xff);
    }

    /** The whole asset file, or null when it cannot be read. */
    public static byte[] readAsset(Context context, String name) {
        try (InputStream in = context.getAssets().open(name)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
            return out.toByteArray();
        } catch (IOException e) {
            Log.e("ByteArrayUtils", "asset " + name + ": " + e.getMessage());
            return null;
        }
    }

    /** Data ready to send: an asset that could not be read sends nothing. */
    public static byte[] prepareBytes(byte[] data) {
        return data != null ? data : new byte[0];
    }
}
