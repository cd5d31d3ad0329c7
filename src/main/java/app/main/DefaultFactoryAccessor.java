package app.main;

import androidx.lifecycle.c0_2;
import androidx.lifecycle.f0_2;

public final class DefaultFactoryAccessor extends o6.i implements n6.a_2 {
    public final MainFragment fragment;
    public final c6.k_2 storeOwner;

    public DefaultFactoryAccessor(MainFragment mainFragment, c6.k_2 lazyOwner) {
        super(0);
        this.fragment = mainFragment;
        this.storeOwner = lazyOwner;
    }

    // prefers the owner's own default factory, falling back to the fragment's
    @Override
    public final Object a() {
        androidx.lifecycle.i factoryProvider;
        // The owner is fetched on each call rather than stored.
        f0_2 owner = (f0_2) this.storeOwner.a();
        if (owner instanceof androidx.lifecycle.i) {
            factoryProvider = (androidx.lifecycle.i) owner;
        } else {
            factoryProvider = null;
        }
        // An owner that is not an androidx.lifecycle.i, or that returns a null factory, falls back
        // to the fragment's f().
        if (factoryProvider != null) {
            c0_2 factory = factoryProvider.f();
            if (factory != null) {
                return factory;
            }
        }
        return this.fragment.f();
    }
}
