/*
 * Both onAttach overloads route into injectIfNeeded, which wraps the host context and injects only
 * while componentContext is still null, so the work happens on the first attach. getContext hands
 * back that wrapper and yields null until then. getComponentManager creates its manager lazily
 * under a lock, and generatedComponent reads from it. onGetLayoutInflater wraps the superclass
 * inflater each time, and the default view model factory comes from Hilt's fragment factory.
 */
package com.calvinor.android.features.community.ui.post.shared;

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

/**
 * Hilt base for SharedCommunitiesListFragment: wraps the host context, owns the fragment component
 * and injects fields once on attach.
 */
public abstract class PostSharedCommunitiesBaseFragment extends BaseFragment implements GeneratedComponentManager<Object> {
    private ContextWrapper componentContext;
    private volatile FragmentComponentManager componentManager;
    private final Object componentManagerLock = new Object();
    private boolean injected = false;

    /**
     * Wrapping and injecting happen together on the first attach, and componentContext is never
     * reset, so later attaches skip both.
     */
    private void injectIfNeeded() {
        if (componentContext == null) {
            componentContext = FragmentComponentManager.createContextWrapper(super.getContext(), this);
            inject();
        }
    }

    @Override
    public final Object generatedComponent() {
        return getComponentManager().generatedComponent();
    }

    @Override
    public Context getContext() {
        return componentContext;
    }

    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        return DefaultViewModelFactories.getFragmentFactory(this, super.getDefaultViewModelProviderFactory());
    }

    public final FragmentComponentManager getComponentManager() {
        if (componentManager == null) {
            synchronized (componentManagerLock) {
                if (componentManager == null) {
                    componentManager = createComponentManager();
                }
            }
        }
        return componentManager;
    }

    protected FragmentComponentManager createComponentManager() {
        return new FragmentComponentManager(this);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        injectIfNeeded();
    }

    @Override
    public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
        // Builds a new wrapper around the superclass inflater on every call rather than reusing
        // componentContext.
        return LayoutInflater.from(FragmentComponentManager.createContextWrapper(super.onGetLayoutInflater(
                savedInstanceState), this));
    }

    protected void inject() {
        // The injected flag guards against a second injection even when inject is called directly
        // after injectIfNeeded has run.
        if (!injected) {
            injected = true;
            PostSharedCommunitiesFragmentInjector injector = (PostSharedCommunitiesFragmentInjector) generatedComponent();
            UnsafeCasts.unsafeCast(this);
            // The cast holds only when this instance is a SharedCommunitiesListFragment.
            injector.injectFragment((SharedCommunitiesListFragment) this);
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        ContextWrapper wrappedContext = componentContext;
        // A second attach must resolve to the same activity as the stored wrapper; a different
        // activity fails with an IllegalStateException carrying this message, while the first
        // attach always passes because componentContext is still null.
        Preconditions.checkState(
                wrappedContext == null || FragmentComponentManager.findActivity(wrappedContext) == activity,
                "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
        injectIfNeeded();
    }
}
