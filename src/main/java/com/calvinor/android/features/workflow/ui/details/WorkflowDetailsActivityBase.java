package com.calvinor.android.features.workflow.ui.details;

import android.os.Bundle;

import androidx.lifecycle.ViewModelProvider;

import com.calvinor.android.base.BaseActivity;

/**
 * Base for WorkflowDetailsActivity that builds its component manager lazily and injects fields
 * once, before super.onCreate runs.
 */
public abstract class WorkflowDetailsActivityBase extends BaseActivity implements h.a.c.b {
    private final Object componentLock = new Object();
    private volatile h.a.b.c.d.a componentManager;
    private boolean injected = false;

    /**
     * Double-checked locking: the volatile field lets callers skip the lock once it is set, and
     * the second check inside the lock stops two threads creating two managers.
     */
    public final h.a.b.c.d.a getComponentManager() {
        if (this.componentManager == null) {
            synchronized (this.componentLock) {
                if (this.componentManager == null) {
                    this.componentManager = createComponentManager();
                }
            }
        }
        return this.componentManager;
    }

    /**
     * Overridable so a subclass can supply a different manager; it runs at most once per instance.
     */
    protected h.a.b.c.d.a createComponentManager() {
        return new h.a.b.c.d.a(this);
    }

    /**
     * The injected flag makes repeat calls no-ops, so fields are set only once per activity
     * instance.
     */
    protected void injectIfNecessary() {
        if (!this.injected) {
            this.injected = true;
            ((WorkflowDetailsActivityComponent) g()).inject((WorkflowDetailsActivity) h.a.c.d_2.a(this));
        }
    }

    @Override
    public final Object g() {
        return getComponentManager().g();
    }

    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        return h.a.b.c.c.a.a(this);
    }

    @Override
    protected void onCreate(Bundle bundle) {
        // Injection comes before super.onCreate so that fields are already set when the base
        // class's onCreate runs.
        injectIfNecessary();
        super.onCreate(bundle);
    }
}
