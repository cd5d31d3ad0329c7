package app.main;

import androidx.lifecycle.f0_2;

public final class ViewModelStoreAccessor extends o6.i implements n6.a_2 {
    public final int index;
    public final c6.k_2 storeOwner;

    public ViewModelStoreAccessor(c6.k_2 lazyOwner, int i) {
        super(0);
        this.index = i;
        this.storeOwner = lazyOwner;
    }

    @Override
    public final Object a() {
        int i = this.index;
        c6.k_2 lazyOwner = this.storeOwner;
        // Index 0 returns the owner's d().
        switch (i) {
            case 0:
                return ((f0_2) lazyOwner.a()).d();
            // Other indexes return the owner's extras when it implements androidx.lifecycle.i.
            // Otherwise they return H0.a_2.b.
            default:
                f0_2 owner = (f0_2) lazyOwner.a();
                androidx.lifecycle.i extrasProvider = null;
                if (owner instanceof androidx.lifecycle.i) {
                    extrasProvider = (androidx.lifecycle.i) owner;
                }
                return extrasProvider != null ? extrasProvider.a() : H0.a_2.b;
        }
    }
}
