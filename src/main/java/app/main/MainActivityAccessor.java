package app.main;

import com.pelribex.intranet2.view.MainActivity;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

/**
 * Supplies one of the activity's values, chosen by index.
 */
public final class MainActivityAccessor extends Lambda implements Function0 {
    public final int index;
    public final MainActivity activity;

    public MainActivityAccessor(MainActivity mainActivity, int i) {
        super(0);
        this.index = i;
        this.activity = mainActivity;
    }

    // index selects which of the activity's providers is returned
    @Override
    public final Object invoke() {
        int i = this.index;
        MainActivity mainActivity = this.activity;
        switch (i) {
            case 0:
                return mainActivity.getDefaultViewModelProviderFactory();
            case 1:
                return mainActivity.getViewModelStore();
            // Any index other than 0 or 1, negatives included, falls through to the creation extras.
            default:
                return mainActivity.getDefaultViewModelCreationExtras();
        }
    }
}
