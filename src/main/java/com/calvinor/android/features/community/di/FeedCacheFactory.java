package com.calvinor.android.features.community.di;

import com.calvinor.android.database.schema.AppDatabase;
import com.calvinor.android.features.community.interactor.PostCache;
import com.calvinor.android.usecase.TaskScheduler;

/**
 * Factory whose create method builds the post cache from the data module.
 */
public final class FeedCacheFactory implements javax.inject.Provider {

  public static PostCache create(CommunityDataModule module, AppDatabase database, TaskScheduler scheduler) {
    PostCache postCache = module.createPostCache(database, scheduler);
    // The module's result goes through dagger.internal.Preconditions.checkNotNullFromProvides before it is handed out.
    dagger.internal.Preconditions.checkNotNullFromProvides(postCache);
    return postCache;
  }
}
