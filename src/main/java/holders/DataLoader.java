package holders;

import android.view.View;
import android.widget.ProgressBar;

/**
 * The views of activity_main that MainActivity uses: the root and the search progress bar.
 */
public final class DataLoader {
    public final View root;
    public final int kind;
    public final ProgressBar progressBar;

    public DataLoader(View root, int kind, ProgressBar progressBar) {
        this.root = root;
        this.kind = kind;
        this.progressBar = progressBar;
    }
}
