package com.calvinor.android.features.attachment.mapper;

import com.calvinor.android.features.attachment.model.DriveProvider;
import com.calvinor.android.http.model.Provider;

/** Ordinal lookup tables for switches over {@link Provider} and {@link DriveProvider}. */
public final class ProviderMapping {
    /**
     * Ordinal to case number for Provider; any constant left unmapped reads 0.
     */
    public static final int[] $EnumSwitchMapping$0 = new int[Provider.values().length];
    public static final int[] $EnumSwitchMapping$1;

    static {
        $EnumSwitchMapping$0[Provider.GOOGLE_DRIVE.ordinal()] = 1;
        $EnumSwitchMapping$0[Provider.LUM_DRIVE.ordinal()] = 2;
        $EnumSwitchMapping$0[Provider.MICROSOFT_ONE_DRIVE.ordinal()] = 3;
        // DriveProvider uses the same numbering as Provider.
        $EnumSwitchMapping$1 = new int[DriveProvider.values().length];
        $EnumSwitchMapping$1[DriveProvider.GOOGLE_DRIVE.ordinal()] = 1;
        $EnumSwitchMapping$1[DriveProvider.LUM_DRIVE.ordinal()] = 2;
        $EnumSwitchMapping$1[DriveProvider.MICROSOFT_ONE_DRIVE.ordinal()] = 3;
    }
}
