/*
 * Loads every stream configuration with its contents from one query and reports them as a list of
 * ContentLists. run wraps the query cursor in a ColumnCursor on the stream id, and each section's
 * cursor is in turn wrapped on the content id. contentListMapper builds each list's fields with
 * StreamMapper, then fills its items from that section, capped at the stream's page size. An empty
 * query gives a successful empty list.
 */
package com.calvinor.android.features.content.detail;

import android.database.Cursor;

import com.calvinor.android.cursor.ColumnCursor;
import com.calvinor.android.cursor.CursorRowSet;
import com.calvinor.android.cursor.CursorUtils;
import com.calvinor.android.database.filter.CursorFilter;
import com.calvinor.android.database.filter.CursorMapper;
import com.calvinor.android.features.content.blocks.ContentItem;
import com.calvinor.android.features.content.blocks.ContentList;
import com.calvinor.android.features.content.stream.mapper.ContentMapper;
import com.calvinor.android.features.content.stream.mapper.StreamMapper;
import com.calvinor.android.features.content.di.ContentDataSource;
import com.calvinor.android.usecase.BaseTask;
import com.calvinor.android.usecase.SimpleTask;

import java.util.Collections;
import java.util.List;

public final class FetchStreamContentListsUseCase
        extends SimpleTask<FetchStreamContentListsUseCase.ContentListsRequestValues,
                FetchStreamContentListsUseCase.ContentListsResponseValues> {

    /**
     * Typed callback base for receiving ContentListsResponseValues.
     */
    public static abstract class ContentListsCallback
            extends DefaultCallback<ContentListsResponseValues> {}

    /**
     * The query takes no input, so the request carries nothing.
     */
    public static final class ContentListsRequestValues implements SimpleRequestValues {}

    public static final class ContentListsResponseValues implements BaseTask.ResponseValues {

        private final List<ContentList> contentLists;

        public ContentListsResponseValues(List<ContentList> list) {
            this.contentLists = list;
        }

        public List<ContentList> getContentLists() {
            return contentLists;
        }
    }

    /**
     * Projection for queryColumns. It must contain stream_configuration_id and content_id, which
     * run and the mapper look up by name.
     */
    private interface StreamConfigurationColumns {
        String[] COLUMNS = {
            "stream_configuration_id",
            "stream_configuration_content_limit",
            "stream_configuration_creation_date",
            "stream_configuration_label",
            "stream_configuration_priority",
            "stream_configuration_view_mode",
            "content_id",
            "content_can_mark_relevant",
            "content_comments_count",
            "content_type",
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
            "content_thumbnail",
            "content_title",
            "content_url",
            "instance_id",
            "instance_customer_id",
            "instance_name",
            "instance_title"
        };
    }

    /**
     * The data source is only stored here; nothing is queried until run executes.
     */
    public FetchStreamContentListsUseCase(ContentDataSource dataSource,
            ContentListsRequestValues requestValues) {
        super(requestValues);
        this.dataSource = dataSource;
    }

    /**
     * Returns a mapper that turns one stream row into a ContentList. When the row comes through a
     * ColumnCursor, the mapper also fills the list's items from that row's section cursor.
     */
    private static CursorMapper<ContentList> contentListMapper() {
        return (final Cursor cursor) -> {
                    ContentList contentList = StreamMapper.fromCursor(cursor);
                    // Only a ColumnCursor offers a section cursor. Any other cursor yields the
                    // ContentList exactly as StreamMapper built it.
                    if (cursor instanceof ColumnCursor) {
                        // For the cursor built in run, this reaches the overridden
                        // getSectionCursor, so streamCursor is a ColumnCursor on content_id.
                        final Cursor streamCursor = ((ColumnCursor) cursor).getSectionCursor();
                        final int columnIndex = streamCursor
                                .getColumnIndex("content_id");
                        CursorRowSet rows = CursorRowSet.of(streamCursor);
                        rows.filter(columnIndex, CursorFilter.NOT_NULL);
                        // Caps the mapped contents at the stream's page size. For example, a page
                        // size of 5 keeps at most 5 items, however many content rows the section
                        // has.
                        rows.limit(contentList.getPageSize());
                        List<ContentItem> mapped = rows.map(ContentMapper.cursorMapper());
                        // The mapper closes the section cursor it obtained. The outer query cursor
                        // is closed separately by run's try-with-resources.
                        streamCursor.close();
                        ContentList.ContentListBuilder builder = contentList.toBuilder();
                        builder.setItems(mapped);
                        contentList = builder.build();
                    }
                    return contentList;
                };
    }

    /**
     * Set once in the constructor and read only by run.
     */
    private final ContentDataSource dataSource;

    @Override
    protected void run(ContentListsRequestValues requestValues) {
        // The query cursor is closed only after every section has been mapped, so all mapping
        // happens inside this block.
        try (Cursor cursor = dataSource.queryColumns(StreamConfigurationColumns.COLUMNS)) {
            // No rows means success with an empty list, not an error and not null.
            if (CursorUtils.isEmpty(cursor)) {
                notifySuccess(new ContentListsResponseValues(Collections.emptyList()));
            } else {
                int columnIndex =
                        cursor.getColumnIndex("stream_configuration_id");
                // Kept final so the anonymous subclass below can use it when it wraps each section
                // cursor.
                final int contentIndex = cursor.getColumnIndex("content_id");
                // Each stream row exposes its content rows through a cursor grouped on the content id.
                CursorRowSet rows = CursorRowSet.of(new ColumnCursor(cursor, columnIndex) {
                    @Override
                    public Cursor getSectionCursor() {
                        // The parent's section cursor is wrapped, not copied; contentListMapper
                        // closes the wrapper after use.
                        final Cursor parent = super.getSectionCursor();
                        return new ColumnCursor(parent, contentIndex);
                    }
                });
                // Rows whose stream id is null are dropped before mapping, so each mapped entry
                // has a stream configuration id.
                rows.filter(columnIndex, CursorFilter.NOT_NULL);
                List<ContentList> lists = rows.map(contentListMapper());
                notifySuccess(new ContentListsResponseValues(lists));
            }
        }
    }
}
