/*
 * Builds the post type selector presenter from a session repository and a community list manager,
 * returning a new instance typed as its contract on each call.
 */
package com.calvinor.android.features.community;

import com.calvinor.android.features.authentication.login.AuthenticationRepository;
import com.calvinor.android.features.community.interactor.CommunityListManager;

public class PostTypeSelectorPresenterFactory {

    PostTypeSelectorPresenterContract createPresenter(
            AuthenticationRepository userSession,
            CommunityListManager postTypeStore) {
        return new PostTypeSelectorPresenter(userSession, postTypeStore);
    }

}
