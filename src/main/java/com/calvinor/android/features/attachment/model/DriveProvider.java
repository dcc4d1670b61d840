/*
 * Lists three drive providers, each tied to a string resource id that getStringResId returns.
 * ProviderMapping gives them case numbers 1 to 3 in declaration order.
 */
package com.calvinor.android.features.attachment.model;

import androidx.annotation.StringRes;

import com.clarins.inside.android.R;

public enum DriveProvider {

    GOOGLE_DRIVE(R.string.ui_mediaPicker_provider_googleDrive),
    LUM_DRIVE(R.string.ui_mediaPicker_provider_lumDrive),
    MICROSOFT_ONE_DRIVE(R.string.ui_mediaPicker_provider_microsoftOneDrive);

    @StringRes
    private final int stringResId;

    DriveProvider(@StringRes int stringResId) {
        this.stringResId = stringResId;
    }

    @StringRes
    public final int getStringResId() {
        return stringResId;
    }
}
