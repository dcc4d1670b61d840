/*
 * Turns one content response into the provider operations that bring the stored contents, users
 * and content widgets in line with it. buildOperations first reads what is already stored: all
 * content ids, all user ids, and the widget ids of the response's content. It then takes the
 * response's author id and widget tag ids. Membership in those lists decides, row by row, between
 * insert, update and delete. The built list is returned to BaseBatchUpdate, and every query runs
 * through the resolver passed to the constructor.
 */
package com.calvinor.android.sync.batch;

import android.content.ContentProviderOperation;
import android.content.ContentResolver;
import android.database.Cursor;

import com.calvinor.android.cursor.CursorRowSet;
import com.calvinor.android.cursor.CursorUtils;
import com.calvinor.android.http.model.ApiContent;
import com.calvinor.android.http.model.ApiContentTag;
import com.calvinor.android.http.model.ApiUser;
import com.calvinor.android.http.model.response.ApiContentResponse;
import com.calvinor.android.provider.converters.ProviderOperations;
import com.calvinor.android.provider.tables.ContentWidgetsTable;
import com.calvinor.android.provider.tables.ContentsTable;
import com.calvinor.android.provider.tables.UsersTable;
import com.calvinor.android.util.collect.Collectors;
import com.calvinor.android.util.collect.Stream;
import com.calvinor.android.util.function.Consumer;
import com.calvinor.android.util.function.Predicate;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Creates content-specific batch operations to apply an update to our content provider.
 */
public final class ContentBatchBuilder extends BaseBatchUpdate<ApiContentResponse> {

    /**
     * Single-column projections for the id lookups. Interface fields are implicitly static final,
     * so each array is shared by every call.
     */
    private interface ContentIdProjection {
        String [] columns = {"content_id"};
    }

    private interface UserIdProjection {
        String [] columns = {"user_id"};
    }

    private interface WidgetIdProjection {
        String [] columns = {"content_widget_id"};
    }

    public ContentBatchBuilder(final ContentResolver resolver) {
        super(resolver);
    }

    /**
     * Yields the resolved id of the content's author, or an empty list when there is no author.
     * buildOperations uses it to keep a writer who is also the author from getting a second user
     * operation.
     */
    private List<String> getUserIds(final ApiContentResponse response) {
        final ApiUser author = response.getContent().getAuthor();
        if (author == null) {
            return Collections.emptyList();
        }
        return Collections.singletonList(author.getResolvedId());
    }

    /**
     * Reads every stored content id, not only the response's, so the insert-or-update choice is a
     * plain list lookup. When the cursor has no first row the result is empty and every content
     * counts as new.
     */
    private List<String> getPreviousContentIds() {
        try (final Cursor cursor = getResolver().query(ContentsTable.rawUri(), ContentIdProjection.columns, null, null, null)) {
            if (!CursorUtils.moveToFirst(cursor)) {
                return Collections.emptyList();
            }

            // The index is looked up by column name instead of assuming 0, so it stays correct if
            // the projection changes.
            final int idIndex = cursor.getColumnIndex("content_id");
            return CursorRowSet.of(cursor).asList(idIndex);
        }
    }

    /**
     * Returns the stored widget ids whose content id equals the argument, which is bound as a
     * selection argument. The list is empty when nothing matches.
     */
    private List<String> getPreviousWidgetIds(final String contentId) {
        final String selection = "content_widget_content_id= ?";
        final String [] selectionArgs = { contentId };

        try (final Cursor cursor = getResolver().query(ContentWidgetsTable.rawUri(), WidgetIdProjection.columns, selection,
                selectionArgs, null)) {
            if (!CursorUtils.moveToFirst(cursor)) {
                return Collections.emptyList();
            }

            final int widetIndex = cursor.getColumnIndex("content_widget_id");
            return CursorRowSet.of(cursor).asList(widetIndex);
        }
    }

    /**
     * Maps each parsed widget of the response content to its id. These are the ids the response
     * keeps, and any stored widget id outside them is deleted later.
     */
    private List<String> getTagIds(final ApiContentResponse response) {

        List<ApiContentTag> widgetTags = response.getContent().getParsedWidgets();

        return Stream.of(widgetTags)
                .map(ApiContentTag.GET_ID_FUNCTION)
                .collect(Collectors.<String>toList());
    }

    /**
     * Wraps the single content in a list so the same stream pipelines used for lists can run over
     * it.
     */
    private List<ApiContent> getContentList(final ApiContentResponse response) {
        return Collections.singletonList(response.getContent());
    }

    /**
     * Reads every stored user id. An author or writer whose resolved id is in this list gets an
     * update, otherwise an insert.
     */
    private List<String> getPreviousUserIds() {
        try (final Cursor cursor = getResolver().query(UsersTable.rawUri(), UserIdProjection.columns, null, null, null)) {
            if (!CursorUtils.moveToFirst(cursor)) {
                return Collections.emptyList();
            }

            final int idIndex = cursor.getColumnIndex("user_id");
            return CursorRowSet.of(cursor).asList(idIndex);
        }
    }

    /**
     * Builds operations in a fixed order: content insert or update, author insert or update,
     * writer insert or update, then the widget inserts, updates and deletions for each content.
     * All stored-id lookups run before any operation is built, and nothing is applied here, so
     * every lookup sees the state from before this batch.
     */
    @Override
    protected List<ContentProviderOperation> buildOperations(final ApiContentResponse response) {
        final List<ContentProviderOperation> operations = new ArrayList<>();

        final List<String> previousContentIds = getPreviousContentIds();
        final List<String> previousUserIds = getPreviousUserIds();
        final List<String> previousWidgetIds = getPreviousWidgetIds(response.getContent().getIdentifier());
        final List<ApiContent> contentList = getContentList(response);
        final List<String> responseUserIds = getUserIds(response);
        final List<String> tagIds = getTagIds(response);


        // Each predicate is a linear contains over a captured list. Every predicate and its
        // negation split a stream, so each non-null element lands in exactly one of insert or
        // update.
        final Predicate<ApiContent> isPreviousContent = new Predicate<ApiContent>() {
            @Override
            public boolean test(ApiContent content) {
                return previousContentIds.contains(content.getIdentifier());
            }
        };

        final Predicate<ApiUser> isPreviousUser = new Predicate<ApiUser>() {
            @Override
            public boolean test(ApiUser user) {
                return previousUserIds.contains(user.getResolvedId());
            }
        };

        // A writer whose resolved id matches the response's author is skipped in both writer
        // streams, because the author streams already cover that user. For example, author u1 with
        // writer u1 yields one user operation, not two.
        final Predicate<ApiUser> isResponseUser = new Predicate<ApiUser>() {
            @Override
            public boolean test(ApiUser user) {
                return responseUserIds.contains(user.getResolvedId());
            }
        };

        final Predicate<ApiContentTag> isPreviousWidget = new Predicate<ApiContentTag>() {
            @Override
            public boolean test(ApiContentTag tag) {
                return previousWidgetIds.contains(tag.getId());
            }
        };

        final Predicate<String> isPreviousWidgetId = new Predicate<String>() {
            @Override
            public boolean test(String widgetId) {
                return previousWidgetIds.contains(widgetId);
            }
        };

        // True for widget ids the response still carries; negated, it selects stored widgets to
        // delete.
        final Predicate<String> isTagId = new Predicate<String>() {
            @Override
            public boolean test(String widgetId) {
                return tagIds.contains(widgetId);
            }
        };
        // New contents...
        operations.addAll(Stream.of(contentList).filter(isPreviousContent.negate())
                .map(ProviderOperations.CONTENT_INSERT)
                .collect(Collectors.<ContentProviderOperation>toList()));

        // Existing contents...
        operations.addAll(Stream.of(contentList)
                .filter(isPreviousContent)
                .map(ProviderOperations.CONTENT_UPDATE)
                .collect(Collectors.<ContentProviderOperation>toList()));

        // New authors...

        operations.addAll(Stream.of(contentList)
                .map(ApiContent.GET_AUTHOR_FUNCTION)
                .filter(Predicate.isNotNull())
                .filter(isPreviousUser.negate())
                .map(ProviderOperations.USER_INSERT_PARTIAL)
                .collect(Collectors.<ContentProviderOperation>toList()));

        // Existing authors...
        operations.addAll(Stream.of(contentList)
                .map(ApiContent.GET_AUTHOR_FUNCTION)
                .filter(Predicate.isNotNull())
                .filter(isPreviousUser)
                .map(ProviderOperations.USER_UPDATE_PARTIAL)
                .collect(Collectors.<ContentProviderOperation>toList()));

        // New writers...
        operations.addAll(Stream.of(contentList)
                .map(ApiContent.GET_WRITER_FUNCTION)
                .filter(Predicate.<ApiUser>isNotNull().and(isPreviousUser.negate()).and(isResponseUser.negate()))
                .map(ProviderOperations.USER_INSERT_PARTIAL)
                .collect(Collectors.<ContentProviderOperation>toList()));

        // Existing writers...
        operations.addAll(Stream.of(contentList)
                .map(ApiContent.GET_WRITER_FUNCTION)
                .filter(Predicate.<ApiUser>isNotNull().and(isPreviousUser).and(isResponseUser.negate()))
                .map(ProviderOperations.USER_UPDATE_PARTIAL)
                .collect(Collectors.<ContentProviderOperation>toList()));

        // Widget handling for each content. With stored widget ids {a, b, c} and response tags {b,
        // c, d}, d is inserted and b and c are updated. For a, both a widget delete and a
        // widget-video delete are added, scoped to the content id. previousWidgetIds was read for
        // the response content, which is the only element of contentList.
        Stream.of(contentList)
                .forEach(new Consumer<ApiContent>() {
                    @Override
                    public void accept(ApiContent content) {
                        List<ApiContentTag> widgets = content.getParsedWidgets();
                        final String contentId = content.getIdentifier();
                        // New widgets...
                        operations.addAll((Stream.of(widgets))
                                .filter(isPreviousWidget.negate())
                                .map(ProviderOperations.CONTENT_WIDGET_INSERT)
                                .collect(Collectors.<ContentProviderOperation>toList()));

                        // Existing widgets...
                        operations.addAll(Stream.of(widgets)
                                .filter(isPreviousWidget)
                                .map(ProviderOperations.CONTENT_WIDGET_UPDATE)
                                .collect(Collectors.<ContentProviderOperation>toList()));

                        // Deleted widgets
                        operations.addAll(Stream.of(previousWidgetIds)
                                .filter(isPreviousWidgetId.and(isTagId.negate()))
                                .map(ProviderOperations.widgetsDeleteFor(contentId))
                                .collect(Collectors.<ContentProviderOperation>toList()));

                        // Deleted widget videos
                        operations.addAll(Stream.of(previousWidgetIds)
                                .filter(isPreviousWidgetId.and(isTagId.negate()))
                                .map(ProviderOperations.widgetVideosDeleteFor(contentId))
                                .collect(Collectors.<ContentProviderOperation>toList()));

                    }
                });

        // The list mixes inserts, updates and deletes across contents, users and widgets, in the
        // order they were added.
        return operations;
    }
}
