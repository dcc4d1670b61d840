package com.calvinor.android.packages;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.calvinor.android.util.FeatureFlags;

/**
 * Utilities for checking the state of android packages.
 */
public final class PackageChecks {

    /**
     * Check if an android package is enabled.
     *
     * @param context a context to obtain a PackageManager.
     * @param packageId the package id to check
     * @return {@code true} if the package exist and is enabled, {@code false} otherwise.
     */
    public static boolean isPackageEnabled(Context context, String packageId) {
        PackageManager pm = context.getPackageManager();
        try {
            FeatureFlags.isNougatOrLater();
            final PackageInfo packageInfo = pm.getPackageInfo(packageId, 513);
            if (packageInfo == null) {
                return false;
            }
            final ApplicationInfo applicationInfo = packageInfo.applicationInfo;
            // The package counts as enabled only if it has an ApplicationInfo and that info is
            // marked enabled. A missing info counts as disabled.
            return applicationInfo != null && applicationInfo.enabled;
        } catch (PackageManager.NameNotFoundException ignored) {
            return false;
        }
    }
}
