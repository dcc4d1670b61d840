/*
 * Supplies a WorkSignInClient on request. get pulls a converter-factory list, a
 * call-adapter-factory list, an EndpointInterceptor and a CalviNorOkHttpClient from their
 * providers. It passes them with the SignInModule to provideSignInApi, which asks the module to
 * build the client. Each get call asks all four providers and the module again; any reuse of
 * objects is up to them.
 */
package com.calvinor.android.features.socialadvocacy.signin.di;

import com.calvinor.android.api.CalviNorOkHttpClient;
import com.calvinor.android.api.EndpointInterceptor;
import com.calvinor.android.api.WorkSignInClient;

import java.util.List;

import retrofit2.Converter;
import retrofit2.CallAdapter;

public final class SignInApiProvider implements javax.inject.Provider<WorkSignInClient> {
  /**
   * Module that builds the client; every get call goes through this same module instance.
   */
  private final SignInModule instance;
  private final javax.inject.Provider<List<Converter.Factory>> converterFactoriesProvider;
  private final javax.inject.Provider<List<CallAdapter.Factory>> callAdapterFactoriesProvider;
  private final javax.inject.Provider<EndpointInterceptor> endpointInterceptorProvider;
  private final javax.inject.Provider<CalviNorOkHttpClient> httpClientProvider;

  public SignInApiProvider(SignInModule instance,
      javax.inject.Provider<List<Converter.Factory>> converterFactoriesProvider,
      javax.inject.Provider<List<CallAdapter.Factory>> callAdapterFactoriesProvider,
      javax.inject.Provider<EndpointInterceptor> endpointInterceptorProvider,
      javax.inject.Provider<CalviNorOkHttpClient> httpClientProvider) {
    this.instance = instance;
    this.converterFactoriesProvider = converterFactoriesProvider;
    this.callAdapterFactoriesProvider = callAdapterFactoriesProvider;
    this.endpointInterceptorProvider = endpointInterceptorProvider;
    this.httpClientProvider = httpClientProvider;
  }

  @Override
  public WorkSignInClient get() {
    // Java evaluates the arguments left to right, so the providers are read in parameter order,
    // converter factories first and the HTTP client last.
    return provideSignInApi(instance, converterFactoriesProvider.get(), callAdapterFactoriesProvider.get(),
        endpointInterceptorProvider.get(), httpClientProvider.get());
  }

  public static WorkSignInClient provideSignInApi(SignInModule instance,
      List<Converter.Factory> converterFactories, List<CallAdapter.Factory> callAdapterFactories,
      EndpointInterceptor endpointInterceptor, CalviNorOkHttpClient httpClient) {
    // Building the client is left to the module. The result passes through dagger.internal.Preconditions.checkNotNullFromProvides before it is
    // returned.
    WorkSignInClient client = instance.createSignInClient(converterFactories, callAdapterFactories, endpointInterceptor, httpClient);
    dagger.internal.Preconditions.checkNotNullFromProvides(client);
    return client;
  }
}
