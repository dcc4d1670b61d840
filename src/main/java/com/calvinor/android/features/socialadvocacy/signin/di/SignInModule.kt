/*
 * Builds the network client and repository for social-network sign-in. createSignInClient wraps
 * the shared OkHttpClient with the given converters, call adapters and endpoint interceptor.
 * createSignInRepository turns a WorkSignInClient, the context and the authentication repository
 * into a SocialNetworkSignInRepository. The second method takes a WorkSignInClient, so a client
 * from the first method can feed it.
 */
package com.calvinor.android.features.socialadvocacy.signin.di

import android.content.Context
import com.calvinor.android.api.EndpointInterceptor
import com.calvinor.android.api.CalviNorOkHttpClient
import com.calvinor.android.api.WorkSignInClient
import com.calvinor.android.features.authentication.login.AuthenticationRepository
import com.calvinor.android.features.socialadvocacy.signin.interactor.SignInRepositoryFactory
import com.calvinor.android.features.socialadvocacy.signin.network.SocialNetworkSignInRepository
import retrofit2.CallAdapter
import retrofit2.Converter

class SignInModule {

    fun createSignInClient(
        converters: List<Converter.Factory>,
        callAdapters: List<CallAdapter.Factory>,
        endpointInterceptor: EndpointInterceptor,
        calviNorOkHttpClient: CalviNorOkHttpClient
    ): WorkSignInClient {
        // The client reuses the OkHttpClient held by CalviNorOkHttpClient rather than building its
        // own.
        val okHttpClient = calviNorOkHttpClient.okHttpClient
        // Converters and call adapters are passed through unchanged, so the caller decides their
        // contents and order.
        return WorkSignInClient(
            converters,
            callAdapters,
            endpointInterceptor,
            okHttpClient
        )
    }

    /**
     * The wider SignInRepositoryFactory return type lets use cases depend on it rather than on
     * SocialNetworkSignInRepository.
     */
    fun createSignInRepository(
        context: Context,
        socialNetworkSignInClient: WorkSignInClient,
        ownerUseCase: AuthenticationRepository
    ): SignInRepositoryFactory = SocialNetworkSignInRepository(
        context,
        socialNetworkSignInClient,
        ownerUseCase
    )
}
