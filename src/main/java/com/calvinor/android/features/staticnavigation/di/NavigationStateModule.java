package com.calvinor.android.features.staticnavigation.di;

import com.calvinor.android.features.staticnavigation.domain.NavigationState;
import com.calvinor.android.features.staticnavigation.local.NavigationPreferences;

import dagger.internal.Preconditions;

/**
 * Supplies the navigation state built by the module's local data source from the stored
 * preferences.
 */
public final class NavigationStateModule {
  public static NavigationState provideState(StaticNavigationModule instance,
      NavigationPreferences preferences) {
    NavigationState state = instance.provideLocalDataSource(preferences);
    // The result of provideLocalDataSource is passed through Preconditions.checkNotNullFromProvides before it is handed out.
    Preconditions.checkNotNullFromProvides(state);
    return state;
  }
}
