/*
 * Wraps the IdConverter adapter in a PostShare.PostShareAdapter, the only argument that
 * constructor receives here.
 */
package com.calvinor.android.features.community.factory;

import com.calvinor.android.db.converter.IdConverter;
import com.calvinor.android.features.community.data.model.PostShare;

public final class CommunityMembershipFactory {

    public static final PostShare.PostShareAdapter createPostShareAdapter() {
        return new PostShare.PostShareAdapter(
            IdConverter.getAdapter()
        );
    }
}
