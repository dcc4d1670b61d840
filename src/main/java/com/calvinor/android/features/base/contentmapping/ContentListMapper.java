/*
 * Converts an API content-list tag into a content block, and the tag's selection type decides how
 * the list's items are sourced. A LIST tag becomes a query built from the tag's filter, featuring,
 * limit, metadata, sort and tag fields. A PICK tag becomes an explicit set of content ids. The
 * caller resolves the items and passes them in, and they are attached as given.
 */
package com.calvinor.android.features.base.contentmapping;

import com.calvinor.android.features.content.blocks.ContentBlock;
import com.calvinor.android.features.content.blocks.ContentItem;
import com.calvinor.android.features.content.blocks.ContentSource;
import com.calvinor.android.http.model.ApiProperties;
import com.calvinor.android.http.model.ApiContentTag;

import java.util.List;

public final class ContentListMapper {
    /**
     * Only the source description depends on the type; the content list is never read or filtered
     * here.
     */
    public static ContentBlock.ContentList toContentList(ApiContentTag.ContentList apiContentList, List<ContentItem> content) {
        ContentSource contentSource;
        if (apiContentList.getType() == ApiProperties.SelectionType.LIST) {
            contentSource = new ContentSource.Query(apiContentList.getCustomContentTypeIds(), apiContentList.getInstanceIds(), apiContentList.getAllInstancesSiblings(), apiContentList.getFeaturedOnly(), apiContentList.getOnlyFeatureFeeds(), apiContentList.getMaxNumber(), apiContentList.getMetadataId(), apiContentList.getSortOrder(), apiContentList.getTagIds());
        } else if (apiContentList.getType() == ApiProperties.SelectionType.PICK) {
            contentSource = new ContentSource.Pick(apiContentList.getContentIds());
        } else {
            // A null type also lands here and throws, because neither equality check can match it.
            throw new IllegalStateException("Unsupported ApiWidget.ContentList type:" + apiContentList.getType());
        }
        return new ContentBlock.ContentList(apiContentList.getId(), apiContentList.getTitle(), content, contentSource);
    }
}
