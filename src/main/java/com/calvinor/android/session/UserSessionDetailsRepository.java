package com.calvinor.android.session;

import javax.inject.Inject;

/**
 * Details of the signed-in user's session, handed to the save-post view model by the application
 * component. No caller reads a member of it yet, so it holds none.
 */
public final class UserSessionDetailsRepository {

    @Inject
    public UserSessionDetailsRepository() {
    }
}
