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

public final class SavePostViewModelFactory implements Provider {

    /**
     * Passes every dependency straight to the view model constructor; several of them are unused
     * there.
     */
    public static SavePostViewModel createSavePostViewModel(
            CommunityListManager contentRepository,
            UserSessionDetailsRepository sessionWrapper,
            DocumentUploadLauncher documentLauncher, MediaUploadLauncher mediaLauncher,
            LinkResolveLauncher linkResolveLauncher,
            AuthenticationRepository authenticationRepository,
            CommunityUseCases commentRepository,
            Clock configuration) {
        return new SavePostViewModel(contentRepository, sessionWrapper,
                documentLauncher, mediaLauncher, linkResolveLauncher,
                authenticationRepository, commentRepository,
                configuration);
    }

}
