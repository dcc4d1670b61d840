package com.calvinor.android.features.content;

import android.os.Bundle;

import androidx.annotation.CallSuper;
import androidx.lifecycle.ViewModelProvider;

import h.a.c.b;

/**
 * Base for WidgetLinkListActivity: builds its component and injects its fields before the
 * activity's own onCreate runs.
 */
abstract class HiltWidgetLinkListActivity extends BaseContentActivity
    implements b {

    // Lazily created component manager for this activity.
    private volatile h.a.b.c.d.a componentManager;

    private final Object componentLock = new Object();
    private boolean injected = false;

    /**
     * Double-checked locking; the volatile field makes the component manager visible to other
     * threads once it is created.
     */
    public final h.a.b.c.d.a getComponentManager() {
        if (componentManager == null) {
            synchronized (componentLock) {
                if (componentManager == null) {
                    componentManager = createComponentManager();
                }
            }
        }
        return componentManager;
    }

    /**
     * Creates a new component manager to be stored in this activity via
     * {@link #getComponentManager()}.
     */
    protected h.a.b.c.d.a createComponentManager() {
        return new h.a.b.c.d.a(this);
    }

    /**
     * Injects the dependencies of this activity once; called from onCreate.
     */
    protected void inject() {
        // The flag keeps injection to a single run even if onCreate runs again on this instance.
        if (injected == false) {
            injected = true;
            WidgetLinkListActivityInjector injectorProvider =
                (WidgetLinkListActivityInjector) g();
            h.a.c.d_2.a(this);
            // The cast assumes the only subclass is WidgetLinkListActivity.
            injectorProvider.inject((WidgetLinkListActivity) this);
        }
    }

    @Override
    public final Object g() {
        return getComponentManager()
            .g();
    }

    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        return h.a.b.c.c.a.a(
            this
        );
    }

    @CallSuper
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Injection must come before super.onCreate so fields are set before anything in the
        // superclass uses them.
        inject();
        super.onCreate(savedInstanceState);
    }
}
