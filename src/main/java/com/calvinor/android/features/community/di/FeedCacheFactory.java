/*
 * A Dagger provider for CommunityListCache. get() takes an AppDatabase and a TaskScheduler from
 * their providers and passes them, with the CommunityDataModule, to the static create, which asks
 * the module to build the cache.
 */
package com.calvinor.android.features.community.di;

import com.calvinor.android.database.schema.AppDatabase;
import com.calvinor.android.features.community.interactor.CommunityListCache;
import com.calvinor.android.usecase.TaskScheduler;

public final class FeedCacheFactory implements javax.inject.Provider<CommunityListCache> {
  private final CommunityDataModule module;
  private final javax.inject.Provider<AppDatabase> databaseProvider;
  private final javax.inject.Provider<TaskScheduler> schedulerProvider;

  public FeedCacheFactory(CommunityDataModule module, javax.inject.Provider<AppDatabase> databaseProvider, javax.inject.Provider<TaskScheduler> schedulerProvider) {
    this.module = module;
    this.databaseProvider = databaseProvider;
    this.schedulerProvider = schedulerProvider;
  }

  @Override
  public CommunityListCache get() {
    // Nothing is cached in this factory, so every get() call reads both providers again and calls
    // the module again.
    return create(module, databaseProvider.get(), schedulerProvider.get());
  }


  /**
   * Static so callers without a factory instance can build the cache directly; if the module
   * returns null, the Dagger check throws NullPointerException rather than handing out null.
   */
  public static CommunityListCache create(CommunityDataModule module, AppDatabase database, TaskScheduler scheduler) {
    CommunityListCache communityListCache = module.createCommunityRepository(database, scheduler);
    // The module's result goes through dagger.internal.Preconditions.checkNotNullFromProvides before it is handed out.
    dagger.internal.Preconditions.checkNotNullFromProvides(communityListCache);
    return communityListCache;
  }
}
