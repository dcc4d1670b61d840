/*
 * View contract for a comment list screen: showComments with filter values, or showEmptyState.
 */
package com.calvinor.android.features.community;

import com.calvinor.android.features.community.post.FilterValue;
import com.calvinor.android.mvp.BaseView;

import java.util.List;

public interface SavePostCommentView extends BaseView {

    void showEmptyState();

    void showComments(List<FilterValue> comments);
}
