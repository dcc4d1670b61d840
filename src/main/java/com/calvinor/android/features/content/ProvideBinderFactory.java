/*
 * Because provideBinder hands back its argument unchanged, a null ContentDataSource reaches the
 * not-null check and fails there, instead of a null CacheStore being returned.
 */
package com.calvinor.android.features.content;

import com.calvinor.android.cache.store.CacheStore;
import com.calvinor.android.features.content.di.ContentDataSource;

import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Passes the module's CacheStore binding through Preconditions.checkNotNullFromProvides.
 */
public final class ProvideBinderFactory {
  public static CacheStore provideBinder(ContentModule module, ContentDataSource dataSource) {
    return Preconditions.checkNotNullFromProvides(module.provideBinder(dataSource));
  }
}
