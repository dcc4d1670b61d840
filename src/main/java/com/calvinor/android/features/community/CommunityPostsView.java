/*
 * View contract for a screen that receives a list of filter chips to display through showPosts.
 */
package com.calvinor.android.features.community;

import com.calvinor.android.features.community.post.FilterChip;
import com.calvinor.android.mvp.BaseView;

import java.util.List;

public interface CommunityPostsView extends BaseView {

  void showPosts(List<FilterChip> communities);

}
