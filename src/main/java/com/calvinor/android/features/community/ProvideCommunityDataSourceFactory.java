package com.calvinor.android.features.community;

import com.calvinor.android.usecase.TaskHandler;
import com.calvinor.android.markdown.MarkdownRenderer;
import com.calvinor.android.cache.store.CacheStore;

import javax.inject.Provider;

public final class ProvideCommunityDataSourceFactory implements javax.inject.Provider<com.calvinor.android.comment.action.CommentLoaderFactory> {
    private final CommunityModule instance;
    private final javax.inject.Provider<MarkdownRenderer> renderFactoryProvider;
    private final javax.inject.Provider<CacheStore> commentDaoProvider;
    private final javax.inject.Provider<TaskHandler> taskHandlerProvider;
    private final javax.inject.Provider<TaskHandler> taskHandler2Provider;

    public ProvideCommunityDataSourceFactory(CommunityModule instance, javax.inject.Provider<MarkdownRenderer> renderFactoryProvider, javax.inject.Provider<CacheStore> commentDaoProvider, javax.inject.Provider<TaskHandler> taskHandlerProvider, javax.inject.Provider<TaskHandler> taskHandler2Provider) {
        this.instance = instance;
        this.renderFactoryProvider = renderFactoryProvider;
        this.commentDaoProvider = commentDaoProvider;
        this.taskHandlerProvider = taskHandlerProvider;
        this.taskHandler2Provider = taskHandler2Provider;
    }

    @Override
    public com.calvinor.android.comment.action.CommentLoaderFactory get() {
        return provideCommunityDataSource(instance, renderFactoryProvider.get(), commentDaoProvider.get(), taskHandlerProvider.get(), taskHandler2Provider.get());
    }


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
