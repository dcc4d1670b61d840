/*
 * Maps an API link-list tag to a link-list content block, keeping its id and title and converting
 * every link with the shared link converter.
 */
package com.calvinor.android.features.base.contentmapping;

import com.calvinor.android.features.content.blocks.ContentBlock;
import com.calvinor.android.http.model.ApiContentTag;
import com.calvinor.android.util.collect.Collectors;
import com.calvinor.android.util.collect.Stream;
import com.calvinor.android.util.function.Function;

public final class ItemListMapper {
    static {
        // The converter instance is built here but not retained.
        new Function<ApiContentTag.LinkList, ContentBlock.LinkList>() {
            @Override
            public ContentBlock.LinkList apply(ApiContentTag.LinkList itemList) {
                return ItemListMapper.toItemList(itemList);
            }
        };
    }

    public static ContentBlock.LinkList toItemList(ApiContentTag.LinkList apiItemList) {
        // Links keep the order getLinks() returns, and they are gathered through the project's own
        // Stream and Collectors types, not java.util.stream.
        return new ContentBlock.LinkList(apiItemList.getId(), apiItemList.getTitle(), Stream.of(apiItemList.getLinks()).map(WidgetLinkMapper.CONVERTER).collect(Collectors.toList()));
    }
}
