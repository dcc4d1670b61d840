package com.calvinor.android.features.community;

import com.calvinor.android.features.community.post.PostType;

import java.util.List;

/**
 * The post type picker as its presenter sees it.
 */
public interface PostTypeSelectorViewContract {

    /** Whether the view exists, so that updates may be pushed to it. */
    boolean isActive();

    void setPostTypes(List<PostType> postTypes);

    /** The community allows no post type. */
    void showEmpty();
}
