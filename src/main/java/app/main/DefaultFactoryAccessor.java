package app.main;

import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelStoreOwner;

public final class DefaultFactoryAccessor extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function0 {
    public final MainFragment fragment;
    public final kotlin.Lazy storeOwner;

    public DefaultFactoryAccessor(MainFragment mainFragment, kotlin.Lazy lazyOwner) {
        super(0);
        this.fragment = mainFragment;
        this.storeOwner = lazyOwner;
    }

    // prefers the owner's own default factory, falling back to the fragment's
    @Override
    public final Object invoke() {
        androidx.lifecycle.HasDefaultViewModelProviderFactory factoryProvider;
        // The owner is fetched on each call rather than stored.
        ViewModelStoreOwner owner = (ViewModelStoreOwner) this.storeOwner.getValue();
        if (owner instanceof androidx.lifecycle.HasDefaultViewModelProviderFactory) {
            factoryProvider = (androidx.lifecycle.HasDefaultViewModelProviderFactory) owner;
        } else {
            factoryProvider = null;
        }
        // An owner without a default factory, or that returns a null factory, falls back
        // to the fragment's default factory.
        if (factoryProvider != null) {
            ViewModelProvider.Factory factory = factoryProvider.getDefaultViewModelProviderFactory();
            if (factory != null) {
                return factory;
            }
        }
        return this.fragment.getDefaultViewModelProviderFactory();
    }
}
