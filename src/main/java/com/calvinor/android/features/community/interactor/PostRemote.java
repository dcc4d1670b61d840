package com.calvinor.android.features.community.interactor;

import com.calvinor.android.common2.LocalizedList;
import com.calvinor.android.common2.LocalizedString;
import com.calvinor.android.common2.TextMap;

/**
 * Remote post operations that take localized text.
 */
public interface PostRemote {

    LocalizedList<String> fetchPosts(LocalizedString entity);


    TextMap createPost(LocalizedString entity);


    TextMap deletePost(LocalizedString post);
}
