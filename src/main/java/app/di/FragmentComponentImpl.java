/*
 * Links a fragment's component to its activity's and keeps the application component directly, so
 * fragment code reaches singletons in one step.
 */
package app.di;

import di.AppComponent;

/**
 * A fragment's component, reached through its activity's.
 */
public final class FragmentComponentImpl {
    public final ActivityComponentImpl activityComponent;
    public final AppComponent singletonComponent;

    public FragmentComponentImpl(ActivityComponentImpl activityComponent) {
        this.activityComponent = activityComponent;
        this.singletonComponent = activityComponent.singletonComponent;
    }
}
