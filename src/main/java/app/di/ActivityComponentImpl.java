package app.di;

import android.app.Activity;

import app.component.ComponentSource;
import app.main.MainViewModel;

import di.AppComponent;

import java.util.Collections;
import java.util.Set;

/**
 * An activity's component: it reaches the application's component and names the view models that
 * the application's component builds.
 */
public final class ActivityComponentImpl {
    public final AppComponent singletonComponent;
    public final Set<String> viewModelKeys = Collections.singleton(MainViewModel.class.getName());

    public ActivityComponentImpl(Activity activity) {
        this.singletonComponent = (AppComponent) ((ComponentSource) activity.getApplication()).component();
    }
}
