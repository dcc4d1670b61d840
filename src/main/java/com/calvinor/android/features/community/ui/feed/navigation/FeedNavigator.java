/*
 * Marks feed navigation as an Action type, adding no members of its own.
 */
package com.calvinor.android.features.community.ui.feed.navigation;

import com.calvinor.android.common3.Action;

public interface FeedNavigator extends Action {
}
