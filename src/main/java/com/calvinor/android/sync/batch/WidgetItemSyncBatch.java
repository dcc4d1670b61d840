/*
 * Mirrors one page of a user list into the widget item rows of a single content widget, storing
 * each user's resolved id as a widget item id with a position. Callers use sync with the content
 * id, the widget id and the user ids loaded on earlier pages, since the inherited one-argument
 * buildOperations always throws. The overload reads the widget's current rows and builds rows for
 * the new page with positions shifted past earlier pages. It then inserts new rows, updates
 * existing ones and deletes stale rows, keeping rows whose ids came from earlier pages.
 */
package com.calvinor.android.sync.batch;

import android.content.ContentProviderOperation;
import android.content.ContentResolver;
import android.database.Cursor;

import com.calvinor.android.common2.WidgetWidgetItem;
import com.calvinor.android.cursor.CursorRowSet;
import com.calvinor.android.cursor.CursorUtils;
import com.calvinor.android.http.model.ApiUser;
import com.calvinor.android.http.model.response.ApiUserListResponse;
import com.calvinor.android.provider.converters.ContentOperations;
import com.calvinor.android.provider.tables.ContentWidgetsWidgetItemTable;
import com.calvinor.android.util.CollectionUtils;
import com.calvinor.android.util.collect.Collectors;
import com.calvinor.android.util.collect.Stream;
import com.calvinor.android.util.function.Function;
import com.calvinor.android.util.function.Predicate;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class WidgetItemSyncBatch extends BaseBatchUpdate<ApiUserListResponse> {

    /**
     * Projection read back through WidgetWidgetItem::fromCursor in queryWidgetItems.
     */
    private interface WidgetItemColumns {
        // @formatter:off
        String[] columns = {
                "content_widget_widget_item__content_widget_content_id",
                "content_widget_widget_item__content_widget_id",
                "content_widget_widget_item__position",
                "content_widget_widget_item__widget_item_id"
        };
        // @formatter:on
    }

    public WidgetItemSyncBatch(final ContentResolver resolver) {
        super(resolver);
    }

    /**
     * Always throws IllegalAccessError, so this batch is driven only through sync with the widget
     * context and previous load.
     */
    @Override
    protected List<ContentProviderOperation> buildOperations(final ApiUserListResponse response) {
        throw new IllegalAccessError(
                "createBatch(ApiUserListResponse response) should not be called, use createBatch"
                        + "(ApiUserListResponse response, String contentId, String widgetId, List<String> userIdsFromPreviousLoad)"
                        + " instead");
    }

    /**
     * userIdsFromPreviousLoad lists the user ids already shown from earlier pages; it sets both
     * the position offset and which rows survive deletion.
     */
    public void sync(final ApiUserListResponse response, final String contentId, final String widgetId,
            final List<String> userIdsFromPreviousLoad) {
        List<ContentProviderOperation> operations = buildOperations(response, contentId, widgetId,
                userIdsFromPreviousLoad);
        applyBatch(operations);
    }

    protected List<ContentProviderOperation> buildOperations(final ApiUserListResponse response, final String contentId,
            final String widgetId, List<String> userIdsFromPreviousLoad) {
        final List<ContentProviderOperation> operations = new ArrayList<>();

        // A null previous load is treated as an empty one: positions start at zero and only rows
        // in this page escape deletion.
        if (userIdsFromPreviousLoad == null) {
            userIdsFromPreviousLoad = Collections.<String>emptyList();
        }

        final List<WidgetWidgetItem> widgetItems = queryWidgetItems(contentId, widgetId);
        // Rows are built from this page only; their equality with the queried rows decides insert
        // versus update below.
        final List<WidgetWidgetItem> itemsToUpsert = buildWidgetItems(response, contentId, widgetId,
                userIdsFromPreviousLoad);

        // Relies on WidgetWidgetItem equality against the rows already stored for this content and
        // widget.
        final Predicate<WidgetWidgetItem> containedInDb = new Predicate<WidgetWidgetItem>() {
            @Override
            public boolean test(final WidgetWidgetItem any) {
                return widgetItems.contains(any);
            }
        };
        final Predicate<WidgetWidgetItem> containedInResponse = new Predicate<WidgetWidgetItem>() {
            @Override
            public boolean test(final WidgetWidgetItem any) {
                return itemsToUpsert.contains(any);
            }
        };
        // The parameter is reassigned above, so a final copy is needed for the anonymous predicate
        // to capture it.
        final List<String> finalUserIdsFromPreviousLoad = userIdsFromPreviousLoad;
        // True when a stored row's widget item id came from an earlier page, which keeps rows
        // loaded before this page.
        final Predicate<WidgetWidgetItem> containedInHeaderUserList = new Predicate<WidgetWidgetItem>() {
            @Override
            public boolean test(final WidgetWidgetItem any) {
                return finalUserIdsFromPreviousLoad.contains(any.getWidgetItemId());
            }
        };

        // add new widget items
        operations.addAll(Stream.of(itemsToUpsert)
                                  .filter(containedInDb.negate())
                                  .map(ContentOperations.insertOperation)
                                  .collect(Collectors.toList()));
        // update existing ones
        operations.addAll(Stream.of(itemsToUpsert)
                                  .filter(containedInDb)
                                  .map(ContentOperations.updateOperation)
                                  .collect(Collectors.toList()));
        // delete old items...
        operations.addAll(Stream.of(widgetItems)
                                  // that no longer exist in the response
                                  .filter(containedInResponse.negate()
                                        // and their id is not part of the previous load user ids
                                        .and(containedInHeaderUserList.negate()))
                                  .map(ContentOperations.deleteOperation)
                                  .collect(Collectors.toList()));

        return operations;
    }

    private List<WidgetWidgetItem> buildWidgetItems(final ApiUserListResponse response, final String contentId,
            final String widgetId, final List<String> userIdsFromPreviousLoad) {
        final List<ApiUser> users = response.getUserList();
        if (CollectionUtils.isEmpty(users)) {
            return Collections.emptyList();
        }

        // Example: with 20 ids from earlier pages, the user at index 0 of this page gets position
        // 20 and the user at index 3 gets 23.
        final int offset = userIdsFromPreviousLoad != null ? userIdsFromPreviousLoad.size() : 0;
        return Stream.of(users).map(new Function<ApiUser, WidgetWidgetItem>() {
            @Override
            public WidgetWidgetItem apply(ApiUser user) {
                // indexOf finds the user's place in this page's list, which together with the
                // offset gives a continuous position across pages.
                final int position = users.indexOf(user) + offset;
                return new WidgetWidgetItem(contentId, position, widgetId, user.getResolvedId());
            }
        }).collect(Collectors.<WidgetWidgetItem>toList());
    }

    /**
     * Returns only rows of this content and widget, ordered by position ascending, or an empty
     * list when the cursor has no first row.
     */
    private List<WidgetWidgetItem> queryWidgetItems(final String contentId, final String widgetId) {
        // @formatter:off
        try (Cursor cursor = getResolver().query(
                ContentWidgetsWidgetItemTable.rawUri(),
                WidgetItemColumns.columns,
                "content_widget_widget_item__content_widget_content_id= ? AND "
                        + "content_widget_widget_item__content_widget_id= ?",
                new String[] {
                        contentId,
                        widgetId
                },
                "content_widget_widget_item__position ASC"
        )) {
            // @formatter:on
            if (!CursorUtils.moveToFirst(cursor)) {
                return Collections.emptyList();
            }
            return CursorRowSet.of(cursor).map(WidgetWidgetItem::fromCursor);
        }

    }

}
