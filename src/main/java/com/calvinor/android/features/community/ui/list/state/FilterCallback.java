/*
 * Adds no members to Action and serves only as a distinct subtype of it.
 */
package com.calvinor.android.features.community.ui.list.state;

import com.calvinor.android.common3.Action;

public interface FilterCallback extends Action {

}
