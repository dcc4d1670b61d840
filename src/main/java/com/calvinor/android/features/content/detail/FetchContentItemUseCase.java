/*
 * Loads one content item by id from the data source, together with its instance when there is one,
 * and reports it through the success callback. run reads the id, and loadContentItem queries a
 * cursor limited to ContentItemColumns. The first row is mapped to an ApiContent and an optional
 * ApiInstance, which are wrapped in a ContentItem. A missing row is still reported as success,
 * with a null item.
 */
package com.calvinor.android.features.content.detail;

import android.database.Cursor;

import com.calvinor.android.cursor.ColumnCursor;
import com.calvinor.android.cursor.CursorReader;
import com.calvinor.android.cursor.CursorUtils;
import com.calvinor.android.features.content.blocks.ContentItem;
import com.calvinor.android.features.content.di.ContentDataSource;
import com.calvinor.android.features.core.data.model.ApiInstance;
import com.calvinor.android.http.model.ApiContent;
import com.calvinor.android.provider.converters.ContentCursorMappingKt;
import com.calvinor.android.usecase.BaseTask;
import com.calvinor.android.usecase.SimpleTask;

public final class FetchContentItemUseCase
        extends SimpleTask<FetchContentItemUseCase.ContentItemRequestValues,
                FetchContentItemUseCase.ContentItemResponseValues> {

    /**
     * Typed callback base, so callers can receive ContentItemResponseValues without repeating the
     * generic type.
     */
    public static abstract class ContentItemCallback
            extends DefaultCallback<ContentItemResponseValues> {}

    public static final class ContentItemRequestValues implements SimpleRequestValues {
        private final String id;

        public ContentItemRequestValues(String id) {
            this.id = id;
        }

        /**
         * Private, yet run can call it because nested members are visible to the enclosing class.
         */
        private String getId() {
            return id;
        }
    }

    public static final class ContentItemResponseValues implements BaseTask.ResponseValues {

        /**
         * Null when the query matched no row.
         */
        private final ContentItem item;

        public ContentItemResponseValues(ContentItem item) {
            this.item = item;
        }

        public ContentItem getItem() {
            return item;
        }
    }

    /**
     * Projection passed to queryMatching. It must include content_id and instance_id, which
     * loadContentItem looks up by name; Cursor.getColumnIndex returns -1 for a column the cursor
     * lacks.
     */
    private interface ContentItemColumns {
        String[] COLUMNS = {
                "content_id",
                "content_author_id",
                "content_author_customer_id",
                "content_author_google_profile",
                "content_author_email",
                "content_author_first_name",
                "content_author_full_name",
                "content_author_lang",
                "content_author_last_name",
                "content_can_mark_relevant",
                "content_comments_count",
                "content_custom_content_type_details",
                "content_excerpt",
                "content_has_comment_widget",
                "content_instance_id",
                "content_is_liked",
                "content_is_shareable",
                "content_likes_count",
                "content_link",
                "content_publication_date",
                "content_tag_uuids",
                "content_template",
                "content_thumbnail",
                "content_title",
                "content_type",
                "content_url",
                "content_writer_id",
                "content_writer_customer_id",
                "content_writer_google_profile",
                "content_writer_email",
                "content_writer_first_name",
                "content_writer_full_name",
                "content_writer_lang",
                "content_writer_last_name",
                "instance_id",
                "instance_customer_id",
                "instance_name",
                "instance_title"
        };
    }

    private final ContentDataSource dataSource;

    public FetchContentItemUseCase(ContentDataSource dataSource,
            ContentItemRequestValues requestValues) {
        super(requestValues);
        this.dataSource = dataSource;
    }

    @Override
    protected void run(ContentItemRequestValues requestValues) {
        String id = requestValues.getId();

        // Never fails on its own: a null from loadContentItem is passed on as a successful, empty
        // response.
        ContentItem response = loadContentItem(id);
        notifySuccess(new ContentItemResponseValues(response));
    }

    private ContentItem loadContentItem(String id) {
        // Try-with-resources closes the cursor on every path, including the return inside the
        // block, so all mapping must finish before the block exits.
        try (Cursor cursor = dataSource.queryMatching(id, ContentItemColumns.COLUMNS)) {
            if (CursorUtils.moveToFirst(cursor)) {
                // The ColumnCursor is keyed on the content id column. Both the content mapping and
                // the instance mapping read from this same wrapper while it sits on the first row.
                int columnIndex = cursor.getColumnIndex("content_id");
                ColumnCursor columnCursor = new ColumnCursor(cursor, columnIndex);
                ApiContent content = ContentCursorMappingKt.cursorToApiContent(columnCursor);
                // The instance is mapped only when instance_id holds a value, with false as the
                // fallback. Otherwise the item gets a null instance.
                ApiInstance instance =
                        CursorReader.readHasValueOrDefault(
                                columnCursor,
                                "instance_id",
                                false
                        ) ? ApiInstance.CURSOR_MAPPER.map(columnCursor) : null;
                return new ContentItem(content, instance);
            }
        }
        // Reached when moveToFirst reports no row; the cursor is already closed at this point.
        return null;
    }
}
