/*
 * Supplies a SignInRepositoryFactory. get reads a Context, a WorkSignInClient and an
 * AuthenticationRepository from their providers and passes them with the SignInModule to
 * provideSignInClient, which has the module build the repository. The static method can also be
 * called directly with ready objects, bypassing the providers.
 */
package com.calvinor.android.features.socialadvocacy.signin.di;

import android.content.Context;

import com.calvinor.android.api.WorkSignInClient;
import com.calvinor.android.features.authentication.login.AuthenticationRepository;
import com.calvinor.android.features.socialadvocacy.signin.interactor.SignInRepositoryFactory;

public final class SignInClientProvider implements javax.inject.Provider<SignInRepositoryFactory> {
  private final SignInModule instance;
  private final javax.inject.Provider<Context> contextProvider;
  private final javax.inject.Provider<WorkSignInClient> clientProvider;
  /**
   * Yields the AuthenticationRepository passed to createSignInRepository as its third argument.
   */
  private final javax.inject.Provider<AuthenticationRepository> dependenciesProvider;

  public SignInClientProvider(SignInModule instance, javax.inject.Provider<Context> contextProvider,
      javax.inject.Provider<WorkSignInClient> clientProvider,
      javax.inject.Provider<AuthenticationRepository> dependenciesProvider) {
    this.instance = instance;
    this.contextProvider = contextProvider;
    this.clientProvider = clientProvider;
    this.dependenciesProvider = dependenciesProvider;
  }

  @Override
  public SignInRepositoryFactory get() {
    return provideSignInClient(instance, contextProvider.get(), clientProvider.get(), dependenciesProvider.get());
  }

  public static SignInRepositoryFactory provideSignInClient(SignInModule instance, Context context,
      WorkSignInClient client, AuthenticationRepository dependencies) {
    // Building the repository is left to the module. The result passes through dagger.internal.Preconditions.checkNotNullFromProvides before it
    // is returned.
    SignInRepositoryFactory repository = instance.createSignInRepository(context, client, dependencies);
    // Throws if the module returned null, so callers of get never receive a null repository.
    dagger.internal.Preconditions.checkNotNullFromProvides(repository);
    return repository;
  }
}
