/*
 * Injects the main activity's network monitor from the application component when the activity's
 * context becomes available. The activity's injected flag stops a later callback from injecting
 * again.
 */
package app.activity;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;

import com.pelribex.intranet2.view.MainActivity;

/**
 * Runs when the activity has its context. Kind 1 injects the activity's dependencies, once.
 */
public final class ContextReadyListener implements OnContextAvailableListener {
    public final MainActivity activity;
    public final int kind;

    public ContextReadyListener(MainActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public void onContextAvailable(Context context) {
        // Kinds other than 1 do nothing.
        if (kind == 1 && !activity.injected) {
            activity.injected = true;
            activity.networkMonitor = activity.getComponent().singletonComponent.networkMonitorProvider.get();
        }
    }
}
