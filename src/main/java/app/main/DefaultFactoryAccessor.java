package app.main;

import androidx.lifecycle.HasDefaultViewModelProviderFactory;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelStoreOwner;

import kotlin.Lazy;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class DefaultFactoryAccessor extends Lambda implements Function0 {
    public final MainFragment fragment;
    public final Lazy storeOwner;

    public DefaultFactoryAccessor(MainFragment mainFragment, Lazy lazyOwner) {
        super(0);
        this.fragment = mainFragment;
        this.storeOwner = lazyOwner;
    }

    // prefers the owner's own default factory, falling back to the fragment's
    @Override
    public final Object invoke() {
        HasDefaultViewModelProviderFactory factoryProvider;
        // The owner is fetched on each call rather than stored.
        ViewModelStoreOwner owner = (ViewModelStoreOwner) this.storeOwner.getValue();
        if (owner instanceof HasDefaultViewModelProviderFactory) {
            factoryProvider = (HasDefaultViewModelProviderFactory) owner;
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
