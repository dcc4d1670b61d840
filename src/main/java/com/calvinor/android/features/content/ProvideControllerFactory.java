/*
 * Static entry point that forwards seven dependencies to ContentModule.provideController and
 * returns the resulting SaveCommentStore. If the module returns null, the call throws
 * NullPointerException instead of returning.
 */
package com.calvinor.android.features.content;

import com.calvinor.android.attachment.action.SaveCommentStore;
import com.calvinor.android.comment.action.CommentLoaderFactory;
import com.calvinor.android.features.attachment.domain.DocumentUploadLauncher;
import com.calvinor.android.features.attachment.domain.LinkResolveLauncher;
import com.calvinor.android.features.attachment.domain.MediaUploadLauncher;
import com.calvinor.android.features.user.directory.repository.UserDirectoryRepository;
import com.calvinor.android.util.LanguageProvider;

import dagger.internal.Preconditions;

import java.util.concurrent.Executor;

import javax.inject.Provider;

public final class ProvideControllerFactory {
  /**
   * Arguments reach the module in the order they arrive, so the parameter named uploadLauncher is
   * the DocumentUploadLauncher. The three launchers have distinct types, so swapping them does not
   * compile, but nothing stops null values passing through to the store.
   */
  public static SaveCommentStore provideController(ContentModule module,
      CommentLoaderFactory loaderFactory, DocumentUploadLauncher uploadLauncher,
      MediaUploadLauncher mediaUploadLauncher, LinkResolveLauncher linkResolveLauncher,
      UserDirectoryRepository userDirectoryRepository, LanguageProvider languageProvider,
      Executor dispatcherComputation) {
    // The result is passed through Preconditions.checkNotNullFromProvides before it is returned.
    return Preconditions.checkNotNullFromProvides(module.provideController(loaderFactory, uploadLauncher, mediaUploadLauncher, linkResolveLauncher, userDirectoryRepository, languageProvider, dispatcherComputation));
  }
}
