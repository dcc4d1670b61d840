/*
 * Writes one page of a widget's content list into the provider. That covers the widget-item rows
 * linking a content's widget to listed contents at given positions, plus the listed contents
 * themselves and their authors and writers. The entry point is updateWidgetItems, which builds the
 * batch with createWidgetBatch and hands it to applyBatch; buildOperations routes to createBatch,
 * which throws. Positions continue after the items loaded before, so calls with a growing
 * contentIdsFromPreviousLoad append pages in order. Stored rows are read up front and matched
 * against the response by list membership to pick inserts, updates and deletes.
 */
package com.calvinor.android.sync.batch;

import android.content.ContentProviderOperation;
import android.content.ContentResolver;
import android.database.Cursor;

import com.calvinor.android.common2.WidgetWidgetItem;
import com.calvinor.android.cursor.CursorRowSet;
import com.calvinor.android.cursor.CursorUtils;
import com.calvinor.android.http.model.ApiContent;
import com.calvinor.android.http.model.ApiUser;
import com.calvinor.android.http.model.response.ApiContentListResponse;
import com.calvinor.android.http.model.response.ApiResponse;
import com.calvinor.android.provider.converters.ContentOperations;
import com.calvinor.android.provider.converters.ProviderOperations;
import com.calvinor.android.provider.tables.ContentWidgetsWidgetItemTable;
import com.calvinor.android.provider.tables.ContentsTable;
import com.calvinor.android.provider.tables.UsersTable;
import com.calvinor.android.util.CollectionUtils;
import com.calvinor.android.util.collect.Collectors;
import com.calvinor.android.util.collect.Stream;
import com.calvinor.android.util.function.Function;
import com.calvinor.android.util.function.Predicate;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class WidgetBatchBuilder extends BaseBatchUpdate {

    /**
     * Columns queried for stored widget items and turned into WidgetWidgetItem by fromCursor:
     * owning content id, widget id, position and listed item id.
     */
    private interface WidgetItemProjection {
        String [] columns = new String [] {
                "content_widget_widget_item__content_widget_content_id",
                "content_widget_widget_item__content_widget_id",
                "content_widget_widget_item__position",
                "content_widget_widget_item__widget_item_id"
        };
    }

    private interface ContentIdProjection {
        String [] columns = {"content_id"};
    }

    private interface UserIdProjection {
        String [] columns = {"user_id"};
    }

    public WidgetBatchBuilder(final ContentResolver resolver) {
        super(resolver);
    }

    /**
     * Collects the author id of every listed content, or an empty list when the response has no
     * items. Writers whose resolved id is in this list are skipped, since the author streams cover
     * them.
     */
    private List<String> getAuthorIds(final ApiContentListResponse response) {
        List<ApiContent> contentList = response.getItems();

        if (CollectionUtils.isEmpty(contentList)) {
            return Collections.emptyList();
        }

        return Stream.of(contentList)
                .map(ApiContent.GET_AUTHOR_ID_FUNCTION)
                .collect(Collectors.<String>toList());
    }

    /**
     * Every stored content id. Listed contents found here get a draft update; the rest get a draft
     * insert.
     */
    private List<String> getPreviousContentIds() {
        try (final Cursor cursor = getResolver().query(ContentsTable.rawUri(), ContentIdProjection.columns, null, null, null)) {
            if (!CursorUtils.moveToFirst(cursor)) {
                return Collections.emptyList();
            }

            final int idIndex = cursor.getColumnIndex("content_id");
            return CursorRowSet.of(cursor).asList(idIndex);
        }
    }

    /**
     * Returns the response items, or an empty list when CollectionUtils reports them empty.
     */
    private List<ApiContent> getContents(final ApiContentListResponse response) {
        List<ApiContent> contentList = response.getItems();

        if (CollectionUtils.isEmpty(contentList)) {
            return Collections.emptyList();
        }

        return contentList;
    }

    /**
     * Every stored user id, used to choose insert or update for authors and writers.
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
     * Stored items of one widget of one content, ordered by ascending position, with both ids
     * bound as selection arguments. The result is empty when no row exists; then every current
     * item becomes an insert and nothing is deleted.
     */
    private List<WidgetWidgetItem> getPreviousWidgetItems(final String contentId, final String widgetId) {
        final String selection = "content_widget_widget_item__content_widget_content_id = ? AND "
                + "content_widget_widget_item__content_widget_id = ? ";
        final String [] selectionArgs = { contentId, widgetId };

        try (final Cursor cursor = getResolver().query(ContentWidgetsWidgetItemTable.rawUri(),
                WidgetItemProjection.columns, selection, selectionArgs, "content_widget_widget_item__position ASC")) {
            if (!CursorUtils.moveToFirst(cursor)) {
                return Collections.emptyList();
            }

            return CursorRowSet.of(cursor).map(WidgetWidgetItem::fromCursor);
        }
    }

    /**
     * Builds the items this response should produce for the widget: one per listed content, in
     * response order.
     */
    private List<WidgetWidgetItem> createWidgetItems(final ApiContentListResponse response,
                                                     final String contentId,
                                                     final String widgetId,
                                                     final List<String> contentIdsFromPreviousLoad) {
        List<ApiContent> contentList = response.getItems();

        if (CollectionUtils.isEmpty(contentList)) {
            return Collections.emptyList();
        }

        // Positions start after the previously loaded items. For example, with 20 ids loaded
        // before, the first content gets position 20 and the third gets 22.
        final int previousCount = contentIdsFromPreviousLoad.size();

        return Stream.of(contentList)
                .map(new Function<ApiContent, WidgetWidgetItem>() {
                    @Override
                    public WidgetWidgetItem apply(ApiContent content) {
                        // indexOf gives the content's place in the response list, searched from
                        // the front for each element.
                        int position = previousCount + contentList.indexOf(content);
                        return new WidgetWidgetItem(contentId, position, widgetId, content.getIdentifier());
                    }
                })
                .collect(Collectors.<WidgetWidgetItem>toList());
    }

    /**
     * The class extends the raw BaseBatchUpdate, so the response arrives untyped and is cast. A
     * response of another type fails the cast with ClassCastException, and otherwise the call
     * reaches createBatch, which throws.
     */
    @Override
    protected List buildOperations(ApiResponse response) {
        return createBatch((ApiContentListResponse) response);
    }

    /**
     * Always throws IllegalAccessError, because a batch needs the content id, widget id and
     * previously loaded ids, which only updateWidgetItems supplies.
     */
    protected List<ContentProviderOperation> createBatch(final ApiContentListResponse response) {
        throw new IllegalAccessError("createBatch(ApiContentListResponse response) should not be called, use " +
                "createBatch(ApiContentListResponse response, String contentId, String widgetId," +
                " List<String> contentIdsFromPreviousLoad) instead");
    }

    /**
     * Public entry point: builds the full batch and applies it through the base class's
     * applyBatch.
     */
    public void updateWidgetItems(final ApiContentListResponse response,
                                  final String contentId,
                                  final String widgetId,
                                  final List<String> contentIdsFromPreviousLoad) {
        applyBatch(createWidgetBatch(response, contentId, widgetId, contentIdsFromPreviousLoad));
    }

    /**
     * Widget-item operations come first (insert, update, delete), then a draft insert or update
     * for each listed content, then the author and writer users.
     */
    private List<ContentProviderOperation> createWidgetBatch(final ApiContentListResponse response,
                                                             final String contentId,
                                                             final String widgetId,
                                                             final List<String> contentIdsFromPreviousLoad) {
        final List<ContentProviderOperation> operations = new ArrayList<>();
        // A null list of previously loaded ids is treated as empty. Positions then start at 0 and
        // no stored item is shielded from deletion.
        final List<String> idsForQuery = (contentIdsFromPreviousLoad == null) ?
                Collections.<String>emptyList() : contentIdsFromPreviousLoad;
        final List<WidgetWidgetItem> previousWidgetItems = getPreviousWidgetItems(contentId, widgetId);
        final List<WidgetWidgetItem> currentWidgetItems = createWidgetItems(response, contentId,
                widgetId, idsForQuery);

        // These predicates match through contains, so they depend on how WidgetWidgetItem defines
        // equality. A current item equal to a stored one is updated; otherwise it is inserted.
        final Predicate<WidgetWidgetItem> isPreviousWidgetItem
                = new Predicate<WidgetWidgetItem>() {
            @Override
            public boolean test(WidgetWidgetItem widgetItem) {
                return previousWidgetItems.contains(widgetItem);
            }
        };

        // Tests whether a stored item is among the current ones. Negated, it selects stored items
        // the response no longer produces.
        final Predicate<WidgetWidgetItem> isNewWidgetItem
                = new Predicate<WidgetWidgetItem>() {
            @Override
            public boolean test(WidgetWidgetItem widgetItem) {
                return currentWidgetItems.contains(widgetItem);
            }
        };

        // Compares a stored item's widget item id with the previously loaded content ids. For
        // example, with loaded ids {x, y} and stored items for x, y and q, none equal to a current
        // item, x and y are kept and only q is deleted.
        final Predicate<WidgetWidgetItem> isFromPreviousLoad
                = new Predicate<WidgetWidgetItem>() {
            @Override
            public boolean test(WidgetWidgetItem widgetItem) {
                return idsForQuery.contains(widgetItem.getWidgetItemId());
            }
        };

        // Insert new widget items...
        operations.addAll(Stream.of(currentWidgetItems)
                .filter(isPreviousWidgetItem.negate())
                .map(ContentOperations.insertOperation)
                .collect(Collectors.<ContentProviderOperation>toList()));

        // Update existing widget items...
        operations.addAll(Stream.of(currentWidgetItems)
                .filter(isPreviousWidgetItem)
                .map(ContentOperations.updateOperation)
                .collect(Collectors.<ContentProviderOperation>toList()));

        // Delete obsolete widget items (i.e. present in database but not in response nor in previous loaded items)...
        operations.addAll(Stream.of(previousWidgetItems)
                .filter(isNewWidgetItem.negate().and(isFromPreviousLoad.negate()))
                .map(ContentOperations.deleteOperation)
                .collect(Collectors.<ContentProviderOperation>toList()));

        // Insert/update the contents, it's authors and writers...

        final List<String> previousContentIds = getPreviousContentIds();
        // Listed contents are written with the draft variants of the content insert and update
        // operations.
        final List<ApiContent> contentList = getContents(response);
        final List<String> previousUserIds = getPreviousUserIds();
        final List<String> authorIds = getAuthorIds(response);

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

        // A writer whose resolved id equals the author id of any listed content is skipped, not
        // only the author of its own content. For example, writer u2 of content A is skipped if u2
        // authors content B.
        final Predicate<ApiUser> isAuthorId = new Predicate<ApiUser>() {
            @Override
            public boolean test(ApiUser user) {
                return authorIds.contains(user.getResolvedId());
            }
        };

        // New contents...
        operations.addAll(Stream.of(contentList)
                .filter(isPreviousContent.negate())
                .map(ProviderOperations.CONTENT_DRAFT_INSERT)
                .collect(Collectors.<ContentProviderOperation>toList()));

        // Existing contents...
        operations.addAll(Stream.of(contentList)
                .filter(isPreviousContent)
                .map(ProviderOperations.CONTENT_DRAFT_UPDATE)
                .collect(Collectors.<ContentProviderOperation>toList()));

        // New authors...
        operations.addAll(Stream.of(contentList)
                .map(ApiContent.GET_AUTHOR_FUNCTION)
                .filter(Predicate.<ApiUser>isNotNull().and(isPreviousUser.negate()))
                .map(ProviderOperations.USER_INSERT_PARTIAL)
                .collect(Collectors.<ContentProviderOperation>toList()));

        // Existing authors...
        operations.addAll(Stream.of(contentList)
                .map(ApiContent.GET_AUTHOR_FUNCTION)
                .filter(Predicate.<ApiUser>isNotNull().and(isPreviousUser))
                .map(ProviderOperations.USER_UPDATE_PARTIAL)
                .collect(Collectors.<ContentProviderOperation>toList()));

        // New writers...
        operations.addAll(Stream.of(contentList)
                .map(ApiContent.GET_WRITER_FUNCTION)
                .filter(Predicate.<ApiUser>isNotNull().and(isPreviousUser.negate()).and(isAuthorId.negate()))
                .map(ProviderOperations.USER_INSERT_PARTIAL)
                .collect(Collectors.<ContentProviderOperation>toList()));

        // Existing writers...
        operations.addAll(Stream.of(contentList)
                .map(ApiContent.GET_WRITER_FUNCTION)
                .filter(Predicate.<ApiUser>isNotNull().and(isPreviousUser).and(isAuthorId.negate()))
                .map(ProviderOperations.USER_UPDATE_PARTIAL)
                .collect(Collectors.<ContentProviderOperation>toList()));

        // Widget-item, content and user operations share one list, which updateWidgetItems applies
        // as a single batch.
        return operations;
    }
}
