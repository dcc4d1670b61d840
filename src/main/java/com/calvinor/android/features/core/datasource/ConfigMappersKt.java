package com.calvinor.android.features.core.datasource;

import java.util.Map;

import com.calvinor.android.common2.LocalizedString;
import com.calvinor.android.features.core.data.model.LocalizedStringParcelable;

public final class ConfigMappersKt {
    /**
     * Null in gives null out; the translations map is passed through as returned.
     */
    public static final LocalizedString toEntity(LocalizedStringParcelable $this$toEntity) {
        return $this$toEntity != null ? new LocalizedString($this$toEntity.getTranslations()) : null;
    }

    public static final LocalizedStringParcelable toModel(LocalizedString $this$toModel) {
        // Null input, or a receiver whose translations map is null, both yield null.
        if ($this$toModel != null) {
            Map<String, String> map = $this$toModel.getTranslations();
            if (map != null) {
                return new LocalizedStringParcelable(map);
            }
        }
        return null;
    }
}
