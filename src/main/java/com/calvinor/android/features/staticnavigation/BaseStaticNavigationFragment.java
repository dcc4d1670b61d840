package com.calvinor.android.features.staticnavigation;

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
 * Hilt base for StaticNavigationDocumentListFragment; injection happens on first attach, and getContext
 * returns the Hilt context wrapper, which stays null until attached.
 */
public abstract class BaseStaticNavigationFragment extends BaseFragment implements GeneratedComponentManager<Object> {

    private ContextWrapper contextWrapper;

    private void ensureContext() {
        // The wrapper is built and injection done only once, on the first attach; later attaches
        // reuse the wrapper.
        if (contextWrapper == null) {
            contextWrapper = FragmentComponentManager.createContextWrapper(super.getContext(), this);
            inject();
        }
    }

    /**
     * Implementations of {@link GeneratedComponentManager} should never return null, but it is difficult to enforce
     * this because they come from generated code. This suppresses warnings related to
     * nullability, but implementors should be aware of this responsibility and watch for null
     * themselves.
     */
    @Override
    @SuppressWarnings("ConstantConditions")
    public final Object generatedComponent() {
        return getComponentManager().generatedComponent();
    }

    @Override
    public Context getContext() {
        // Null before the first onAttach, because the wrapper is created only there.
        return contextWrapper;
    }

    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        return DefaultViewModelFactories.getFragmentFactory(this, super.getDefaultViewModelProviderFactory());
    }

    // region Hilt Injected
    private volatile FragmentComponentManager componentManager;
    private final Object lock = new Object();
    private boolean injected = false;

    public final FragmentComponentManager getComponentManager() {
        // Same double-checked locking as the activity: the volatile read avoids the lock, and the
        // inner check keeps the manager single.
        if (componentManager == null) {
            synchronized (lock) {
                if (componentManager == null) {
                    componentManager = createComponentManager();
                }
            }
        }
        return componentManager;
    }

    /**
     * Creates the component manager. This method can be overridden to change the behavior of the component manager.
     */
    protected FragmentComponentManager createComponentManager() {
        return new FragmentComponentManager(this);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        ensureContext();
    }

    @Override
    public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
        // The inflater is wrapped with the Hilt context, so views inflated by this fragment see
        // its component.
        return LayoutInflater.from(FragmentComponentManager.createContextWrapper(super.onGetLayoutInflater(savedInstanceState), this));
    }

    protected void inject() {
        // Guarded by the flag, so repeated attaches inject only once.
        if (!injected) {
            injected = true;
            FragmentInjector injector = (FragmentInjector) generatedComponent();
            UnsafeCasts.unsafeCast(this);
            // The cast fails at runtime for any subclass other than StaticNavigationDocumentListFragment.
            injector.injectFragment((StaticNavigationDocumentListFragment) this);
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Hilt fragment should be attached to Hilt context, avoid injection using the wrong context.
        Preconditions.checkState(contextWrapper == null || FragmentComponentManager.findActivity(contextWrapper) == activity,
                "onAttach called multiple times with different Context! Hilt Fragments "
                        + "should not be retained.");
        ensureContext();
    }
    // endregion
}
