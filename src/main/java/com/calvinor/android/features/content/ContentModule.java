/*
 * Builds the comment-handling objects for the content feature. A CommentLoaderFactory is made from
 * a renderer, a cache store and two task handlers. A SaveCommentStore is made from that factory
 * plus upload, link, directory, language and executor dependencies. ContentDataSource doubles as
 * the CacheStore, so provideBinder's result is a candidate for provideRepository's cacheStore
 * argument.
 */
package com.calvinor.android.features.content;

import com.calvinor.android.attachment.action.SaveCommentStore;
import com.calvinor.android.cache.store.CacheStore;
import com.calvinor.android.comment.action.CommentLoaderFactory;
import com.calvinor.android.features.attachment.domain.DocumentUploadLauncher;
import com.calvinor.android.features.attachment.domain.LinkResolveLauncher;
import com.calvinor.android.features.attachment.domain.MediaUploadLauncher;
import com.calvinor.android.features.content.di.ContentDataSource;
import com.calvinor.android.features.user.directory.repository.UserDirectoryRepository;
import com.calvinor.android.markdown.MarkdownRenderer;
import com.calvinor.android.usecase.TaskHandler;
import com.calvinor.android.util.LanguageProvider;

import java.util.concurrent.Executor;

public final class ContentModule {

    /**
     * Both handler parameters are TaskHandler, so only their position tells local from remote, and
     * callers must keep this order.
     */
    CommentLoaderFactory provideRepository(
        MarkdownRenderer markdownRenderer,
        CacheStore cacheStore,
        TaskHandler localTaskHandler,
        TaskHandler remoteTaskHandler
    ) {
        return new CommentLoaderFactory(
            markdownRenderer,
            cacheStore,
            localTaskHandler,
            remoteTaskHandler
        );
    }

    /**
     * Returns the data source itself as the CacheStore and creates no new object.
     */
    CacheStore provideBinder(ContentDataSource dataSource) {
        return dataSource;
    }

    SaveCommentStore provideController(
        CommentLoaderFactory loaderFactory,
        DocumentUploadLauncher documentUploadLauncher,
        MediaUploadLauncher mediaUploadLauncher,
        LinkResolveLauncher linkResolveLauncher,
        UserDirectoryRepository userDirectoryRepository,
        LanguageProvider languageProvider,
        Executor dispatcherComputation
    ) {
        return new SaveCommentStore(
            loaderFactory,
            documentUploadLauncher,
            mediaUploadLauncher,
            linkResolveLauncher,
            userDirectoryRepository,
            languageProvider,
            dispatcherComputation
        );
    }
}
