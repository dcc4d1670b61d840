package com.calvinor.android.features.community;

import com.calvinor.android.features.attachment.domain.DocumentUploadLauncher;
import com.calvinor.android.features.attachment.domain.LinkResolveLauncher;
import com.calvinor.android.features.attachment.domain.MediaUploadLauncher;
import com.calvinor.android.features.user.directory.repository.UserDirectoryRepository;
import com.calvinor.android.util.LanguageProvider;

import java.util.concurrent.Executor;

import javax.inject.Provider;

public final class ProvideFeedRepositoryFactory implements Provider {

    /**
     * Delegates store creation to the module and rejects a null store.
     */
    public static com.calvinor.android.attachment.action.SaveCommentStore provideFeedRepository(CommunityModule instance,
            com.calvinor.android.comment.action.CommentLoaderFactory commentDatasource,
            DocumentUploadLauncher documentUploadLauncher,
            MediaUploadLauncher mediaUploadLauncher,
            LinkResolveLauncher linkResolveLauncher,
            UserDirectoryRepository contactLoader, LanguageProvider languageProvider,
            Executor executor) {
        com.calvinor.android.attachment.action.SaveCommentStore store = instance
                .provideCommunityRepository(commentDatasource, documentUploadLauncher,
                        mediaUploadLauncher,
                        linkResolveLauncher, contactLoader, languageProvider, executor
                );
        // Fails if the module returned null.
        dagger.internal.Preconditions.checkNotNullFromProvides(store);
        return store;
    }

}
