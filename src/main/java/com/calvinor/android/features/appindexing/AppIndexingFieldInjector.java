/*
 * Static setters that each assign one dependency into a package-visible field of the indexing
 * service: the indexing callback, the community list manager and the language provider. Each
 * overwrites its field with whatever is passed, null included.
 */
package com.calvinor.android.features.appindexing;

import com.calvinor.android.features.community.interactor.CommunityListManager;
import com.calvinor.android.util.LanguageProvider;

@SuppressWarnings( {"all",
    "deprecation"
} )
public final class AppIndexingFieldInjector {

    public static void injectCallback(AppIndexingService instance,
                                      AppIndexingCallback appIndexingManager) {
        instance.appIndexingManager = appIndexingManager;
    }

    public static void injectLoader(AppIndexingService instance,
                                    CommunityListManager communityUseCase) {
        instance.communityUseCase = communityUseCase;
    }

    public static void injectPreferences(AppIndexingService instance,
                                         LanguageProvider languageProvider) {
        instance.languageProvider = languageProvider;
    }
}
