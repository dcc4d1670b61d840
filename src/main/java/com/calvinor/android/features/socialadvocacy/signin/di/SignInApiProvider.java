package com.calvinor.android.features.socialadvocacy.signin.di;

import com.calvinor.android.api.ApiHttpClient;
import com.calvinor.android.api.EndpointInterceptor;
import com.calvinor.android.api.WorkSignInClient;

import java.util.List;

import retrofit2.e_2;
import retrofit2.h_2;

public final class SignInApiProvider implements k.a.a {
  public static WorkSignInClient provideSignInApi(SignInModule instance,
      List<h_2.a> callAdapterFactories, List<e_2.a> converterFactories,
      EndpointInterceptor endpointInterceptor, ApiHttpClient httpClient) {
    // Building the client is left to the module. The result passes through h.b.e_2.d before it is
    // returned.
    WorkSignInClient client = instance.createSignInClient(callAdapterFactories, converterFactories, endpointInterceptor, httpClient);
    h.b.e_2.d(client);
    return client;
  }
}
