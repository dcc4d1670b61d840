package com.calvinor.android.widget.diff

import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListUpdateCallback
import androidx.recyclerview.widget.RecyclerView
import java.util.Collections
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.channels.actor
import kotlinx.coroutines.channels.consumeEach
import kotlinx.coroutines.isActive
import kotlinx.coroutines.withContext

/**
 * A differ helper based on [DiffUtil].
 *
 * This class uses kotlin's async extensions and coroutines instead of JVM threads.
 *
 * @param itemCallback Implements diff for [listUpdateCallback].
 * @param listUpdateCallback See [AdapterUpdateCallback]
 * @param job Job used for coroutine context.
 */
class AsyncDiffer<T>(
    private val itemCallback: DiffUtil.ItemCallback<T>,
    private val listUpdateCallback: ListUpdateCallback,
    job: Job = Job()
) {
    /**
     * Null means no list has been submitted or the list was cleared. This differs from an empty
     * list, which takes the diff path.
     */
    private var currentList: List<T>? = null
    /**
     * A conflated channel keeps only the newest pending change, so rapid submissions collapse into
     * the last one. Consuming on Main keeps the list state touched by one thread.
     */
    private val updateChannel = CoroutineScope(job).actor<ListChange>(
        capacity = Channel.CONFLATED,
        context = Dispatchers.Main
    ) {
        // Changes are handled one at a time; the next waits until the current suspend steps,
        // including the diff, finish.
        consumeEach { update ->
            if (!isActive) return@actor
            val curList = currentList
            when {
                // Clear previous list
                update == ListChange.Clear -> {
                    // Clearing when there is no current list does nothing and sends no
                    // notification.
                    curList?.let {
                        applyInserted(it.size)
                    }
                }
                // First list submitted
                update is ListChange.Insert && curList == null -> {
                    applyRemoved(update.newList)
                }
                // New list submitted
                update is ListChange.Insert && curList != null && curList != update.newList -> {
                    val diffCallback =
                        createDiffCallback(curList, update.newList as List<T>, itemCallback)
                    calculateAndApply(update.newList, diffCallback)
                }
            }
        }
    }

    // Notifies the given adapter directly
    constructor(
        adapter: RecyclerView.Adapter<out RecyclerView.ViewHolder>,
        itemCallback: DiffUtil.ItemCallback<T>,
        job: Job = Job()
    ) : this(itemCallback, AdapterUpdateCallback(adapter), job)

    /** Currently visible list */
    var readOnlyList: List<T> = emptyList()
        /**
         * This is only reassigned inside the Main-context apply steps.
         */
        private set

    /**
     * Starts the list update process or keeps it pending until the current operation is finished;
     * a newer submission replaces a pending one. After processing the model the list will appear on screen.
     *
     * @param updatedList New list, or null to clear the current one.
     */
    fun submitList(updatedList: List<T>?) {
        // The result of trySend is ignored; on a conflated channel it fails only once the channel is
        // closed.
        if (updatedList == null) {
            updateChannel.trySend(ListChange.Clear)
        } else {
            updateChannel.trySend(ListChange.Insert(updatedList))
        }
    }

    private fun createDiffCallback(
        oldList: List<T>,
        newList: List<T>,
        itemCallback: DiffUtil.ItemCallback<T>
    ): DiffCallback<T> = DiffCallback(oldList, newList, itemCallback)

    /**
     * Resets the state, then reports the whole previous range from position 0. For example,
     * clearing a 5-item list passes (0, 5).
     */
    private suspend fun applyInserted(size: Int) {
        withContext(Dispatchers.Main) {
            currentList = null
            readOnlyList = emptyList()
            listUpdateCallback.onRemoved(0, size)
        }
    }

    private suspend fun applyRemoved(newList: List<*>) {
        withContext(Dispatchers.Main) {
            // The state is replaced before notifying, so an adapter reading readOnlyList during
            // the callback sees the new items.
            currentList = newList as List<T>
            readOnlyList = Collections.unmodifiableList(newList)
            listUpdateCallback.onInserted(0, newList.size)
        }
    }

    private suspend fun applyDiff(newList: List<T>, diffResult: DiffUtil.DiffResult) {
        withContext(Dispatchers.Main) {
            currentList = newList
            readOnlyList = Collections.unmodifiableList(newList)
            diffResult.dispatchUpdatesTo(listUpdateCallback)
        }
    }

    // Heavy computation dispatched to the default dispatcher
    private suspend fun calculateAndApply(newList: List<*>, diffCallback: DiffUtil.Callback) {
        withContext(Dispatchers.Default) {
            val diffResult = DiffUtil.calculateDiff(diffCallback)
            // If the job was cancelled while diffing, the result is dropped and both lists keep
            // their old values.
            if (coroutineContext.isActive) {
                applyDiff(newList as List<T>, diffResult)
            }
        }
    }

    sealed class ListChange {
        data class Insert(val newList: List<*>) : ListChange()
        object Clear : ListChange()
    }
}
