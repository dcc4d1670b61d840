package com.calvinor.android.features.socialadvocacy.mapper;

import com.calvinor.android.http.model.ShareContentType;

// Maps each content type to its branch index in a when expression.
public final class ShareContentTypeMapping {
    /**
     * Indexed by ordinal and filled when the class loads. Any type other than LINK or IMAGES keeps
     * the default value 0.
     */
    public static final int[] $EnumSwitchMapping$0 = new int[ShareContentType.values().length];

    static {
        $EnumSwitchMapping$0[ShareContentType.LINK.ordinal()] = 1;
        $EnumSwitchMapping$0[ShareContentType.IMAGES.ordinal()] = 2;
    }
}
