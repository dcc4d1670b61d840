/*
 * Static setters that each copy one injected dependency into a field of a
 * SharedCommunitiesListFragment. Several fields have names unlike the type they receive: the
 * date-time provider goes to localeHelper, the authentication repository to sessionManager, the
 * renderer to eventTracker, the clock to contentRepository and the name formatter to navigator.
 * None of the setters checks for null or for being called more than once.
 */
package com.calvinor.android.features.community.ui.post.shared;

import com.calvinor.android.common2.UserNameFormatter;
import com.calvinor.android.content.Clock;
import com.calvinor.android.features.authentication.login.AuthenticationRepository;
import com.calvinor.android.markdown.MarkdownRenderer;
import com.calvinor.android.tracking.TrackingManager;
import com.calvinor.android.util.LanguageProvider;
import com.calvinor.android.util.DateTimeFormatProvider;
import com.squareup.picasso.Picasso;

/**
 * Sets the injected dependencies on the fields of a {@link SharedCommunitiesListFragment}.
 */
public final class PostSharedCommunitiesFragmentFieldInjector {
    /**
     * Each setter writes one field directly, so the matching field on
     * SharedCommunitiesListFragment must stay visible to this package; this fragment also takes
     * authentication and tracking dependencies.
     */
    public static void injectDateTimeFormatProvider(SharedCommunitiesListFragment instance, DateTimeFormatProvider dateTimeFormatProvider) {
        // The DateTimeFormatProvider is stored in the field named localeHelper.
        instance.localeHelper = dateTimeFormatProvider;
    }

    public static void injectLanguageProvider(SharedCommunitiesListFragment instance, LanguageProvider languageProvider) {
        instance.languageProvider = languageProvider;
    }

    public static void injectAuthenticationRepository(SharedCommunitiesListFragment instance, AuthenticationRepository authenticationRepository) {
        // The AuthenticationRepository is stored in the field named sessionManager.
        instance.sessionManager = authenticationRepository;
    }

    public static void injectMarkdownRenderer(SharedCommunitiesListFragment instance, MarkdownRenderer markdownRenderer) {
        // The MarkdownRenderer is stored in the field named eventTracker.
        instance.eventTracker = markdownRenderer;
    }

    public static void injectPicasso(SharedCommunitiesListFragment instance, Picasso picasso) {
        instance.picasso = picasso;
    }

    public static void injectClock(SharedCommunitiesListFragment instance, Clock clock) {
        // The Clock is stored in the field named contentRepository.
        instance.contentRepository = clock;
    }

    public static void injectTrackingManager(SharedCommunitiesListFragment instance, TrackingManager trackingManager) {
        instance.trackingManager = trackingManager;
    }

    public static void injectUserNameFormatter(SharedCommunitiesListFragment instance, UserNameFormatter userNameFormatter) {
        // The UserNameFormatter is stored in the field named navigator.
        instance.navigator = userNameFormatter;
    }
}
