package com.calvinor.android.features.community.factory;

import com.calvinor.android.db.converter.DateTimeConverters;
import com.calvinor.android.db.converter.LocalizedStringConverter;
import com.calvinor.android.features.community.data.model.Post;

/**
 * Builds the adapter set used to map Post rows.
 */
public final class CommunityPostDataFactory {

    public static final Post.PostAdapter createPostAdapter() {
        // Eighteen positional adapters in constructor order; repeated types (localized strings,
        // instants, document lists) make a swapped argument compile silently, so reorder only
        // together with Post.PostAdapter.
        return new Post.PostAdapter(
            LocalizedStringConverter.getAdapter(),
            DateTimeConverters.getInstantAdapter(),
            DateTimeConverters.getInstantAdapter(),
            LocalizedStringConverter.getAdapter(),
            LocalizedDocumentListAdapters.getAdapter(),
            LocalizedDocumentListAdapters.getAdapter(),
            LocalizedStringConverter.getAdapter(),
            DbLinkListAdapters.getAdapter(),
            PostStatusAdapters.getStatusAdapter(),
            StringListCodec.getAdapter(),
            LocalizedStringConverter.getAdapter(),
            PostTypeAdapters.getTypeAdapter(),
            LocalizedStringConverter.getAdapter(),
            SingleValueAdapters.getAdapter(),
            TagLegacyListAdapters.getAdapter(),
            TagListAdapters.getAdapter(),
            StringListAdapters.getAdapter(),
            MentionDetailsListAdapters.getAdapter()
        );

    }

}
