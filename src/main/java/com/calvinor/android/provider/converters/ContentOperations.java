/*
 * Builds ContentProviderOperation objects for single widget-item rows from WidgetWidgetItem
 * values, with one function each for insert, update and delete. The functions are stateless shared
 * constants. They only build operations, and nothing touches the database until a caller applies
 * them.
 */
package com.calvinor.android.provider.converters;

import android.content.ContentProviderOperation;

import com.calvinor.android.common2.WidgetWidgetItem;
import com.calvinor.android.provider.tables.ContentWidgetsWidgetItemTable;
import com.calvinor.android.util.function.Function;

public final class ContentOperations {

  /**
   * Operations to make on insert, update or delete a ContentWidgetsWidgetItem from database
   */
  public static final Function<WidgetWidgetItem, ContentProviderOperation> insertOperation = new Function<WidgetWidgetItem,
          ContentProviderOperation>() {
    @Override
    public ContentProviderOperation apply(final WidgetWidgetItem from) {
      // Inserts go to the collection URI, with no row ids in it, unlike the update and delete
      // operations below.
      return ContentProviderOperation.newInsert(ContentWidgetsWidgetItemTable.contentWidgetsWidgetItemUri)
              .withValues(from.toContentValues(true)).build();
    }
  };

  public static final Function<WidgetWidgetItem, ContentProviderOperation> updateOperation = new Function<WidgetWidgetItem,
          ContentProviderOperation>() {
    @Override
    public ContentProviderOperation apply(final WidgetWidgetItem item) {
      // Update and delete both address one row by the item's content id, widget id and widget item
      // id. They pass the ids to uriForThreeIds in this same order.
      return ContentProviderOperation.newUpdate(
              ContentWidgetsWidgetItemTable.uriForThreeIds(item.getContentId(), item.getWidgetId(),
                      item.getWidgetItemId())).withValues(item.toContentValues(true)).build();
    }
  };

  public static final Function<WidgetWidgetItem, ContentProviderOperation> deleteOperation = new Function<WidgetWidgetItem,
          ContentProviderOperation>() {
    @Override
    public ContentProviderOperation apply(final WidgetWidgetItem item) {
      return ContentProviderOperation.newDelete(
              ContentWidgetsWidgetItemTable.uriForThreeIds(item.getContentId(), item.getWidgetId(), item.getWidgetItemId()))
              .build();
    }
  };
}
