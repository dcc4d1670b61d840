/*
 * Marker interface for the web tab's entry point, adding nothing to Action.
 */
package com.calvinor.android.features.webtab.api;

import com.calvinor.android.common3.Action;

public interface WebTabEntryPoint extends Action {
}
