package app.main;

import com.pelribex.intranet2.view.MainActivity;

/**
 * Supplies one of the activity's values, chosen by index.
 */
public final class MainActivityAccessor extends o6.i implements n6.a_2 {
    public final int index;
    public final MainActivity activity;

    public MainActivityAccessor(MainActivity mainActivity, int i) {
        super(0);
        this.index = i;
        this.activity = mainActivity;
    }

    // index selects which of the activity's providers is returned
    @Override
    public final Object a() {
        int i = this.index;
        MainActivity mainActivity = this.activity;
        switch (i) {
            case 0:
                return mainActivity.f();
            case 1:
                return mainActivity.d();
            // Any index other than 0 or 1, negatives included, falls through to a().
            default:
                return mainActivity.a();
        }
    }
}
