/*
 * Marker type for the explore feature's entry action; it adds nothing to Action.
 */
package com.calvinor.android.features.explore.di;

import com.calvinor.android.common3.Action;

public interface ExploreEntryPoint extends Action {}
