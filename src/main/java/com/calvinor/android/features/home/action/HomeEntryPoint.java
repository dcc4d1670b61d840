/*
 * Marker type for the home feature's entry action; it adds nothing to Action.
 */
package com.calvinor.android.features.home.action;

import com.calvinor.android.common3.Action;

public interface HomeEntryPoint extends Action {}
