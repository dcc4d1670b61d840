/*
 * Builds the static navigation data sources from their dependencies. Preferences are created from
 * a Context, the local state holder wraps those preferences, and the remote parser pairs the REST
 * client with a Context. Each call returns a new instance.
 */
package com.calvinor.android.features.staticnavigation.di

import android.content.Context
import com.calvinor.android.api.RestApiService
import com.calvinor.android.features.staticnavigation.domain.DestinationParser
import com.calvinor.android.features.staticnavigation.domain.NavigationState
import com.calvinor.android.features.staticnavigation.local.LocalNavigationRepository
import com.calvinor.android.features.staticnavigation.local.NavigationPreferences
import com.calvinor.android.features.staticnavigation.local.RemoteNavigationRepository
import com.calvinor.android.features.staticnavigation.local.createNavigationPreferences

class StaticNavigationModule {

    /**
     * Needs the preferences that providePreferences produces.
     */
    fun provideLocalDataSource(preferences: NavigationPreferences): NavigationState {
        return LocalNavigationRepository(preferences)
    }

    fun providePreferences(context: Context): NavigationPreferences {
        return createNavigationPreferences(context = context)
    }

    fun provideRemoteDataSource(apiClient: RestApiService, context: Context): DestinationParser {
        return RemoteNavigationRepository(apiClient, context)
    }
}
