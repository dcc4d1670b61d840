package com.calvinor.android.features.staticnavigation.di;

import android.content.Context;

import com.calvinor.android.features.staticnavigation.local.NavigationPreferences;

import dagger.internal.Preconditions;

/**
 * Supplies the navigation preferences that the module builds from the given Context.
 */
public final class RepositoryModule implements javax.inject.Provider<NavigationPreferences> {
  private final StaticNavigationModule instance;
  private final javax.inject.Provider<Context> contextProvider;

  public RepositoryModule(StaticNavigationModule instance, javax.inject.Provider<Context> contextProvider) {
    this.instance = instance;
    this.contextProvider = contextProvider;
  }

  @Override
  public NavigationPreferences get() {
    return provideRepository(instance, contextProvider.get());
  }

  public static NavigationPreferences provideRepository(StaticNavigationModule instance,
      Context context) {
    NavigationPreferences preferences = instance.providePreferences(context);
    // The result of providePreferences is passed through Preconditions.checkNotNullFromProvides before it is returned.
    Preconditions.checkNotNullFromProvides(preferences);
    return preferences;
  }
}
