package com.calvinor.android.common2;

import com.calvinor.android.http.model.ApiUser;

/** Formatter used to get the name of an {@link ApiUser}. */
public interface UserNameFormatter {

    /**
     * Builds the display name for the given user.
     */
    String format(final ApiUser apiUser);
}
