package com.calvinor.android.features.staticnavigation.di;

import com.calvinor.android.features.staticnavigation.domain.NavigationState;
import com.calvinor.android.features.staticnavigation.local.NavigationPreferences;

import dagger.internal.Preconditions;

/**
 * Supplies the navigation state built by the module's local data source from the stored
 * preferences.
 */
public final class NavigationStateModule implements javax.inject.Provider<NavigationState> {
  private final StaticNavigationModule instance;
  private final javax.inject.Provider<NavigationPreferences> preferencesProvider;

  public NavigationStateModule(StaticNavigationModule instance, javax.inject.Provider<NavigationPreferences> preferencesProvider) {
    this.instance = instance;
    this.preferencesProvider = preferencesProvider;
  }

  @Override
  public NavigationState get() {
    return provideState(instance, preferencesProvider.get());
  }

  public static NavigationState provideState(StaticNavigationModule instance,
      NavigationPreferences preferences) {
    NavigationState state = instance.provideLocalDataSource(preferences);
    // The result of provideLocalDataSource is passed through Preconditions.checkNotNullFromProvides before it is handed out.
    Preconditions.checkNotNullFromProvides(state);
    return state;
  }
}
