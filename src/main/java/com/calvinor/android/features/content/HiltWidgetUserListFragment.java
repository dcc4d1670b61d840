package com.calvinor.android.features.content;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.annotation.CallSuper;
import androidx.annotation.NonNull;
import androidx.lifecycle.ViewModelProvider;

import com.calvinor.android.base.BaseFragment;

import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.FragmentComponentManager;
import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.Preconditions;
import dagger.hilt.internal.UnsafeCasts;

/**
 * Wraps the fragment's context and injects WidgetUserListFragment once, on first attach.
 */
abstract class HiltWidgetUserListFragment extends BaseFragment
    implements GeneratedComponentManager {

    // Lazily created component manager for this Fragment.
    private volatile FragmentComponentManager componentManager;

    // Used to ensure thread safety for creating the component manager.
    private final Object componentLock = new Object();

    // Wrapper around the fragment's original context, created on first attach.
    private ContextWrapper baseContext;

    // Set once inject() has run.
    private boolean injected = false;


    private void initContext() {
        // Create the context wrapper for the original fragment context, if it does not yet exist.
        if (baseContext == null) {
            // The wrapper is built once and injection runs right after it, so both happen only on
            // the first attach.
            baseContext = FragmentComponentManager.createContextWrapper(super.getContext(), this);
            inject();
        }
    }

    @Override
    public final Object generatedComponent() {
        return getComponentManager()
            .generatedComponent();
    }

    /**
     * Returns the wrapped context, or null while the fragment is not attached.
     */
    @Override
    public Context getContext() {
        if (super.getContext() == null) {
            return null;
        }
        return baseContext;
    }

    @NonNull
    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        return DefaultViewModelFactories.getFragmentFactory(
            this, super.getDefaultViewModelProviderFactory());
    }

    /**
     * Returns the component manager that manages this Fragment's component.
     */
    public final FragmentComponentManager getComponentManager() {
        if (componentManager == null) {
            synchronized (componentLock) {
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

    @CallSuper
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        initContext();
    }

    @Override
    public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
        // Views are inflated through an inflater tied to this fragment's wrapped context.
        return LayoutInflater.from(
            FragmentComponentManager
                .createContextWrapper(super.onGetLayoutInflater(savedInstanceState), this));
    }

    /**
     * Injects the dependencies of this fragment once, on first attach. */
    protected void inject() {
        if (injected == false) {
            injected = true;

            WidgetUserListFragmentComponent widgetUserListFragmentComponent =
                (WidgetUserListFragmentComponent) generatedComponent();
            UnsafeCasts.unsafeCast(this);
            // The cast assumes the only subclass is WidgetUserListFragment.
            widgetUserListFragmentComponent.inject((WidgetUserListFragment) this);
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        // The fragment must not be attached again to a different activity.
        ContextWrapper baseContext = this.baseContext;
        // A second attach is allowed only to the same activity the wrapper was built on; a
        // retained fragment moved to another activity fails here.
        Preconditions.checkState(
            baseContext == null || FragmentComponentManager.findActivity(baseContext) == activity,
            "onAttach called multiple times with different Context! Hilt Fragments"
                + " should not be retained."
        );
        initContext();
    }
}
