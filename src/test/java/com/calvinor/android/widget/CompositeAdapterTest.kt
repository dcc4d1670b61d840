/*
 * Checks CompositeAdapter on its own and inside a RecyclerView. Disabled sections are left out of
 * the item count, and a section's change notices are re-sent at positions shifted by the size of
 * the sections before it. A grid list must still lay out correctly after switching from the
 * composite to a plain adapter.
 */
package com.calvinor.android.widget

import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class CompositeAdapterTest {

    /**
     * size can be changed, so a test can alter the count before sending the matching notice.
     */
    private class Section(var size: Int) : BaseRecyclerAdapter<BaseViewHolder>() {
        override fun getItemCount() = size
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = BaseViewHolder(View(parent.context))
        override fun onBindViewHolder(holder: BaseViewHolder, position: Int) = Unit
    }

    @Test
    fun countsOnlyEnabledSections() {
        val composite = CompositeAdapter()
        composite.addAdapter(Section(2))
        // Added disabled, so its 4 items do not count.
        composite.addAdapter(Section(4), false)
        composite.addAdapter(Section(3))

        // 2 + 3 = 5, with the disabled section skipped.
        assertEquals(5, composite.itemCount)
    }

    @Test
    fun sectionChangesReachTheCompositeAtGlobalPositions() {
        val first = Section(2)
        val second = Section(3)
        val composite = CompositeAdapter()
        composite.addAdapter(first)
        composite.addAdapter(second)
        val events = mutableListOf<String>()
        composite.registerAdapterDataObserver(object : RecyclerView.AdapterDataObserver() {
            override fun onItemRangeInserted(positionStart: Int, itemCount: Int) {
                events += "inserted $positionStart+$itemCount"
            }

            override fun onItemRangeRemoved(positionStart: Int, itemCount: Int) {
                events += "removed $positionStart+$itemCount"
            }
        })

        // The size is changed before notifying, so the count seen by observers agrees with the
        // notice.
        second.size = 4
        // Local position 1 in the second section is global 2 + 1 = 3.
        second.notifyItemRangeInserted(1, 1)
        first.size = 1
        // Local position 0 in the first section is global 0.
        first.notifyItemRangeRemoved(0, 1)

        assertEquals(listOf("inserted 3+1", "removed 0+1"), events)
        // 1 + 4 = 5 after both changes.
        assertEquals(5, composite.itemCount)
    }

    @Test
    fun aGridListShowsAnotherAdapterAfterTheComposite() {
        val context = RuntimeEnvironment.getApplication()
        val list = RecyclerView(context)
        // A two-column grid.
        list.layoutManager = GridLayoutManager(context, 2)
        list.adapter = CompositeAdapter().apply { addAdapter(Section(3)) }
        list.layOut()
        // All three items fit in 400 by 800, so each becomes a child.
        assertEquals(3, list.childCount)

        // The plain adapter replaces the composite on the same list and layout manager.
        list.adapter = Section(4)
        list.layOut()

        // All four items of the new adapter are laid out.
        assertEquals(4, list.childCount)
    }

    /**
     * Measures at exactly 400 by 800 and then lays out, so children are created without attaching
     * the list to a window.
     */
    private fun RecyclerView.layOut() {
        measure(
            View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY)
        )
        layout(0, 0, 400, 800)
    }
}
