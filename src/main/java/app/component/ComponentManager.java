/*
 * Lazily builds one component per fragment by wrapping its host activity's component, then hands
 * back that same instance on every later call.
 */
package app.component;

import androidx.fragment.app.Fragment;

import app.di.ActivityComponentImpl;
import app.di.FragmentComponentImpl;

/**
 * Makes a fragment's component, from its activity's, on first use.
 */
public final class ComponentManager {
    private final Fragment fragment;
    private FragmentComponentImpl component;

    public ComponentManager(Fragment fragment) {
        this.fragment = fragment;
    }

    /**
     * Synchronized so that two first calls cannot build two components. requireActivity throws
     * when the fragment is detached, and the casts fail unless the activity is a ComponentSource
     * holding an ActivityComponentImpl.
     */
    public synchronized FragmentComponentImpl component() {
        if (component == null) {
            ComponentSource activity = (ComponentSource) fragment.requireActivity();
            component = new FragmentComponentImpl((ActivityComponentImpl) activity.component());
        }
        return component;
    }
}
