package com.calvinor.android.features.community.di;

import com.calvinor.android.database.schema.AppDatabase;
import com.calvinor.android.features.authentication.login.SocialNetworkViewModel;
import com.calvinor.android.features.community.interactor.PostStore;
import com.calvinor.android.usecase.TaskScheduler;

/**
 * Factory whose create method builds the local post store from the local module.
 */
public final class PostDetailFactory implements javax.inject.Provider {

  public static PostStore create(CommunityLocalModule module, AppDatabase database,
      SocialNetworkViewModel socialNetworks, TaskScheduler scheduler) {
    PostStore localDataStore = module.createLocalDataSource(database, socialNetworks, scheduler);
    // The module's result goes through dagger.internal.Preconditions.checkNotNullFromProvides before it is returned.
    dagger.internal.Preconditions.checkNotNullFromProvides(localDataStore);
    return localDataStore;
  }
}
