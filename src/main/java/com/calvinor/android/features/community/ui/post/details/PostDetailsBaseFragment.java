/*
 * Base fragment that wraps the host context for the fragment component and injects its fields
 * once. It also supplies Hilt's fragment view model factory and a layout inflater built on a
 * wrapped context. Both onAttach overloads lead to injectIfNeeded, which acts only while
 * componentContext is null, so wrapping and injection happen on the first attach alone. getContext
 * returns that wrapper, so it yields null before the first attach. inject casts the component to
 * PostDetailsFragmentInjector and the fragment to PostDetailsFragment, so any subclass must be a
 * PostDetailsFragment.
 */
package com.calvinor.android.features.community.ui.post.details;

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

public abstract class PostDetailsBaseFragment extends BaseFragment implements GeneratedComponentManager<Object> {
    private ContextWrapper componentContext;
    private volatile FragmentComponentManager componentManager;
    private final Object componentManagerLock = new Object();
    private boolean injected = false;

    /**
     * Once componentContext is set it is never cleared, so every later attach skips both wrapping
     * and injection.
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
        // Wraps the inflater returned by the superclass on every call; this is separate from
        // componentContext.
        return LayoutInflater.from(FragmentComponentManager.createContextWrapper(super.onGetLayoutInflater(
                savedInstanceState), this));
    }

    protected void inject() {
        if (!injected) {
            // The flag set here keeps a direct call to inject, after injectIfNeeded has already
            // run it, from injecting again.
            injected = true;
            PostDetailsFragmentInjector injector = (PostDetailsFragmentInjector) generatedComponent();
            UnsafeCasts.unsafeCast(this);
            injector.injectFragment((PostDetailsFragment) this);
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        ContextWrapper wrappedContext = componentContext;
        // A repeat attach passes only when the wrapped context's activity is this same activity;
        // attaching to a different activity throws IllegalStateException with this message.
        Preconditions.checkState(
                wrappedContext == null || FragmentComponentManager.findActivity(wrappedContext) == activity,
                "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
        injectIfNeeded();
    }
}
