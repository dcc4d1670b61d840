/*
 * Builds the SaveCommentStore through CommunityModule.provideCommunityRepository from seven
 * injected providers, with the comment loader factory as its first input. Each get() asks every
 * provider for a value and then constructs a new store, so this factory caches nothing. The static
 * method builds a store from ready values without going through providers.
 */
package com.calvinor.android.features.community;

import com.calvinor.android.features.attachment.domain.DocumentUploadLauncher;
import com.calvinor.android.features.attachment.domain.LinkResolveLauncher;
import com.calvinor.android.features.attachment.domain.MediaUploadLauncher;
import com.calvinor.android.features.user.directory.repository.UserDirectoryRepository;
import com.calvinor.android.util.LanguageProvider;

import java.util.concurrent.Executor;

import javax.inject.Provider;

public final class ProvideFeedRepositoryFactory implements javax.inject.Provider<com.calvinor.android.attachment.action.SaveCommentStore> {
    private final CommunityModule instance;
    private final javax.inject.Provider<com.calvinor.android.comment.action.CommentLoaderFactory> commentDatasourceProvider;
    private final javax.inject.Provider<DocumentUploadLauncher> documentUploadLauncherProvider;
    private final javax.inject.Provider<MediaUploadLauncher> mediaUploadLauncherProvider;
    private final javax.inject.Provider<LinkResolveLauncher> linkResolveLauncherProvider;
    private final javax.inject.Provider<UserDirectoryRepository> contactLoaderProvider;
    private final javax.inject.Provider<LanguageProvider> languageProviderProvider;
    private final javax.inject.Provider<Executor> executorProvider;

    /**
     * Takes the providers in the same order that get() passes their values on. A new dependency
     * therefore needs a slot here, a field, and a matching argument in both get() and
     * provideFeedRepository.
     */
    public ProvideFeedRepositoryFactory(CommunityModule instance, javax.inject.Provider<com.calvinor.android.comment.action.CommentLoaderFactory> commentDatasourceProvider, javax.inject.Provider<DocumentUploadLauncher> documentUploadLauncherProvider, javax.inject.Provider<MediaUploadLauncher> mediaUploadLauncherProvider, javax.inject.Provider<LinkResolveLauncher> linkResolveLauncherProvider, javax.inject.Provider<UserDirectoryRepository> contactLoaderProvider, javax.inject.Provider<LanguageProvider> languageProviderProvider, javax.inject.Provider<Executor> executorProvider) {
        this.instance = instance;
        this.commentDatasourceProvider = commentDatasourceProvider;
        this.documentUploadLauncherProvider = documentUploadLauncherProvider;
        this.mediaUploadLauncherProvider = mediaUploadLauncherProvider;
        this.linkResolveLauncherProvider = linkResolveLauncherProvider;
        this.contactLoaderProvider = contactLoaderProvider;
        this.languageProviderProvider = languageProviderProvider;
        this.executorProvider = executorProvider;
    }

    @Override
    public com.calvinor.android.attachment.action.SaveCommentStore get() {
        // Providers are read left to right in the module's parameter order. Each provider call may
        // build a new dependency, depending on how that provider is bound.
        return provideFeedRepository(instance, commentDatasourceProvider.get(), documentUploadLauncherProvider.get(), mediaUploadLauncherProvider.get(), linkResolveLauncherProvider.get(), contactLoaderProvider.get(), languageProviderProvider.get(), executorProvider.get());
    }


    public static com.calvinor.android.attachment.action.SaveCommentStore provideFeedRepository(CommunityModule instance,
            com.calvinor.android.comment.action.CommentLoaderFactory commentDatasource,
            DocumentUploadLauncher documentUploadLauncher,
            MediaUploadLauncher mediaUploadLauncher,
            LinkResolveLauncher linkResolveLauncher,
            UserDirectoryRepository contactLoader, LanguageProvider languageProvider,
            Executor executor) {
        // The module's parameter names differ from this method's: commentDatasource becomes
        // dataSource and contactLoader becomes contactHelper. The positions match one to one.
        com.calvinor.android.attachment.action.SaveCommentStore store = instance
                .provideCommunityRepository(commentDatasource, documentUploadLauncher,
                        mediaUploadLauncher,
                        linkResolveLauncher, contactLoader, languageProvider, executor
                );
        // Throws if the module returns null, keeping null out of every consumer of the store.
        dagger.internal.Preconditions.checkNotNullFromProvides(store);
        return store;
    }

}
