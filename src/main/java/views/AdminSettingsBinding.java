package views;

import android.view.View;

/**
 * The views of the admin settings layout that AdminSettingsActivity uses.
 */
public final class AdminSettingsBinding {
    public final View root;
    public final View printerSetting;
    public final View up;

    public AdminSettingsBinding(View root, View printerSetting, View up) {
        this.root = root;
        this.printerSetting = printerSetting;
        this.up = up;
    }
}
