/*
 * Hands the remote directory source to Dagger by delegating to the module's factory method with
 * the API service, context and language provider, then refusing a null result before returning it.
 */
package com.calvinor.android.features.app.directory.di;

import android.content.Context;

import com.calvinor.android.api.RestApiService;
import com.calvinor.android.features.app.directory.domain.DirectoryRemoteSource;
import com.calvinor.android.util.LanguageProvider;

public final class DirectoryRepositoryProvider {

    public static DirectoryRemoteSource provideAppDirectoryRemoteDataSource(
        DirectoryModule module,

        RestApiService restApiService,

        Context context,

        LanguageProvider languageProvider
    ) {
        DirectoryRemoteSource remoteSource =
            module.provideAppDirectoryRemoteDataSource(restApiService, context, languageProvider);
        // Dagger's check throws when the module returns null, so a caller gets a source or an
        // exception.
        dagger.internal.Preconditions.checkNotNullFromProvides(remoteSource);
        return remoteSource;
    }

}
