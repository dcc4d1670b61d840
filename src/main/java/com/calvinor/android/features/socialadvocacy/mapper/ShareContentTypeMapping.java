package com.calvinor.android.features.socialadvocacy.mapper;

import com.calvinor.android.http.model.MediaType;

// Maps each content type to its branch index in a when expression.
public final class ShareContentTypeMapping {
    /**
     * Indexed by ordinal and filled when the class loads. Any type other than LINK or IMAGES keeps
     * the default value 0.
     */
    public static final int[] $EnumSwitchMapping$0 = new int[MediaType.values().length];

    static {
        $EnumSwitchMapping$0[MediaType.LINK.ordinal()] = 1;
        $EnumSwitchMapping$0[MediaType.IMAGES.ordinal()] = 2;
    }
}
