package tasks;

import android.app.Activity;
import android.content.Intent;

import com.pelribex.intranet2.view.MainActivity;

/**
 * Screen steps posted to the main thread. Kind 2 leaves the splash: MainActivity opens and the
 * splash closes.
 */
public final class ScreenBrightnessRunnable implements Runnable {
    public final int kind;
    public final Object target;

    public ScreenBrightnessRunnable(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void run() {
        if (kind == 2) {
            Activity activity = (Activity) target;
            activity.startActivity(new Intent(activity, MainActivity.class));
            activity.finish();
        }
    }
}
