package com.calvinor.android.features.staticnavigation.di;

import android.content.Context;

import com.calvinor.android.features.staticnavigation.local.NavigationPreferences;

import dagger.internal.Preconditions;

/**
 * Supplies the navigation preferences that the module builds from the given Context.
 */
public final class RepositoryModule {
  public static NavigationPreferences provideRepository(StaticNavigationModule instance,
      Context context) {
    NavigationPreferences preferences = instance.providePreferences(context);
    // The result of providePreferences is passed through Preconditions.checkNotNullFromProvides before it is returned.
    Preconditions.checkNotNullFromProvides(preferences);
    return preferences;
  }
}
