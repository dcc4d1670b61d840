package com.calvinor.android.features.staticnavigation.di;

import android.content.Context;

import com.calvinor.android.features.staticnavigation.local.NavigationPreferences;

import h.b.e_2;

/**
 * Supplies the navigation preferences that the module builds from the given Context.
 */
public final class RepositoryModule implements k.a.a {
  public static NavigationPreferences provideRepository(StaticNavigationModule instance,
      Context context) {
    NavigationPreferences preferences = instance.providePreferences(context);
    // The result of providePreferences is passed through e_2.d before it is returned.
    e_2.d(preferences);
    return preferences;
  }
}
