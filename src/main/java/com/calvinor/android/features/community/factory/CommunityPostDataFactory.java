/*
 * Assembles a Post.PostAdapter by passing eighteen adapters, drawn from shared converters and
 * adapter holders, to its constructor in a fixed order.
 */
package com.calvinor.android.features.community.factory;

import com.calvinor.android.db.converter.IdConverter;
import com.calvinor.android.db.converter.LocalizedStringConverter;
import com.calvinor.android.features.community.data.model.Post;

public final class CommunityPostDataFactory {

    public static final Post.PostAdapter createPostAdapter() {
        // Slots bind by position, and several take the same adapter. The LocalizedStringConverter
        // adapter fills five, IdConverter fills two and the localized document list adapter fills
        // two. Swapping two same-typed slots still compiles, yet each adapter then serves the
        // other field.
        return new Post.PostAdapter(
            LocalizedStringConverter.getAdapter(),
            IdConverter.getAdapter(),
            IdConverter.getAdapter(),
            LocalizedStringConverter.getAdapter(),
            LocalizedDocumentListAdaptersKt.getLocalizedDocumentListAdapter(),
            LocalizedDocumentListAdaptersKt.getLocalizedDocumentListAdapter(),
            LocalizedStringConverter.getAdapter(),
            DbLinkListAdaptersKt.getDbLinkListAdapter(),
            PostStatusAdaptersKt.getStatusAdapter(),
            StringListCodecKt.getStringListCodec(),
            LocalizedStringConverter.getAdapter(),
            PostTypeAdaptersKt.getTypeAdapter(),
            LocalizedStringConverter.getAdapter(),
            SingleValueAdaptersKt.getVoteDirectionAdapter(),
            TagLegacyListAdaptersKt.getTagLegacyListAdapter(),
            TagListAdaptersKt.getTagListAdapter(),
            StringListAdaptersKt.getStringListAdapter(),
            MentionDetailsListAdaptersKt.getMentionDetailsListAdapter()
        );

    }

}
