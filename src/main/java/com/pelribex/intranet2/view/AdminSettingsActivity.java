/*
 * Inflates the admin settings layout, checks that seven required child views are present in a
 * fixed order, and only then builds an AdminSettingsBinding from the root, the printer-setting
 * text view and the up button, and makes that root the content view. The two bound views get
 * AdminSettingsClickListener instances that differ only in the integer passed with this activity
 * (0 and 1). If any required view is absent, onCreate throws instead of showing a partial screen.
 */
package com.pelribex.intranet2.view;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewbinding.ViewBindings;

import app.main.AdminSettingsClickListener;

import views.AdminSettingsBinding;

public final class AdminSettingsActivity extends AppCompatActivity {
    public static final int NONE = 0;

    /**
     * Assigned only after every required view has been found, so it stays null if onCreate throws.
     */
    public AdminSettingsBinding binding;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // View Binding 초기화
        View view = getLayoutInflater().inflate(2131492892, null, false);
        // missingId is set just before each lookup, so whichever check fails, it holds the ID of
        // the absent view when the exception below is built.
        int missingId = 2131296372;
        TextView printerSetting = (TextView) ViewBindings.findChildViewById(view, 2131296372);
        if (printerSetting != null) {
            missingId = 2131296384;
            Button up = (Button) ViewBindings.findChildViewById(view, 2131296384);
            if (up != null) {
                missingId = 2131296540;
                // Lookups whose result is not kept are presence checks only; the binding stores
                // just the root, printerSetting and up.
                if ((LinearLayout) ViewBindings.findChildViewById(view, 2131296540) != null) {
                    missingId = 2131296541;
                    if ((LinearLayout) ViewBindings.findChildViewById(view, 2131296541) != null) {
                        missingId = 2131296801;
                        if ((TextView) ViewBindings.findChildViewById(view, 2131296801) != null) {
                            missingId = 2131296802;
                            if ((TextView) ViewBindings.findChildViewById(view, 2131296802) != null) {
                                missingId = 2131296803;
                                if ((TextView) ViewBindings.findChildViewById(view, 2131296803) != null) {
                                    // The cast requires the layout root to be a ConstraintLayout;
                                    // any other root type would raise ClassCastException here.
                                    ConstraintLayout root = (ConstraintLayout) view;
                                    binding = new AdminSettingsBinding(root, printerSetting, up);
                                    setContentView(root);

                                    ((TextView) binding.printerSetting).setOnClickListener(new AdminSettingsClickListener(this, 0));

                                    ((Button) binding.up).setOnClickListener(new AdminSettingsClickListener(this, 1));
                                    return;
                                }
                            }
                        }
                    }
                }
            }
        }
        // Turns the recorded ID into its resource name so the message identifies which view was
        // missing.
        String resourceName = view.getResources().getResourceName(missingId);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }
}
