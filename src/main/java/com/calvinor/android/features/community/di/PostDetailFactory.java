/*
 * A Dagger provider for PostStore. get() collects the database, SocialNetworkViewModel and
 * TaskScheduler from their providers, and the static create passes them to
 * CommunityLocalModule.createLocalDataSource. The factory keeps no instance of its own, so each
 * get() goes through the module again.
 */
package com.calvinor.android.features.community.di;

import com.calvinor.android.database.schema.AppDatabase;
import com.calvinor.android.features.authentication.login.SocialNetworkViewModel;
import com.calvinor.android.features.community.interactor.PostStore;
import com.calvinor.android.usecase.TaskScheduler;

public final class PostDetailFactory implements javax.inject.Provider<PostStore> {
  private final CommunityLocalModule module;
  private final javax.inject.Provider<AppDatabase> databaseProvider;
  private final javax.inject.Provider<SocialNetworkViewModel> socialNetworksProvider;
  private final javax.inject.Provider<TaskScheduler> schedulerProvider;

  public PostDetailFactory(CommunityLocalModule module, javax.inject.Provider<AppDatabase> databaseProvider, javax.inject.Provider<SocialNetworkViewModel> socialNetworksProvider, javax.inject.Provider<TaskScheduler> schedulerProvider) {
    this.module = module;
    this.databaseProvider = databaseProvider;
    this.socialNetworksProvider = socialNetworksProvider;
    this.schedulerProvider = schedulerProvider;
  }

  @Override
  public PostStore get() {
    // Each dependency is read fresh on every call and passed in the order create declares them.
    return create(module, databaseProvider.get(), socialNetworksProvider.get(), schedulerProvider.get());
  }


  /**
   * A null from the module ends in a NullPointerException from the Dagger check rather than a null
   * PostStore.
   */
  public static PostStore create(CommunityLocalModule module, AppDatabase database,
      SocialNetworkViewModel socialNetworks, TaskScheduler scheduler) {
    PostStore localDataStore = module.createLocalDataSource(database, socialNetworks, scheduler);
    // The module's result goes through dagger.internal.Preconditions.checkNotNullFromProvides before it is returned.
    dagger.internal.Preconditions.checkNotNullFromProvides(localDataStore);
    return localDataStore;
  }
}
