/*
 * Checks that widgetCursorToApiContentList, called on a ColumnCursor positioned at the first
 * widget, gathers the items of that widget only. The rows hold two items for w-1 and one item for
 * w-2. Afterwards the cursor must still let the caller reach the next widget.
 */
package com.calvinor.android.provider.converters

import android.database.MatrixCursor
import com.calvinor.android.cursor.ColumnCursor
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * Job 11, content widgets: a content-list widget of WidgetsView reads its contents from the
 * content_widget_item_content_ columns of its own rows only.
 */
@RunWith(RobolectricTestRunner::class)
class WidgetContentListTest {

    @Test
    fun contentListWidgetReadsItsOwnItemRows() {
        val rows = MatrixCursor(
            arrayOf(
                "content_widget_id", "content_widget_type", "content_widget_item_id",
                "content_widget_item_content_id", "content_widget_item_content_title", "content_title"
            )
        ).apply {
            // Titles are stored as JSON maps from language to text. Both w-1 rows carry the same
            // content_title, and only the item columns differ.
            addRow(arrayOf("w-1", "content-list", "c-2", "c-2", "{\"en\":\"Second\"}", "{\"en\":\"Page\"}"))
            addRow(arrayOf("w-1", "content-list", "c-3", "c-3", "{\"en\":\"Third\"}", "{\"en\":\"Page\"}"))
            addRow(arrayOf("w-2", "content-list", "c-4", "c-4", "{\"en\":\"Other widget\"}", "{\"en\":\"Page\"}"))
        }
        // Wraps the rows with column 0, content_widget_id, as the key column, which is the one
        // whose value changes from w-1 to w-2.
        val widgets = ColumnCursor(rows, 0)
        widgets.moveToFirst()

        val contents = widgets.widgetCursorToApiContentList()!!

        // c-4 is on a w-2 row, so it must not be in w-1's list, and the two w-1 items keep their
        // row order.
        assertEquals(listOf("c-2", "c-3"), contents.map { it.identifier })
        assertEquals(listOf("Second", "Third"), contents.map { it.title?.getTranslation("en") })
        // After reading, the cursor still reports w-1, and a single moveToNext lands on w-2, so
        // reading the list does not swallow the next widget's row.
        assertEquals("w-1", widgets.getString(0))
        assertEquals(true, widgets.moveToNext())
        assertEquals("w-2", widgets.getString(0))
    }
}
