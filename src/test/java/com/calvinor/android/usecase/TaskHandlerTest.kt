/*
 * Runs tasks through a TaskHandler over a scheduler that executes work at once but holds posted
 * deliveries until flush. This shows that callbacks arrive only through post, in posting order,
 * and not at all for a task cancelled before delivery.
 */
package com.calvinor.android.usecase

import org.junit.Assert.assertEquals
import org.junit.Test

class TaskHandlerTest {

    /**
     * The result type, which carries one string into the callback.
     */
    private class Ran(val value: String) : BaseTask.ResponseValues

    private class Echo(request: SimpleTask.SimpleRequestValues, private val fail: Boolean) :
        SimpleTask<SimpleTask.SimpleRequestValues, Ran>(request) {
        override fun run(requestValues: SimpleRequestValues) {
            // Reports an error when fail is set, and success otherwise.
            if (fail) notifyError("failed") else notifySuccess(Ran("done"))
        }
    }

    /** Runs background work at once and queues the main-thread deliveries until [flush]. */
    private class QueueScheduler : TaskScheduler {
        val posted = mutableListOf<Runnable>()
        /**
         * Runs the work inline, so a task has finished by the time execute returns.
         */
        override fun execute(command: Runnable) = command.run()
        override fun post(action: Runnable) { posted += action }
        /**
         * Copies the queue and clears it before running, so any action posted while flushing waits
         * for the next flush.
         */
        fun flush() = posted.toList().also { posted.clear() }.forEach(Runnable::run)
    }

    private val seen = mutableListOf<String>()

    private val callback = object : SimpleTask.SimpleCallback<Ran> {
        override fun onSuccess(result: Ran) { seen += result.value }
        override fun onError(error: String) { seen += error }
    }

    @Test
    fun resultsAreDeliveredThroughTheSchedulerPost() {
        val scheduler = QueueScheduler()
        val handler = TaskHandler(scheduler)

        handler.execute(Echo(object : SimpleTask.SimpleRequestValues {}, fail = false), callback)
        handler.execute(Echo(object : SimpleTask.SimpleRequestValues {}, fail = true), callback)
        // Both tasks have run, yet nothing has been delivered before flush.
        assertEquals(emptyList<String>(), seen)

        scheduler.flush()
        // Deliveries follow the order the tasks were posted in.
        assertEquals(listOf("done", "failed"), seen)
    }

    @Test
    fun aTaskCancelledBeforeDeliveryReportsNothing() {
        val scheduler = QueueScheduler()
        val task = Echo(object : SimpleTask.SimpleRequestValues {}, fail = false)

        TaskHandler(scheduler).execute(task, callback)
        // The task has already run and its delivery is queued. Cancelling now must stop that
        // delivery.
        task.cancel()
        scheduler.flush()

        assertEquals(emptyList<String>(), seen)
    }
}
