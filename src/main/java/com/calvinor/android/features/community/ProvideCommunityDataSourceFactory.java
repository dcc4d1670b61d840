package com.calvinor.android.features.community;

import com.calvinor.android.usecase.TaskHandler;
import com.calvinor.android.markdown.MarkdownRenderer;
import com.calvinor.android.cache.store.CacheStore;

import javax.inject.Provider;

public final class ProvideCommunityDataSourceFactory implements Provider {

    /**
     * Delegates to the module and rejects a null result.
     */
    public static com.calvinor.android.comment.action.CommentLoaderFactory provideCommunityDataSource(
            CommunityModule instance, MarkdownRenderer renderFactory,
            CacheStore commentDao, TaskHandler taskHandler,
            TaskHandler taskHandler2) {
        com.calvinor.android.comment.action.CommentLoaderFactory loaderFactory = instance
                .provideCommunityDataSource(renderFactory, commentDao, taskHandler, taskHandler2);
        // Fails if the module returned null.
        dagger.internal.Preconditions.checkNotNullFromProvides(loaderFactory);
        return loaderFactory;
    }

}
