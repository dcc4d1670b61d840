/*
 * Marker interface that adds no members to Action; it gives the save-post action's dependencies a
 * type of their own.
 */
package com.calvinor.android.features.community.savepost.action;

import com.calvinor.android.common3.Action;

public interface SavePostDependencies extends Action {
}
