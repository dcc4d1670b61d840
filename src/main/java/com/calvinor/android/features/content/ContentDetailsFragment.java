package com.calvinor.android.features.content;

import android.os.Bundle;

import com.calvinor.android.common2.UserNameFormatter;
import com.calvinor.android.content.Clock;
import com.calvinor.android.tracking.TrackingManager;
import com.calvinor.android.tracking.TrackingScreenData;
import com.calvinor.android.util.DateTimeFormatProvider;
import com.calvinor.android.util.LanguageProvider;
import com.squareup.picasso.Picasso;

/**
 * The details of one content; its fields are set by ContentFieldSetters when it attaches.
 */
public final class ContentDetailsFragment extends InjectableFragment {

    private static final String ARG_CONTENT_ID = "arg:contentId";

    private static final String ARG_STREAM_CONFIGURATION_ID = "arg:streamConfigurationId";

    DateTimeFormatProvider dateTimeFormatProvider;

    LanguageProvider languageProvider;

    Picasso picasso;

    Clock timeProvider;

    TrackingManager trackingManager;

    UserNameFormatter userImageUrlBuilder;

    public static ContentDetailsFragment newInstance(String contentId, String streamConfigurationId) {
        Bundle arguments = new Bundle();
        arguments.putString(ARG_CONTENT_ID, contentId);
        arguments.putString(ARG_STREAM_CONFIGURATION_ID, streamConfigurationId);
        ContentDetailsFragment fragment = new ContentDetailsFragment();
        fragment.setArguments(arguments);
        return fragment;
    }

    @Override
    public TrackingScreenData getScreenState() {
        // No screen name is tracked for the details.
        return null;
    }

    public String getContentId() {
        return requireArguments().getString(ARG_CONTENT_ID);
    }
}
