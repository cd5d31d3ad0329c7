/*
 * Unary action on the main view binding, chosen by kind. Kind 0 sets the binding's loadingView to
 * GONE (8) and returns Unit; any other kind always throws.
 */
package app.ui;

import app.databinding.MainBinding;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

public final class VisibilityAction implements Function1 {
    public final int kind;

    public VisibilityAction(int i5) {
        this.kind = i5;
    }

    @Override
    public final Object invoke(Object obj) {
        Unit unit = Unit.INSTANCE;
        switch (this.kind) {
            case 0:
                // Hides the loading overlay
                MainBinding mainBinding = (MainBinding) obj;
                // A null binding throws here; MainWebViewClient checks the binding for null before
                // calling.
                Intrinsics.checkNotNullParameter(mainBinding, "it");
                mainBinding.loadingView.setVisibility(8);
                break;
            default:
                // checkNotNullParameter with null throws, so the following throw is never reached;
                // non-null input gets ClassCastException.
                if (obj == null) {
                    Intrinsics.checkNotNullParameter(null, "result");
                    throw null;
                }
                throw new ClassCastException();
        }
        return unit;
    }
}
