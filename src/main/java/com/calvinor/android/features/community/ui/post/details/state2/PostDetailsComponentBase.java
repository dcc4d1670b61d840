/*
 * Marker interface that extends Action without adding any members.
 */
package com.calvinor.android.features.community.ui.post.details.state2;

import com.calvinor.android.common3.Action;

public interface PostDetailsComponentBase extends Action {
}
