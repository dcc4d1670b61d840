package com.calvinor.android.features.community.di;

import com.calvinor.android.database.schema.AppDatabase;
import com.calvinor.android.features.community.interactor.PostCache;
import com.calvinor.android.usecase.TaskScheduler;

/**
 * Factory whose create method builds the post cache from the data module.
 */
public final class FeedCacheFactory implements k.a.a {

  public static PostCache create(CommunityDataModule module, AppDatabase database, TaskScheduler scheduler) {
    PostCache postCache = module.createPostCache(database, scheduler);
    // The module's result goes through h.b.e_2.d before it is handed out.
    h.b.e_2.d(postCache);
    return postCache;
  }
}
