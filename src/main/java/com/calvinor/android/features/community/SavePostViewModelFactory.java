/*
 * Creates SavePostViewModel instances from eight injected providers. get() reads one value from
 * every provider and calls the static createSavePostViewModel, which calls the package-private
 * constructor. Each call yields a new view model, so keeping one per screen is left to whoever
 * calls get(). The static method also builds a view model from ready values.
 */
package com.calvinor.android.features.community;

import com.calvinor.android.content.Clock;
import com.calvinor.android.features.attachment.domain.DocumentUploadLauncher;
import com.calvinor.android.features.attachment.domain.LinkResolveLauncher;
import com.calvinor.android.features.attachment.domain.MediaUploadLauncher;
import com.calvinor.android.features.authentication.login.AuthenticationRepository;
import com.calvinor.android.features.community.interactor.CommunityListManager;
import com.calvinor.android.features.community.interactor.CommunityUseCases;
import com.calvinor.android.session.UserSessionDetailsRepository;

import javax.inject.Provider;

public final class SavePostViewModelFactory implements Provider<SavePostViewModel> {
    private final Provider<CommunityListManager> contentRepositoryProvider;
    private final Provider<UserSessionDetailsRepository> sessionWrapperProvider;
    private final Provider<DocumentUploadLauncher> documentLauncherProvider;
    private final Provider<MediaUploadLauncher> mediaLauncherProvider;
    private final Provider<LinkResolveLauncher> linkResolveLauncherProvider;
    private final Provider<AuthenticationRepository> authenticationRepositoryProvider;
    /**
     * Supplies the CommunityUseCases that the view model keeps as commentRepository and
     * unregisters from in onCleared.
     */
    private final Provider<CommunityUseCases> commentRepositoryProvider;
    /**
     * Supplies the Clock stored in the view model's configuration field.
     */
    private final Provider<Clock> configurationProvider;

    /**
     * Providers arrive in the constructor's parameter order, and get() passes their values on in
     * the same order.
     */
    public SavePostViewModelFactory(Provider<CommunityListManager> contentRepositoryProvider,
            Provider<UserSessionDetailsRepository> sessionWrapperProvider,
            Provider<DocumentUploadLauncher> documentLauncherProvider,
            Provider<MediaUploadLauncher> mediaLauncherProvider,
            Provider<LinkResolveLauncher> linkResolveLauncherProvider,
            Provider<AuthenticationRepository> authenticationRepositoryProvider,
            Provider<CommunityUseCases> commentRepositoryProvider, Provider<Clock> configurationProvider) {
        this.contentRepositoryProvider = contentRepositoryProvider;
        this.sessionWrapperProvider = sessionWrapperProvider;
        this.documentLauncherProvider = documentLauncherProvider;
        this.mediaLauncherProvider = mediaLauncherProvider;
        this.linkResolveLauncherProvider = linkResolveLauncherProvider;
        this.authenticationRepositoryProvider = authenticationRepositoryProvider;
        this.commentRepositoryProvider = commentRepositoryProvider;
        this.configurationProvider = configurationProvider;
    }

    @Override
    public SavePostViewModel get() {
        // Each call reads every provider once, so dependencies bound without a scope are built
        // fresh for this view model.
        return createSavePostViewModel(contentRepositoryProvider.get(), sessionWrapperProvider.get(),
                documentLauncherProvider.get(), mediaLauncherProvider.get(), linkResolveLauncherProvider.get(),
                authenticationRepositoryProvider.get(), commentRepositoryProvider.get(), configurationProvider.get());
    }

    public static SavePostViewModel createSavePostViewModel(
            CommunityListManager contentRepository,
            UserSessionDetailsRepository sessionWrapper,
            DocumentUploadLauncher documentLauncher, MediaUploadLauncher mediaLauncher,
            LinkResolveLauncher linkResolveLauncher,
            AuthenticationRepository authenticationRepository,
            CommunityUseCases commentRepository,
            Clock configuration) {
        // Arguments are positional: contentRepository fills the constructor's postRepository slot
        // and sessionWrapper fills its wrapper slot. With several launcher types side by side, the
        // order must match the constructor exactly.
        return new SavePostViewModel(contentRepository, sessionWrapper,
                documentLauncher, mediaLauncher, linkResolveLauncher,
                authenticationRepository, commentRepository,
                configuration);
    }

}
