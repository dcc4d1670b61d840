/*
 * Holds the plain construction methods that the provider factories in this package call to build
 * the comment loader factory, the comment store and the cache binding. The two provide methods
 * construct a new object on each call, and nothing is cached here.
 */
package com.calvinor.android.features.community;

import com.calvinor.android.usecase.TaskHandler;
import com.calvinor.android.features.attachment.domain.DocumentUploadLauncher;
import com.calvinor.android.features.attachment.domain.LinkResolveLauncher;
import com.calvinor.android.features.attachment.domain.MediaUploadLauncher;
import com.calvinor.android.features.community.data.CommunityDataStore;
import com.calvinor.android.features.user.directory.repository.UserDirectoryRepository;
import com.calvinor.android.markdown.MarkdownRenderer;
import com.calvinor.android.cache.store.CacheStore;
import com.calvinor.android.util.LanguageProvider;

import java.util.concurrent.Executor;

public final class CommunityModule {

    /**
     * The two TaskHandler arguments share a type, so callers must pass them in this order:
     * taskHandler first, then taskHandlerDb.
     */
    com.calvinor.android.comment.action.CommentLoaderFactory provideCommunityDataSource(MarkdownRenderer markdownRenderer, CacheStore commentDao,
            TaskHandler taskHandler, TaskHandler taskHandlerDb) {
        return new com.calvinor.android.comment.action.CommentLoaderFactory(markdownRenderer, commentDao, taskHandler, taskHandlerDb);
    }

    /**
     * Builds the comment store on top of the loader factory from provideCommunityDataSource, plus
     * the upload, link, directory, language and executor dependencies.
     */
    com.calvinor.android.attachment.action.SaveCommentStore provideCommunityRepository(com.calvinor.android.comment.action.CommentLoaderFactory dataSource,
            DocumentUploadLauncher documentUploadLauncher,
            MediaUploadLauncher mediaUploadLauncher,
            LinkResolveLauncher linkResolveLauncher,
            UserDirectoryRepository contactHelper,
            LanguageProvider languageProvider,
            Executor executor) {
        return new com.calvinor.android.attachment.action.SaveCommentStore(dataSource, documentUploadLauncher, mediaUploadLauncher,
                linkResolveLauncher, contactHelper, languageProvider, executor
        );
    }

    /**
     * Returns its argument unchanged, exposing the data store under its CacheStore type.
     */
    CacheStore bindCommentEntity(CommunityDataStore dataStore) {
        return dataStore;
    }
}
