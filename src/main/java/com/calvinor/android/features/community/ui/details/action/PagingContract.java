/*
 * Marker interface that adds no members, so any implementer is also an Action.
 */
package com.calvinor.android.features.community.ui.details.action;

import com.calvinor.android.common3.Action;

public interface PagingContract extends Action {
}
