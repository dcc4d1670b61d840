/*
 * Contract for a store of HighlightState values per FeatureType, with get, set and clear.
 * Listeners receive a FeatureType and are added and removed by reference.
 */
package com.calvinor.android.features.base.configuration;

import com.calvinor.android.features.base.model.FeatureType;
import com.calvinor.android.features.base.model.HighlightState;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public interface HighlightStore {
    void addHighlightListener(Function1<? super FeatureType, Unit> listener);

    void clear();

    HighlightState getHighlight(FeatureType featureType);

    void removeHighlightListener(Function1<? super FeatureType, Unit> listener);

    void setHighlight(FeatureType featureType, HighlightState state);
}
