/*
 * Maps each supported network to its display and tracking data: a lowercase key, a tracking name,
 * a tracking SocialNetwork value, and six Android resource ids for name text, two colors, two
 * icons and a dialog style. Callers pick a constant and read these values through plain getters;
 * nothing is computed or changed after construction.
 */
package com.calvinor.android.features.socialadvocacy.dashboard;

import com.clarins.inside.android.R;
import com.calvinor.android.tracking.SocialNetwork;

public enum SocialNetworkData {
    /**
     * Arguments are positional and six of them are int resource ids, so swapping two of them still
     * compiles; keep the constructor's order when editing or adding a constant.
     */
    LINKEDIN(
            "linkedin",
            "linkedin",
            SocialNetwork.LINKEDIN,
            R.string.linkedin_name,
            R.color.linkedIn_primary,
            R.color.linkedIn_primary_dark,
            R.drawable.ic_linked_in,
            R.drawable.ic_linkedin_box,
            R.style.LinkedInDialog
    ),
    TWITTER(
            "twitter",
            "twitter",
            SocialNetwork.TWITTER,
            R.string.twitter_name,
            R.color.twitter_primary,
            R.color.twitter_primary_dark,
            R.drawable.ic_twitter,
            R.drawable.ic_twitter_box,
            R.style.TwitterDialog
    ),
    INSTAGRAM(
        "instagram",
        "instagram",
        SocialNetwork.INSTAGRAM,
        R.string.instagram_name,
        R.color.instagram_primary,
        R.color.instagram_primary_dark,
        R.drawable.ic_instagram,
        R.drawable.ic_instagram_box,
        R.style.InstagramDialog
    );

    /**
     * All three constants pass the same string as key and trackingName, but they stay separate
     * fields read by separate getters.
     */
    private final String key;
    private final String trackingName;
    private final SocialNetwork network;
    /**
     * The remaining ints are resource ids from R, resolved against the app's resources by whoever
     * reads them.
     */
    private final int nameRes;
    private final int primaryColorRes;
    private final int primaryDarkColorRes;
    private final int iconRes;
    private final int boxIconRes;
    private final int styleRes;

    SocialNetworkData(String key, String trackingName, SocialNetwork network, int nameRes, int primaryColorRes, int primaryDarkColorRes, int iconRes, int boxIconRes, int styleRes) {
        this.key = key;
        this.trackingName = trackingName;
        this.network = network;
        this.nameRes = nameRes;
        this.primaryColorRes = primaryColorRes;
        this.primaryDarkColorRes = primaryDarkColorRes;
        this.iconRes = iconRes;
        this.boxIconRes = boxIconRes;
        this.styleRes = styleRes;
    }

    public final int getBoxIconRes() {
        return this.boxIconRes;
    }

    public final int getStyleRes() {
        return this.styleRes;
    }

    public final int getPrimaryColorRes() {
        return this.primaryColorRes;
    }

    public final int getPrimaryDarkColorRes() {
        return this.primaryDarkColorRes;
    }

    public final String getTrackingName() {
        return this.trackingName;
    }

    public final String getKey() {
        return this.key;
    }

    public final int getNameRes() {
        return this.nameRes;
    }

    public final int getIconRes() {
        return this.iconRes;
    }

    public final SocialNetwork getNetwork() {
        return this.network;
    }
}
