/*
 * Performs one of three UI state changes on MainActivity, picked by the action code: 0 shows the
 * progress bar, 1 sets isAutoConnect to true, and any other code hides the progress bar.
 */
package app.main;

import android.widget.ProgressBar;

import com.pelribex.intranet2.view.MainActivity;

public final class ProgressRunnable implements Runnable {
    public final int action;
    public final MainActivity activity;

    public ProgressRunnable(MainActivity mainActivity, int i) {
        this.action = i;
        this.activity = mainActivity;
    }

    @Override
    public final void run() {
        MainActivity mainActivity = this.activity;
        switch (this.action) {
            case 0:
                holders.DataLoader binding = mainActivity.binding2;
                ((ProgressBar) binding.progressBar).setVisibility(0);
                break;
            case 1:
                mainActivity.isAutoConnect = true;
                break;
            default:
                holders.DataLoader binding2 = mainActivity.binding2;
                ((ProgressBar) binding2.progressBar).setVisibility(8);
                break;
        }
    }
}
