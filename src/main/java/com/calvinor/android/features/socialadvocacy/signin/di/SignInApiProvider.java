package com.calvinor.android.features.socialadvocacy.signin.di;

import com.calvinor.android.api.ApiHttpClient;
import com.calvinor.android.api.EndpointInterceptor;
import com.calvinor.android.api.WorkSignInClient;

import java.util.List;

import retrofit2.Converter;
import retrofit2.CallAdapter;

public final class SignInApiProvider implements javax.inject.Provider {
  public static WorkSignInClient provideSignInApi(SignInModule instance,
      List<CallAdapter.Factory> callAdapterFactories, List<Converter.Factory> converterFactories,
      EndpointInterceptor endpointInterceptor, ApiHttpClient httpClient) {
    // Building the client is left to the module. The result passes through dagger.internal.Preconditions.checkNotNullFromProvides before it is
    // returned.
    WorkSignInClient client = instance.createSignInClient(callAdapterFactories, converterFactories, endpointInterceptor, httpClient);
    dagger.internal.Preconditions.checkNotNullFromProvides(client);
    return client;
  }
}
