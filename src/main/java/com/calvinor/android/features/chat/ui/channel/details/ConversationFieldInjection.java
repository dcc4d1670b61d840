/*
 * Static setters that write each injected dependency straight into the matching package-visible
 * field of the conversation fragment. There is one setter per dependency and none depends on
 * another, so they can run in any order.
 */
package com.calvinor.android.features.chat.ui.channel.details;

import com.calvinor.android.content.Clock;
import com.calvinor.android.features.authentication.login.AuthenticationRepository;
import com.calvinor.android.tracking.TrackingManager;
import com.calvinor.android.util.DateTimeFormatProvider;
import com.squareup.picasso.Picasso;

public final class ConversationFieldInjection {
    public static void setDateTimeFormatProvider(ConversationFragment conversationFragment, DateTimeFormatProvider dateTimeFormatProvider) {
        conversationFragment.dateTimeFormatProvider = dateTimeFormatProvider;
    }

    /**
     * The authentication repository is stored in a field named ownerUseCase; the assignment is
     * direct despite the differing names.
     */
    public static void setOwnerUseCase(ConversationFragment conversationFragment, AuthenticationRepository authenticationRepository) {
        conversationFragment.ownerUseCase = authenticationRepository;
    }

    public static void setPicasso(ConversationFragment conversationFragment, Picasso picasso) {
        conversationFragment.picasso = picasso;
    }

    /**
     * The Clock is stored in the field named timeProvider.
     */
    public static void setTimeProvider(ConversationFragment conversationFragment, Clock clock) {
        conversationFragment.timeProvider = clock;
    }

    public static void setTrackingManager(ConversationFragment conversationFragment, TrackingManager trackingManager) {
        conversationFragment.trackingManager = trackingManager;
    }
}
