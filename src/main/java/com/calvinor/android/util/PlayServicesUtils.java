package com.calvinor.android.util;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.common.e_2;

/**
 * Utility class for {@link com.google.android.gms.common.e_2}
 */
public final class PlayServicesUtils {

    public static int getPlayServicesStatus(Context context) {
        e_2 googleApiAvailability = e_2.m();
        return googleApiAvailability.g(context);
    }

    public static void showErrorDialog(final Activity activity) {
        // Posted to the UI thread because dialogs must be shown from the main thread.
        activity.runOnUiThread(() -> {
            e_2 googleAPI = e_2.m();
            googleAPI.n(activity);
        });
    }

}
