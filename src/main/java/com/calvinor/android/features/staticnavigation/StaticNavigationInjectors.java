/*
 * Static setters that each write one dependency straight into a
 * StaticNavigationDocumentListFragment field, with no null check.
 */
package com.calvinor.android.features.staticnavigation;

import com.calvinor.android.features.staticnavigation.domain.StaticNavigationRepository;
import com.calvinor.android.tracking.TrackingManager;
import com.calvinor.android.util.LanguageProvider;

public final class StaticNavigationInjectors {

    @SuppressWarnings("unused") // Injected by Dagger
    public static void injectLanguageProvider(StaticNavigationDocumentListFragment injectee, LanguageProvider injected) {
        injectee.languageProvider = injected;
    }

    @SuppressWarnings("unused") // Injected by Dagger
    public static void injectTrackingManager(StaticNavigationDocumentListFragment injectee, TrackingManager injected) {
        injectee.trackingManager = injected;
    }

    /**
     * This stores the repository in the fragment's useCase field, so that field must accept a
     * StaticNavigationRepository.
     */
    @SuppressWarnings("unused") // Injected by Dagger
    public static void injectRepository(StaticNavigationDocumentListFragment injectee, StaticNavigationRepository injected) {
        injectee.useCase = injected;
    }
}
