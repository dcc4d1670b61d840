/*
 * Builds a CommentLoaderFactory through CommunityModule from four injected providers. Every get()
 * pulls a fresh value from each provider and makes a new loader factory, so any sharing has to
 * come from the providers themselves.
 */
package com.calvinor.android.features.community;

import com.calvinor.android.usecase.TaskHandler;
import com.calvinor.android.markdown.MarkdownRenderer;
import com.calvinor.android.cache.store.CacheStore;

import javax.inject.Provider;

public final class ProvideCommunityDataSourceFactory implements javax.inject.Provider<com.calvinor.android.comment.action.CommentLoaderFactory> {
    private final CommunityModule instance;
    private final javax.inject.Provider<MarkdownRenderer> markdownRendererProvider;
    private final javax.inject.Provider<CacheStore> commentDaoProvider;
    private final javax.inject.Provider<TaskHandler> taskHandlerProvider;
    /**
     * Shares its type with taskHandlerProvider; only the constructor's parameter order tells the
     * two apart.
     */
    private final javax.inject.Provider<TaskHandler> taskHandlerDbProvider;

    public ProvideCommunityDataSourceFactory(CommunityModule instance, javax.inject.Provider<MarkdownRenderer> markdownRendererProvider, javax.inject.Provider<CacheStore> commentDaoProvider, javax.inject.Provider<TaskHandler> taskHandlerProvider, javax.inject.Provider<TaskHandler> taskHandlerDbProvider) {
        this.instance = instance;
        this.markdownRendererProvider = markdownRendererProvider;
        this.commentDaoProvider = commentDaoProvider;
        this.taskHandlerProvider = taskHandlerProvider;
        this.taskHandlerDbProvider = taskHandlerDbProvider;
    }

    @Override
    public com.calvinor.android.comment.action.CommentLoaderFactory get() {
        // Argument order must match the module method, where taskHandlerDb is the last parameter.
        // Swapping the two handlers would still compile.
        return provideCommunityDataSource(instance, markdownRendererProvider.get(), commentDaoProvider.get(), taskHandlerProvider.get(), taskHandlerDbProvider.get());
    }


    public static com.calvinor.android.comment.action.CommentLoaderFactory provideCommunityDataSource(
            CommunityModule instance, MarkdownRenderer markdownRenderer,
            CacheStore commentDao, TaskHandler taskHandler,
            TaskHandler taskHandlerDb) {
        com.calvinor.android.comment.action.CommentLoaderFactory loaderFactory = instance
                .provideCommunityDataSource(markdownRenderer, commentDao, taskHandler, taskHandlerDb);
        // Throws if the module returns null, so consumers never receive a null loader factory.
        dagger.internal.Preconditions.checkNotNullFromProvides(loaderFactory);
        return loaderFactory;
    }

}
