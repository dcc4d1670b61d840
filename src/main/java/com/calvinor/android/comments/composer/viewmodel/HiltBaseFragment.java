/*
 * Hilt-style base fragment that creates its component manager lazily, wraps the host context on
 * attach, and injects its own fields once through the generated component. Either onAttach
 * overload leads to initComponentContext, which builds the wrapper and calls inject. getContext
 * and the layout inflater expose the wrapped context, so dependencies resolve from this fragment's
 * component.
 */
package com.calvinor.android.comments.composer.viewmodel;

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

public abstract class HiltBaseFragment extends BaseFragment implements GeneratedComponentManager<Object> {
    /**
     * Null until the first attach, so getContext returns null before then.
     */
    private ContextWrapper componentContext;

    /**
     * Double-checked locking: volatile makes a manager created under componentLock visible to
     * other threads without taking the lock.
     */
    private volatile FragmentComponentManager componentManagerCache;
    private final Object componentLock = new Object();

    /**
     * Guards inject so the fields are assigned at most once per instance.
     */
    private boolean injected = false;

    private void initComponentContext() {
        if (this.componentContext == null) {
            // super.getContext gives the unwrapped host context; this class's own getContext would
            // return the wrapper, which is still null here.
            this.componentContext = FragmentComponentManager.createContextWrapper(super.getContext(), this);
            inject();
        }
    }

    @Override
    public final Object generatedComponent() {
        return this.componentManager().generatedComponent();
    }

    @Override
    public Context getContext() {
        return componentContext;
    }

    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        return DefaultViewModelFactories.getFragmentFactory(this, super.getDefaultViewModelProviderFactory());
    }

    public final FragmentComponentManager componentManager() {
        if (this.componentManagerCache == null) {
            synchronized (this.componentLock) {
                if (this.componentManagerCache == null) {
                    this.componentManagerCache = createComponentManager();
                }
            }
        }
        return this.componentManagerCache;
    }

    protected FragmentComponentManager createComponentManager() {
        return new FragmentComponentManager(this);
    }

    @Override // androidx.fragment.app.Fragment
    public void onAttach(Context context) {
        super.onAttach(context);
        initComponentContext();
    }

    @Override
    public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
        LayoutInflater inflater = super.onGetLayoutInflater(savedInstanceState);
        return LayoutInflater.from(FragmentComponentManager.createContextWrapper(inflater, this));
    }

    protected void inject() {
        if (!injected) {
            injected = true;
            // The generated component must implement HiltInjector and this instance must be a
            // SaveCommentFragment, or these casts throw ClassCastException.
            HiltInjector injector = ((HiltInjector) generatedComponent());

            UnsafeCasts.unsafeCast(this);

            injector.inject((SaveCommentFragment) this);
        }
    }

    @Override // androidx.fragment.app.Fragment
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Attaching again to a different activity throws IllegalStateException; reattaching to the
        // same activity passes and reuses the existing wrapper.
        Preconditions.checkState(componentContext == null
                        || FragmentComponentManager.findActivity(componentContext) == activity,
                "onAttach called multiple times with different Context! "
                        + "Hilt Fragments should not be retained.");

        initComponentContext();
    }
}
