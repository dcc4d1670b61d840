/*
 * Obtains the local directory source from the module, built over the app database, and returns it
 * only after Dagger's null check, which throws if the module returns null.
 */
package com.calvinor.android.features.app.directory.di;

import com.calvinor.android.database.schema.AppDatabase;
import com.calvinor.android.features.app.directory.domain.DirectoryLocalSource;

public final class DirectoryUseCaseProvider {

    public static DirectoryLocalSource provideAppDirectoryLocalDataSource(
        DirectoryModule module,

        AppDatabase appDatabase
    ) {
        DirectoryLocalSource localSource = module.provideAppDirectoryLocalDataSource(appDatabase);
        dagger.internal.Preconditions.checkNotNullFromProvides(localSource);
        return localSource;
    }
}
