/*
 * Base fragment that performs Hilt field injection when it first attaches. Both onAttach overloads
 * call initInjection(), which creates a fragment-bound context wrapper and then calls inject().
 * inject() fetches the generated component through a component manager created once on first use
 * and passes this fragment to DirectoryViewInjector.injectView. getContext() returns the wrapper,
 * and inflation uses a similar wrapper. Subclasses must be AppDirectoryListFragment, because
 * inject() casts to it.
 */
package com.calvinor.android.features.app.directory;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.lifecycle.ViewModelProvider;

public abstract class AppDirectoryViewBase extends com.calvinor.android.base.BaseFragment implements dagger.hilt.internal.GeneratedComponentManager {
    private volatile dagger.hilt.android.internal.managers.FragmentComponentManager componentManager;
    private final Object componentLock = new Object();
    private ContextWrapper injectedContext;
    private boolean injected = false;

    private void initInjection() {
        // The stored wrapper is the guard: once set, repeated attaches do nothing here.
        if (this.injectedContext == null) {
            this.injectedContext = dagger.hilt.android.internal.managers.FragmentComponentManager.createContextWrapper(super.getContext(), this);
            inject();
        }
    }

    public final Object generatedComponent() {
        return getComponentManager().generatedComponent();
    }

    public Context getContext() {
        // Returns null until the first attach has created the wrapper.
        return this.injectedContext;
    }

    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        return dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories.getFragmentFactory(this, super.getDefaultViewModelProviderFactory());
    }

    public final dagger.hilt.android.internal.managers.FragmentComponentManager getComponentManager() {
        // Checked again inside the lock, so two threads arriving together still create only one
        // manager; volatile publishes it to the other thread.
        if (this.componentManager == null) {
            synchronized (this.componentLock) {
                if (this.componentManager == null) {
                    this.componentManager = createComponentManager();
                }
            }
        }
        return this.componentManager;
    }

    protected dagger.hilt.android.internal.managers.FragmentComponentManager createComponentManager() {
        return new dagger.hilt.android.internal.managers.FragmentComponentManager(this);
    }

    public void onAttach(Context context) {
        super.onAttach(context);
        initInjection();
    }

    public LayoutInflater onGetLayoutInflater(Bundle bundle) {
        // Wraps the inflater's context for this fragment, so inflated views see that wrapper.
        return LayoutInflater.from(dagger.hilt.android.internal.managers.FragmentComponentManager.createContextWrapper(super.onGetLayoutInflater(bundle), this));
    }

    protected void inject() {
        if (!this.injected) {
            // Marked before injecting, so later calls return at once.
            this.injected = true;
            DirectoryViewInjector injector = (DirectoryViewInjector) generatedComponent();
            dagger.hilt.internal.UnsafeCasts.unsafeCast(this);
            injector.injectView((AppDirectoryListFragment) this);
        }
    }

    public void onAttach(Activity activity) {
        boolean contextMatches = false;
        super.onAttach(activity);
        // True on first attach or when reattaching to the activity found behind the stored
        // wrapper; otherwise checkState below fails with its message.
        if (this.injectedContext == null || dagger.hilt.android.internal.managers.FragmentComponentManager.findActivity(this.injectedContext) == activity) {
            contextMatches = true;
        }
        dagger.hilt.internal.Preconditions.checkState(contextMatches, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
        initInjection();
    }
}
