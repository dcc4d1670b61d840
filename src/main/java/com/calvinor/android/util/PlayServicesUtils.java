/*
 * Wraps GoogleApiAvailability: one method returns the Play services status code for a context, and
 * the other asks the platform on the UI thread to make Play services available for an activity.
 */
package com.calvinor.android.util;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.common.GoogleApiAvailability;

/**
 * Utility class for {@link com.google.android.gms.common.GoogleApiAvailability}
 */
public final class PlayServicesUtils {

    public static int getPlayServicesStatus(Context context) {
        GoogleApiAvailability googleApiAvailability = GoogleApiAvailability.getInstance();
        return googleApiAvailability.isGooglePlayServicesAvailable(context);
    }

    /**
     * Posting through runOnUiThread lets callers invoke this from any thread.
     */
    public static void showErrorDialog(final Activity activity) {
        activity.runOnUiThread(() -> {
            GoogleApiAvailability googleAPI = GoogleApiAvailability.getInstance();
            googleAPI.makeGooglePlayServicesAvailable(activity);
        });
    }

}
