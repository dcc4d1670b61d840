/*
 * Supplies the directory repository to dependency injection by calling the module's local data
 * source method with the app database and task scheduler.
 */
package com.calvinor.android.features.user.directory.converters;

import com.calvinor.android.database.schema.AppDatabase;
import com.calvinor.android.features.user.directory.repository.DirectoryRepository;
import com.calvinor.android.usecase.TaskScheduler;

public final class ProvideRepositoryFactory {
    public static DirectoryRepository provideRepository (
            UserDirectoryModule userDirectoryModule,
            AppDatabase appDatabase,
            TaskScheduler taskScheduler) {
        DirectoryRepository repository = userDirectoryModule.provideLocalDataSource(appDatabase, taskScheduler);
        // A null from the module throws here instead of entering the graph.
        dagger.internal.Preconditions.checkNotNullFromProvides(repository);
        return repository;
    }
}
