package com.calvinor.android.features.socialadvocacy.signin.di;

import android.content.Context;

import com.calvinor.android.api.WorkSignInClient;
import com.calvinor.android.features.authentication.login.AuthenticationRepository;
import com.calvinor.android.features.socialadvocacy.signin.interactor.SignInRepositoryFactory;

public final class SignInClientProvider implements k.a.a {
  public static SignInRepositoryFactory provideSignInClient(SignInModule instance, Context context,
      WorkSignInClient client, AuthenticationRepository dependencies) {
    // Building the repository is left to the module. The result passes through h.b.e_2.d before it
    // is returned.
    SignInRepositoryFactory repository = instance.createSignInRepository(context, client, dependencies);
    h.b.e_2.d(repository);
    return repository;
  }
}
