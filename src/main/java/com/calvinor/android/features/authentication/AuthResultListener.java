package com.calvinor.android.features.authentication;

/**
 * Listens for an authentication result from a {@link SsoProviderPickerFragment}.
 */
public interface AuthResultListener {

    /**
     * Notify the listener of a result.
     *
     * @param fragment The {@link SsoProviderPickerFragment} that reports the result.
     */
    void onResult(final SsoProviderPickerFragment fragment);
}
