/*
 * Builds the column adapter bundle for DbCommunity by passing shared converters to
 * DbCommunity.Adapters in a fixed order. The LocalizedStringConverter adapter fills three of the
 * slots.
 */
package com.calvinor.android.features.community.factory;

import com.calvinor.android.db.converter.LocalizedStringConverter;
import com.calvinor.android.db.converter.TagListConverter;
import com.calvinor.android.features.community.data.model.DbCommunity;

public final class CommunityDataFactory {

    public static final DbCommunity.Adapters createAdapters() {
        // Arguments bind by position, so reordering them hands an adapter to the wrong field.
        return new DbCommunity.Adapters(
            LocalizedStringConverter.getAdapter(),
            DriveFolderAdaptersKt.getDriveFolderAdapter(),
            PostStatusAdaptersKt.getStatusListAdapter(),
            PostTypeAdaptersKt.getListAdapter(),
            TagListConverter.getConverter(),
            LocalizedStringConverter.getAdapter(),
            LocalizedStringConverter.getAdapter(),
            ModelJsonAdaptersKt.getCommunityAccessLevelAdapter()
        );
    }

}
