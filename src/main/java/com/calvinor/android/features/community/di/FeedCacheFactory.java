package com.calvinor.android.features.community.di;

import com.calvinor.android.database.schema.AppDatabase;
import com.calvinor.android.features.community.interactor.PostCache;
import com.calvinor.android.usecase.TaskScheduler;

/**
 * Factory whose create method builds the post cache from the data module.
 */
public final class FeedCacheFactory implements javax.inject.Provider<PostCache> {
  private final CommunityDataModule module;
  private final javax.inject.Provider<AppDatabase> databaseProvider;
  private final javax.inject.Provider<TaskScheduler> schedulerProvider;

  public FeedCacheFactory(CommunityDataModule module, javax.inject.Provider<AppDatabase> databaseProvider, javax.inject.Provider<TaskScheduler> schedulerProvider) {
    this.module = module;
    this.databaseProvider = databaseProvider;
    this.schedulerProvider = schedulerProvider;
  }

  @Override
  public PostCache get() {
    return create(module, databaseProvider.get(), schedulerProvider.get());
  }


  public static PostCache create(CommunityDataModule module, AppDatabase database, TaskScheduler scheduler) {
    PostCache postCache = module.createCommunityRepository(database, scheduler);
    // The module's result goes through dagger.internal.Preconditions.checkNotNullFromProvides before it is handed out.
    dagger.internal.Preconditions.checkNotNullFromProvides(postCache);
    return postCache;
  }
}
