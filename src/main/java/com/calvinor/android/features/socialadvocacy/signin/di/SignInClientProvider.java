package com.calvinor.android.features.socialadvocacy.signin.di;

import android.content.Context;

import com.calvinor.android.api.WorkSignInClient;
import com.calvinor.android.features.authentication.login.AuthenticationRepository;
import com.calvinor.android.features.socialadvocacy.signin.interactor.SignInRepositoryFactory;

public final class SignInClientProvider implements javax.inject.Provider {
  public static SignInRepositoryFactory provideSignInClient(SignInModule instance, Context context,
      WorkSignInClient client, AuthenticationRepository dependencies) {
    // Building the repository is left to the module. The result passes through dagger.internal.Preconditions.checkNotNullFromProvides before it
    // is returned.
    SignInRepositoryFactory repository = instance.createSignInRepository(context, client, dependencies);
    dagger.internal.Preconditions.checkNotNullFromProvides(repository);
    return repository;
  }
}
