/*
 * Exposes ContentModule.provideRepository as a static call that builds a CommentLoaderFactory from
 * a module instance and four dependencies.
 */
package com.calvinor.android.features.content;

import com.calvinor.android.cache.store.CacheStore;
import com.calvinor.android.comment.action.CommentLoaderFactory;
import com.calvinor.android.markdown.MarkdownRenderer;
import com.calvinor.android.usecase.TaskHandler;

import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Static entry point that delegates to ContentModule.provideRepository and passes its result
 * through Preconditions.checkNotNullFromProvides.
 */
public final class ProvideRepositoryFactory {
  /**
   * localTaskHandler and remoteTaskHandler share one type and are forwarded by position, so
   * callers must pass them in this order.
   */
  public static CommentLoaderFactory provideRepository(ContentModule module,
      MarkdownRenderer markdownRenderer, CacheStore cacheStore, TaskHandler localTaskHandler,
      TaskHandler remoteTaskHandler) {
    return Preconditions.checkNotNullFromProvides(module.provideRepository(markdownRenderer, cacheStore, localTaskHandler, remoteTaskHandler));
  }
}
