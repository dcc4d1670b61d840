/*
 * Gives the home activity its Hilt component and fills its injected members before the inherited
 * onCreate runs. componentManager lazily builds one ActivityComponentManager, generatedComponent
 * reads the component through it, and inject casts that component to HomeActivityInjector to
 * inject this activity. The default view model factory is wrapped so view models can also come
 * from Hilt.
 */
package com.calvinor.android.features.home;

import android.os.Bundle;

import androidx.lifecycle.ViewModelProvider;

import com.calvinor.android.base.BaseActivity;

import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.ActivityComponentManager;
import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.UnsafeCasts;

/**
 * Base of {@link HomeActivity} that injects its dependencies before onCreate runs.
 */
public abstract class HomeBaseActivity
	extends BaseActivity
	implements GeneratedComponentManager<Object> {

	/**
	 * Volatile so the double-checked null test in componentManager sees a fully built manager when
	 * another thread created it.
	 */
	private volatile ActivityComponentManager componentManager;
	private final Object componentLock = new Object();

	private boolean injected = false;

	public final ActivityComponentManager componentManager() {
		if (componentManager == null) {
			synchronized (componentLock) {
				if (componentManager == null) {
					componentManager = createComponentManager();
				}
			}
		}
		return componentManager;
	}

	// Override and return a custom ComponentManager if needed.
	protected ActivityComponentManager createComponentManager() {
		return new ActivityComponentManager(this);
	}

	protected void inject() {
		if (!injected) {
			// Set before the injector call, so a second call to inject does nothing.
			injected = true;
			((HomeActivityInjector) generatedComponent()).injectActivity(UnsafeCasts.<HomeActivity>unsafeCast(this));
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Injection comes first so members are already set when the inherited onCreate runs.
		inject();
		super.onCreate(savedInstanceState);
	}

	@Override
	public final Object generatedComponent() {
		return componentManager().generatedComponent();
	}

	@Override
	public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
		return DefaultViewModelFactories.getActivityFactory(this, super.getDefaultViewModelProviderFactory());
	}
}
