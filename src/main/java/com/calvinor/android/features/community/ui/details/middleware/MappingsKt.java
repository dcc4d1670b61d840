/*
 * Converts community data into analytics values: a drive folder's provider type becomes an
 * AnalyticsEvent.DriveType, and a CommunityVisibility becomes a lowercase text label. Each public
 * method hands off to a private switch over the enum. A constant that the switch does not list
 * reaches the default branch and throws NoWhenBranchMatchedException instead of returning a value.
 */
package com.calvinor.android.features.community.ui.details.middleware;

import androidx.annotation.NonNull;

import com.calvinor.android.features.community.images.CommunityVisibility;
import com.calvinor.android.features.community.post.DriveFolder;
import com.calvinor.android.tracking.AnalyticsEvent;

import kotlin.NoWhenBranchMatchedException;

public final class MappingsKt {

    /**
     * Maps the provider of a drive folder to its analytics drive type; Lum Drive has none.
     */
    public static final AnalyticsEvent.DriveType toDriveProvider(@NonNull DriveFolder driveFolder) {
        return MappingsKt.mapDriveProvider(driveFolder);
    }

    /**
     * Maps a CommunityVisibility to its matching label, or null for a null visibility.
     */
    public static final String toVisibilityLabel(CommunityVisibility visibility) {
        return visibility == null ? null : mapVisibilityLabel(
                visibility);
    }

    private static final AnalyticsEvent.DriveType mapDriveProvider(DriveFolder driveFolder) {
        // A null provider type makes the switch itself throw a NullPointerException before any
        // case is matched.
        switch (driveFolder.getProviderType()) {
            case GOOGLE_DRIVE:
                return AnalyticsEvent.DriveType.GOOGLE_DRIVE;
            case LUM_DRIVE:
                // Callers get null for this provider, so whatever receives the result must accept
                // null.
                return null;
            case MICROSOFT_ONE_DRIVE:
                return AnalyticsEvent.DriveType.MICROSOFT_DRIVE;
            default:
                // Any provider constant added later without a case here fails at runtime instead
                // of being mapped silently.
                throw new NoWhenBranchMatchedException();
        }
    }

    /**
     * Only ever called with a non-null visibility, because toVisibilityLabel handles null before
     * delegating.
     */
    private static final String mapVisibilityLabel(CommunityVisibility visibility) {
        switch (visibility) {
            case OPEN:
                return "open";
            case SECRET:
                return "secret";
            case MEMBERS_ONLY_CONTRIBUTION:
                // This is the only label that differs from its constant's name; OPEN, SECRET and
                // PRIVATE map to their own names in lowercase.
                return "comment only";
            case PRIVATE:
                return "private";
            default:
                throw new NoWhenBranchMatchedException();
        }
    }
}
