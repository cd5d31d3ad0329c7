/*
 * Holds the main screen's views. Six of them come in through the constructor, and four more it
 * finds by id under root, so the main fragment never has to look them up again.
 */
package app.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.webkit.WebView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.pelribex.intranet2.R;

/**
 * The views of main_layout that the main screen uses.
 */
public final class MainBinding {
    public final ConstraintLayout root;
    public final ImageView bottomImageLayout;
    public final LinearLayout contentLayout;
    public final FrameLayout mainPopupWebviewContainer;
    public final TextView titleText;
    public final WebView webView;
    public final View loadingView;
    public final TextView loadingText;
    public final View header;
    public final View offlineLayout;

    public MainBinding(ConstraintLayout root, ImageView bottomImageLayout, LinearLayout contentLayout,
                       FrameLayout mainPopupWebviewContainer, TextView titleText, WebView webView) {
        this.root = root;
        this.bottomImageLayout = bottomImageLayout;
        this.contentLayout = contentLayout;
        this.mainPopupWebviewContainer = mainPopupWebviewContainer;
        this.titleText = titleText;
        this.webView = webView;
        // findViewById returns null when root holds no view with that id. These four fields can
        // therefore be null even though the constructor succeeds, and a missing view only shows up
        // when its field is used.
        this.loadingView = root.findViewById(R.id.loadingView);
        this.loadingText = root.findViewById(R.id.loadingText);
        this.header = root.findViewById(R.id.header);
        this.offlineLayout = root.findViewById(R.id.offlineLayout);
    }
}
