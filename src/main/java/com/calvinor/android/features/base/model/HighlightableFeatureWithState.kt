/*
 * Pairs a feature type with its highlight state as one value.
 */
package com.calvinor.android.features.base.model

data class HighlightableFeatureWithState(val feature: FeatureType, val state: HighlightState)
