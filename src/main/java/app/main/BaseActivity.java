/*
 * Lazily builds one ActivityComponentImpl per activity instance and uses it to create view models.
 * getDefaultViewModelProviderFactory wraps the framework's default factory in a ViewModelFactory
 * fed with the component's view-model keys and singleton component.
 */
package app.main;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.ViewModelProvider;

import com.pelribex.intranet2.view.MainActivity;

import app.activity.ContextReadyListener;
import app.component.ComponentSource;
import app.di.ActivityComponentImpl;

public abstract class BaseActivity extends AppCompatActivity implements ComponentSource {
    public volatile ActivityComponentImpl component;
    public final Object lock = new Object();
    public boolean injected = false;

    public BaseActivity() {
        // Construction requires that the instance is a MainActivity; for any other subclass this
        // cast throws ClassCastException.
        addOnContextAvailableListener(new ContextReadyListener((MainActivity) this, 1));
    }

    @Override
    public final Object component() {
        return getComponent();
    }

    @Override
    public final ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        ViewModelProvider.Factory factory = super.getDefaultViewModelProviderFactory();
        ActivityComponentImpl activityComponent = getComponent();
        return new ViewModelFactory(activityComponent.viewModelKeys, factory, activityComponent.singletonComponent);
    }

    public final ActivityComponentImpl getComponent() {
        // Double-checked locking: the volatile field keeps the outer check cheap once the
        // component exists, and the inner check stops two threads from each building one.
        if (this.component == null) {
            synchronized (this.lock) {
                if (this.component == null) {
                    this.component = new ActivityComponentImpl(this);
                }
            }
        }
        return this.component;
    }
}
