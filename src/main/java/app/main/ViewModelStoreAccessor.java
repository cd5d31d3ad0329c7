package app.main;

import androidx.lifecycle.ViewModelStoreOwner;

public final class ViewModelStoreAccessor extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function0 {
    public final int index;
    public final kotlin.Lazy storeOwner;

    public ViewModelStoreAccessor(kotlin.Lazy lazyOwner, int i) {
        super(0);
        this.index = i;
        this.storeOwner = lazyOwner;
    }

    @Override
    public final Object invoke() {
        int i = this.index;
        kotlin.Lazy lazyOwner = this.storeOwner;
        // Index 0 returns the owner's view model store.
        switch (i) {
            case 0:
                return ((ViewModelStoreOwner) lazyOwner.getValue()).getViewModelStore();
            // Other indexes return the owner's extras when it has default creation extras.
            // Otherwise they return CreationExtras.Empty.
            default:
                ViewModelStoreOwner owner = (ViewModelStoreOwner) lazyOwner.getValue();
                androidx.lifecycle.HasDefaultViewModelProviderFactory extrasProvider = null;
                if (owner instanceof androidx.lifecycle.HasDefaultViewModelProviderFactory) {
                    extrasProvider = (androidx.lifecycle.HasDefaultViewModelProviderFactory) owner;
                }
                return extrasProvider != null ? extrasProvider.getDefaultViewModelCreationExtras() : androidx.lifecycle.viewmodel.CreationExtras.Empty.INSTANCE;
        }
    }
}
