/*
 * Handles the result of the push token request. Kind 19 logs the token and saves it in the app's
 * preferences, or logs a warning if the task failed; other kinds return at once.
 */
package callbacks;

import android.util.Log;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.pelribex.intranet2.utils.AppPref;

/**
 * Completion of a background task. Kind 19 keeps the push token that getToken delivered.
 */
public final class CompleteCallback implements OnCompleteListener<String> {
    public final int kind;

    public CompleteCallback(int kind) {
        this.kind = kind;
    }

    @Override
    public void onComplete(Task<String> task) {
        if (kind != 19) {
            return;
        }
        if (!task.isSuccessful()) {
            Log.w("MainActivity", "Fetching FCM registration token failed", task.getException());
            return;
        }
        // getResult is read only after isSuccessful, and on a successful task it does not throw.
        String token = task.getResult();
        Log.d("MainActivity", "FCM token: " + token);
        AppPref.setPushToken(token);
    }
}
