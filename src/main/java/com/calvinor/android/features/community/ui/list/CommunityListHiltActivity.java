package com.calvinor.android.features.community.ui.list;

import android.os.Bundle;

import androidx.lifecycle.ViewModelProvider;

import com.calvinor.android.base.BaseActivity;

public abstract class CommunityListHiltActivity extends BaseActivity implements h.a.c.b {

    /**
     * Volatile so the double-checked lock below publishes a fully built manager to other threads.
     */
    private volatile h.a.b.c.d.a componentManager;
    private final Object componentLock = new Object();
    private boolean injected = false;

    /**
     * Creates the manager lazily at most once; the second null check inside the lock stops two
     * threads both creating one.
     */
    public final h.a.b.c.d.a componentManager() {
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
     * Subclasses may override this to supply a different manager, and it runs at most once.
     */
    protected h.a.b.c.d.a createComponentManager() {
        return new h.a.b.c.d.a(this);
    }

    @Override
    public final Object g() {
        return componentManager().g();
    }

    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        return h.a.b.c.c.a.a(this);
    }

    /**
     * The flag makes injection happen only once even if inject is called again after recreation
     * paths.
     */
    protected void inject() {
        if (!injected) {
            injected = true;
            ((CommunityListInjector) g()).injectCommunityList((CommunityListActivity) h.a.c.d_2.a(this));
        }
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        // Injection must come before super.onCreate so injected fields are ready for anything the
        // base class does during creation.
        inject();
        super.onCreate(savedInstanceState);
    }
}
