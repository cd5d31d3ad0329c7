package app.main;

import android.os.Bundle;

import androidx.lifecycle.c0_2;
import androidx.lifecycle.e0_2;

import com.pelribex.intranet2.view.MainActivity;

import app.activity.ContextReadyListener;
import app.di.ActivityComponentImpl;
import app.util.q6_2;

public abstract class BaseActivity extends h.h_2 implements s5.b_2 {
    public c2.f binding;
    public volatile q5.b_2 component;
    public final Object lock = new Object();
    public boolean injected = false;

    public BaseActivity() {
        i(new ContextReadyListener((MainActivity) this, 1));
    }

    @Override  // s5.b_2
    public final Object c() {
        return getComponent().c();
    }

    @Override
    public final c0_2 f() {
        c0_2 factory = super.f();
        d0.h_2 factoryFactory = ((ActivityComponentImpl) (p5.a_2) q6_2.a(p5.a_2.class, this)).a();
        A0.a_2 retainedKeys = (A0.a_2) factoryFactory.X;
        C5.l_2 componentBuilder = (C5.l_2) factoryFactory.W;
        return new p5.f(componentBuilder, factory, retainedKeys);
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        if (getApplication() instanceof s5.b_2) {
            q5.b_2 retainedManager = (q5.b_2) getComponent().Y;
            c.m_2 owner = retainedManager.X;
            c.m_2 contextOwner = (c.m_2) retainedManager.Y;
            p5.d_2 handle = new p5.d_2(1, contextOwner);
            e0_2 store = owner.d();
            H0.c_2 extras = owner.a();
            c2.f holder = ((q5.d_2) new A0.a_2(store, handle, extras).f(o6.n_2.a(q5.d_2.class))).c;
            this.binding = holder;
            if (((H0.c_2) holder.W) == null) {
                holder.W = a();
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        c2.f binding = this.binding;
        if (binding != null) {
            binding.W = null;
        }
    }

    public final q5.b_2 getComponent() {
        if (this.component == null) {
            synchronized (this.lock) {
                if (this.component == null) {
                    this.component = new q5.b_2(this);
                }
            }
        }
        return this.component;
    }
}
