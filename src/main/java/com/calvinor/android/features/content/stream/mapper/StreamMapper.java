/*
 * Turns stream data into ContentList objects from two sources: an ApiStream from the server or the
 * current row of a database Cursor. Both paths read an ApiStreamConfiguration for id, label and
 * view mode, and share toViewMode to choose the layout. Only the server path fills items, and only
 * the cursor path sets the page size. streamMapper wraps fromApiStream for use with Stream.map.
 */
package com.calvinor.android.features.content.stream.mapper;

import android.database.Cursor;

import com.calvinor.android.features.content.blocks.ContentItem;
import com.calvinor.android.features.content.blocks.ContentList;
import com.calvinor.android.http.model.ApiContent;
import com.calvinor.android.http.model.ApiStream;
import com.calvinor.android.http.model.ApiStreamConfiguration;
import com.calvinor.android.http.model.WidgetLayout;
import com.calvinor.android.provider.converters.StreamConfigurationMapperKt;
import com.calvinor.android.util.CollectionUtils;
import com.calvinor.android.util.collect.Collectors;
import com.calvinor.android.util.collect.Stream;
import com.calvinor.android.util.function.Function;

import java.util.Collections;
import java.util.List;

public final class StreamMapper {

    public static Function<ApiStream, ContentList> streamMapper() {
        return new Function<ApiStream, ContentList>() {
            @Override
            public ContentList apply(ApiStream input) {
                return fromApiStream(input);
            }
        };
    }

    /**
     * apiStream and its configuration must be non-null, because their getters are called without
     * checks.
     */
    public static ContentList fromApiStream(ApiStream apiStream) {
        ApiStreamConfiguration configuration = apiStream.getConfiguration();
        List<ApiContent> apiContents = apiStream.getContents();
        // An empty contents list yields Collections.emptyList(). Otherwise each ApiContent goes
        // through ContentMapper.apiContentMapper(), which builds a ContentItem with a null
        // instance, into an unmodifiable list. For example, three contents give three items, none
        // with an instance.
        List<ContentItem> items = CollectionUtils.isEmpty(apiContents)
            ? Collections.<ContentItem>emptyList()
            : Stream.of(apiContents).map(ContentMapper.apiContentMapper()).collect(Collectors.toUnmodifiableList());

        // setPageSize is not called here, unlike in fromCursor.
        return ContentList
            .builder()
            .setId(configuration.getId())
            .setLabel(configuration.getLabel())
            .setLayout(toViewMode(configuration.getViewMode()))
            .setItems(items)
            .build();
    }

    /**
     * A null view mode falls back to LIST. SPOTLIGHT and LIST map to the layout of the same name,
     * and any other WidgetLayout constant throws IllegalArgumentException with that constant in
     * the message. Adding a new constant therefore needs a case here.
     */
    private static ContentList.ContentLayout toViewMode(WidgetLayout apiViewMode) {
        if (apiViewMode == null) {
            return ContentList.ContentLayout.LIST;
        }

        switch (apiViewMode) {
            case SPOTLIGHT:
                return ContentList.ContentLayout.SPOTLIGHT;
            case LIST:
                return ContentList.ContentLayout.LIST;
            default:
                throw new IllegalArgumentException(
                    "mapViewMode(apiViewMode=" +
                    apiViewMode +
                    ") is called with an unmanaged ApiViewMode"
                );
        }
    }

    /**
     * Reads the configuration from the cursor's current row. The page size comes from
     * contentLimit, and no items are set.
     */
    public static ContentList fromCursor(Cursor cursor) {
        ApiStreamConfiguration configuration = StreamConfigurationMapperKt.toApiStreamConfiguration(
            cursor
        );
        return ContentList
            .builder()
            .setPageSize(configuration.getContentLimit())
            .setId(configuration.getId())
            .setLabel(configuration.getLabel())
            .setLayout(toViewMode(configuration.getViewMode()))
            .build();
    }
}
