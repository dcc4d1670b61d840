package com.calvinor.android.features.content;

import android.os.Bundle;

import androidx.lifecycle.ViewModelProvider;

import com.calvinor.android.base.BaseActivity;

import h.a.b.c.d.a;
import h.a.c.b;
import h.a.c.d_2;

/**
 * The component is created lazily, once, under a lock. Injection runs before super.onCreate so the
 * fields are set before restored fragments can use them.
 */
abstract class InjectableActivity extends BaseActivity implements b {

    private volatile a activityComponent;

    private final Object componentLock = new Object();

    private boolean injected = false;

    public final a getActivityComponent() {
        // Double-checked creation. The volatile field makes a component built on another thread
        // fully visible.
        if (activityComponent == null) {
            synchronized (componentLock) {
                if (activityComponent == null) {
                    activityComponent = createActivityComponent();
                }
            }
        }
        return activityComponent;
    }

    protected a createActivityComponent() {
        return new a(this);
    }

    protected void inject() {
        // The flag keeps a second onCreate path from injecting twice.
        if (!injected) {
            injected = true;
            ContentDetailsActivityComponent component = (ContentDetailsActivityComponent) g();
            d_2.a(this);
            // This cast works only when the concrete subclass is ContentDetailsActivity; any other
            // subclass throws here.
            component.inject((ContentDetailsActivity) this);
        }
    }

    @Override
    public final Object g() {
        return getActivityComponent().g();
    }

    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        return h.a.b.c.c.a.a(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        inject();
        super.onCreate(savedInstanceState);
    }
}
