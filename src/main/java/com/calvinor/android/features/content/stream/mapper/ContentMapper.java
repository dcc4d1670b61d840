package com.calvinor.android.features.content.stream.mapper;

import android.database.Cursor;

import com.calvinor.android.cursor.CursorReader;
import com.calvinor.android.database.filter.CursorMapper;
import com.calvinor.android.features.content.blocks.ContentItem;
import com.calvinor.android.features.core.data.model.ApiInstance;
import com.calvinor.android.http.model.ApiContent;
import com.calvinor.android.provider.converters.ContentCursorMappingKt;
import com.calvinor.android.provider.converters.InstanceCursorKt;
import com.calvinor.android.util.function.Function;

/**
 * Converts stored rows and server responses into ContentItem objects for the content stream.
 */
public final class ContentMapper {

    /**
     * Returns a local cursor mapper that can transform a cursor into a ContentItem instance
     *
     * @return a cursor mapper to map to content
     */
    public static CursorMapper<ContentItem> cursorMapper() {
        return ContentMapper::fromCursor;
    }

    /**
     * Returns an API mapper that can transform an ApiContent instance into a ContentItem instance
     *
     * @return an api mapper to map content
     */
    public static Function<ApiContent, ContentItem> apiContentMapper() {
        return new Function<ApiContent, ContentItem>() {
            @Override
            public ContentItem apply(ApiContent input) {
                return fromApiContent(input);
            }
        };
    }

    /**
     * Maps a database row to a ContentItem object.
     *
     * @param cursor Cursor pointing to a database row.
     * @return the newly created ContentItem object
     */
    public static ContentItem fromCursor(Cursor cursor) {
        // The content fields are always read. The instance fields are read only when the row
        // carries an instance id.
        ApiContent apiContent = ContentCursorMappingKt.cursorToApiContent(cursor);

        // Maps the instance if available
        int instanceColumn = cursor.getColumnIndex("instance_id");
        ApiInstance instance = null;
        if (CursorReader.readHasValue(cursor, instanceColumn)) {
            instance = InstanceCursorKt.cursorToApiInstance(cursor);
        }

        // The instance stays null when the row has no instance id.
        return new ContentItem(apiContent, instance);
    }

    /**
     * Maps a server response to a ContentItem object.
     *
     * @param apiContent Response from the server.
     * @return the newly created ContentItem object
     */
    public static ContentItem fromApiContent(final ApiContent apiContent) {
        // Server responses never carry an instance here, so the item is built without one.
        return new ContentItem(apiContent, null);
    }
}
