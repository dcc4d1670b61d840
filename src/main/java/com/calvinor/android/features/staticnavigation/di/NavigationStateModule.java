package com.calvinor.android.features.staticnavigation.di;

import com.calvinor.android.features.staticnavigation.domain.NavigationState;
import com.calvinor.android.features.staticnavigation.local.NavigationPreferences;

import h.b.e_2;

/**
 * Supplies the navigation state built by the module's local data source from the stored
 * preferences.
 */
public final class NavigationStateModule implements k.a.a {
  public static NavigationState provideState(StaticNavigationModule instance,
      NavigationPreferences preferences) {
    NavigationState state = instance.provideLocalDataSource(preferences);
    // The result of provideLocalDataSource is passed through e_2.d before it is handed out.
    e_2.d(state);
    return state;
  }
}
