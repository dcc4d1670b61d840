/*
 * Converts localized strings between the parcelable model and the shared entity by passing the
 * translations map across, with null mapping to null in both directions.
 */
package com.calvinor.android.features.core.datasource;

import java.util.Map;

import com.calvinor.android.common2.LocalizedString;
import com.calvinor.android.features.core.data.model.LocalizedStringParcelable;

public final class ConfigMappersKt {
    public static final LocalizedString toEntity(LocalizedStringParcelable parcelable) {
        // A null parcelable maps to null; otherwise its translations map goes into a new
        // LocalizedString.
        return parcelable != null ? new LocalizedString(parcelable.getTranslations()) : null;
    }

    public static final LocalizedStringParcelable toModel(LocalizedString localizedString) {
        // Null input, or a string whose translations map is null, both yield null.
        if (localizedString != null) {
            Map<String, String> map = localizedString.getTranslations();
            if (map != null) {
                return new LocalizedStringParcelable(map);
            }
        }
        return null;
    }
}
