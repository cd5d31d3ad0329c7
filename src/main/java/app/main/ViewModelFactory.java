/*
 * Chooses where a requested view model comes from. It compares the class's fully qualified name
 * against viewModelKeys; a match is served from the application component and anything else goes
 * to the delegate.
 */
package app.main;

import androidx.annotation.NonNull;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.viewmodel.CreationExtras;

import di.AppComponent;

import java.util.Set;

/**
 * Builds the view models named in viewModelKeys through the application's component, and hands
 * every other class to the default factory.
 */
public final class ViewModelFactory implements ViewModelProvider.Factory {
    private final Set<String> viewModelKeys;
    private final ViewModelProvider.Factory delegate;
    private final AppComponent component;

    public ViewModelFactory(Set<String> viewModelKeys, ViewModelProvider.Factory delegate, AppComponent component) {
        this.viewModelKeys = viewModelKeys;
        this.delegate = delegate;
        this.component = component;
    }

    @NonNull
    @Override
    @SuppressWarnings("unchecked")
    public <T extends ViewModel> T create(@NonNull Class<T> modelClass, @NonNull CreationExtras extras) {
        // The match is by exact name, so a subclass of a listed class goes to the delegate. With
        // the set built in ActivityComponentImpl, only MainViewModel takes this path.
        if (viewModelKeys.contains(modelClass.getName())) {
            // The cast to T is unchecked, so every name in viewModelKeys must belong to a class
            // that mainViewModel's result is an instance of.
            return (T) component.mainViewModel();
        }
        return delegate.create(modelClass, extras);
    }
}
