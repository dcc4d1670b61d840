/*
 * Dagger provider for the ItemsStore that CoreModule's provideDatabaseRepository builds on top of
 * an AppDatabase. get() takes the database from its provider and delegates to the static
 * provideSearchStore, which throws a NullPointerException instead of returning a null store.
 */
package com.calvinor.android.features.core.modules;

import com.calvinor.android.database.schema.AppDatabase;
import com.calvinor.android.features.core.repository.ItemsStore;

public final class SearchStoreFactory implements javax.inject.Provider<ItemsStore> {
    private final CoreModule coreModule;
    private final javax.inject.Provider<AppDatabase> appDatabaseProvider;

    public SearchStoreFactory(CoreModule coreModule, javax.inject.Provider<AppDatabase> appDatabaseProvider) {
        this.coreModule = coreModule;
        this.appDatabaseProvider = appDatabaseProvider;
    }

    @Override
    public ItemsStore get() {
        return provideSearchStore(coreModule, appDatabaseProvider.get());
    }

    public static ItemsStore provideSearchStore(CoreModule coreModule, AppDatabase appDatabase) {
        ItemsStore itemsStore = coreModule.provideDatabaseRepository(appDatabase);
        dagger.internal.Preconditions.checkNotNullFromProvides(itemsStore);
        return itemsStore;
    }
}
