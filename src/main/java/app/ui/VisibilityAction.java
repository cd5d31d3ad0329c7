package app.ui;

import app.databinding.MainBinding;

public final class VisibilityAction implements n6.l_2 {
    public final int kind;

    public VisibilityAction(int i5) {
        this.kind = i5;
    }

    @Override
    public final Object i(Object obj) {
        c6.j unit = c6.j.a;
        switch (this.kind) {
            case 0:
                // Hides the loading overlay
                MainBinding mainBinding = (MainBinding) obj;
                o6.h_2.e(mainBinding, "it");
                // 8 is View.GONE, so the overlay also stops taking layout space.
                mainBinding.loadingView.setVisibility(8);
                break;
            default:
                // Any kind other than 0 never returns normally. It throws for null input and for
                // any other value.
                if (obj == null) {
                    o6.h_2.e(null, "result");
                    throw null;
                }
                throw new ClassCastException();
        }
        return unit;
    }
}
