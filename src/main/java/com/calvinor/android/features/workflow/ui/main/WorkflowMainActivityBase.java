package com.calvinor.android.features.workflow.ui.main;

import android.os.Bundle;

import androidx.lifecycle.ViewModelProvider;

import com.calvinor.android.base.BaseActivity;

/**
 * Base for WorkflowMainActivity with the same lazy manager and one-time injection before
 * super.onCreate.
 */
public abstract class WorkflowMainActivityBase extends BaseActivity implements h.a.c.b {
    private final Object componentLock = new Object();
    private volatile h.a.b.c.d.a componentManager;
    private boolean injected = false;

    /**
     * Double-checked locking on componentLock; the volatile field avoids taking the lock after the
     * first call.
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

    protected h.a.b.c.d.a createComponentManager() {
        return new h.a.b.c.d.a(this);
    }

    /**
     * Repeat calls do nothing once the injected flag is set.
     */
    protected void injectIfNecessary() {
        if (!this.injected) {
            this.injected = true;
            ((WorkflowMainActivityComponent) g()).inject((WorkflowMainActivity) h.a.c.d_2.a(this));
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
        // Must run before super.onCreate so the base class sees injected fields.
        injectIfNecessary();
        super.onCreate(bundle);
    }
}
