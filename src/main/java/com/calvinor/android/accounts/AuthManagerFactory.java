package com.calvinor.android.accounts;

import android.content.Context;
import com.calvinor.android.features.authentication.login.SocialNetworkViewModel;
import com.calvinor.android.usecase.TaskScheduler;
import dagger.internal.Preconditions;

/** Provides the owner store of {@link AccountsModule}, over the owner database of the context. */
public final class AuthManagerFactory {
  public static SocialNetworkViewModel authManager(AccountsModule instance, Context context,
      TaskScheduler taskScheduler) {
    return Preconditions.checkNotNullFromProvides(
        instance.provideSocialNetworkViewModel(instance.provideOwnerDatabase(context), taskScheduler));
  }
}
