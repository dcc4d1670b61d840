/*
 * Static setters that assign each dependency directly into a field of a SocialDashboardFragment,
 * one setter per field. They write the fields directly, so those fields must be visible from this
 * package. No argument is checked, so a null is stored as given. The setters are independent of
 * one another, and a later call overwrites an earlier value.
 */
package com.calvinor.android.features.socialadvocacy;

import com.calvinor.android.content.Clock;
import com.calvinor.android.features.authentication.login.AuthenticationRepository;
import com.calvinor.android.tracking.TrackingManager;
import com.calvinor.android.util.DateTimeFormatProvider;
import com.calvinor.android.util.LanguageProvider;
import com.squareup.picasso.Picasso;

public final class DialogFragmentFieldInjector 
{
    public static void setDateTimeFormatProvider(SocialDashboardFragment fragment, DateTimeFormatProvider dateTimeFormatProvider) 
    {
        fragment.dateTimeFormatProvider = dateTimeFormatProvider;
    }

    /**
     * The Coil image loader and the Picasso instance are two separate fields, each set by its own
     * method.
     */
    public static void setImageLoader(SocialDashboardFragment fragment, coil.ImageLoader imageLoader) {
        fragment.imageLoader = imageLoader;
    }

    public static void setLanguageProvider(SocialDashboardFragment fragment, LanguageProvider languageProvider) {
        fragment.languageProvider = languageProvider;
    }

    public static void setOwnerUseCase(SocialDashboardFragment fragment, AuthenticationRepository ownerUseCase) {
        fragment.ownerUseCase = ownerUseCase;
    }

    public static void setPicasso(SocialDashboardFragment fragment, Picasso picasso) {
        fragment.picasso = picasso;
    }

    public static void setTimeProvider(SocialDashboardFragment fragment, Clock timeProvider) {
        fragment.timeProvider = timeProvider;
    }

    public static void setTrackingManager(SocialDashboardFragment fragment, TrackingManager trackingManager) 
    {
        fragment.trackingManager = trackingManager;
    }
}
