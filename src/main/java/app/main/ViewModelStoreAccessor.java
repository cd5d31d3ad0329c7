/*
 * Resolves a lazily held ViewModelStoreOwner and supplies either its ViewModelStore or its
 * creation extras. The index fixed at construction chooses which.
 */
package app.main;

import androidx.lifecycle.HasDefaultViewModelProviderFactory;
import androidx.lifecycle.ViewModelStoreOwner;
import androidx.lifecycle.viewmodel.CreationExtras;

import kotlin.Lazy;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class ViewModelStoreAccessor extends Lambda implements Function0 {
    public final int index;
    /**
     * getValue is called on every invoke. The owner must be a ViewModelStoreOwner, or the casts
     * below throw ClassCastException.
     */
    public final Lazy storeOwner;

    public ViewModelStoreAccessor(Lazy lazyOwner, int i) {
        super(0);
        this.index = i;
        this.storeOwner = lazyOwner;
    }

    @Override
    public final Object invoke() {
        int i = this.index;
        Lazy lazyOwner = this.storeOwner;
        // Index 0 returns the owner's view model store.
        switch (i) {
            case 0:
                return ((ViewModelStoreOwner) lazyOwner.getValue()).getViewModelStore();
            // Other indexes return the owner's extras when it has default creation extras.
            // Otherwise they return CreationExtras.Empty.
            default:
                ViewModelStoreOwner owner = (ViewModelStoreOwner) lazyOwner.getValue();
                HasDefaultViewModelProviderFactory extrasProvider = null;
                if (owner instanceof HasDefaultViewModelProviderFactory) {
                    extrasProvider = (HasDefaultViewModelProviderFactory) owner;
                }
                return extrasProvider != null ? extrasProvider.getDefaultViewModelCreationExtras() : CreationExtras.Empty.INSTANCE;
        }
    }
}
