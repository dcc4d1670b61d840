/*
 * Gives a fragment a context wrapper built from its host context, and injects its members the
 * first time it is attached. Both onAttach overloads go through attachContextWrapper, which builds
 * the wrapper once and then calls injectIfNeeded. getContext and the layout inflater both hand out
 * wrapped contexts, so callers and inflated views see the injecting context. The component manager
 * is created lazily under a lock and is reached through generatedComponent.
 */
package com.calvinor.android.features.content;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.lifecycle.ViewModelProvider;

import com.calvinor.android.base.BaseFragment;

import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.FragmentComponentManager;
import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.Preconditions;
import dagger.hilt.internal.UnsafeCasts;

public abstract class InjectableFragment extends BaseFragment implements GeneratedComponentManager {

    private ContextWrapper contextWrapper;

    private volatile FragmentComponentManager componentManager;

    private final Object componentLock = new Object();

    private boolean injected = false;

    /**
     * The null check makes wrapping and injection happen only on the first attach, even when both
     * onAttach overloads run.
     */
    private void attachContextWrapper() {
        if (contextWrapper == null) {
            contextWrapper = FragmentComponentManager.createContextWrapper(super.getContext(), this);
            injectIfNeeded();
        }
    }

    @Override
    public final Object generatedComponent() {
        return getComponentManager().generatedComponent();
    }

    @Override
    public Context getContext() {
        // Returns null while the fragment is detached. Otherwise it returns the wrapper, not the
        // raw host context.
        if (super.getContext() == null) {
            return null;
        }
        return contextWrapper;
    }

    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        return DefaultViewModelFactories.getFragmentFactory(this, super.getDefaultViewModelProviderFactory());
    }

    /**
     * Returns the component manager for this.
     */
    public final FragmentComponentManager getComponentManager() {
        if (componentManager == null) {
            synchronized (componentLock) {
                // The check is repeated under the lock so that callers racing on first use end up
                // sharing a single manager.
                if (componentManager == null) {
                    componentManager = createComponentManager();
                }
            }
        }
        return componentManager;
    }

    /**
     * Creates the component manager. This method can be overridden to provide a custom component
     * manager.
     */
    protected FragmentComponentManager createComponentManager() {
        return new FragmentComponentManager(this);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        attachContextWrapper();
    }

    @Override
    public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
        // The inflater's context is wrapped as well, so views inflated for this fragment receive
        // the wrapped context.
        return LayoutInflater.from(FragmentComponentManager.createContextWrapper(super.onGetLayoutInflater(savedInstanceState), this));
    }

    protected void injectIfNeeded() {
        if (!injected) {
            injected = true;
            // These casts require this instance to be a ContentDetailsFragment whose component is
            // a ContentMembersInjector. Any other subclass fails with ClassCastException.
            ContentMembersInjector injector = (ContentMembersInjector) generatedComponent();
            UnsafeCasts.unsafeCast(this);
            injector.injectMembers((ContentDetailsFragment) this);
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Attaching again is allowed only to the activity the existing wrapper already points at.
        // A different activity fails the check, because the old wrapper would otherwise be kept.
        Preconditions.checkState(
                contextWrapper == null || FragmentComponentManager.findActivity(contextWrapper) == activity,
                "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
        attachContextWrapper();
    }
}
