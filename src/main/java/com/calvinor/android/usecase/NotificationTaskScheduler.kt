/*
 * Runs commands on a fixed pool of four daemon threads and posts actions to a Handler on the main
 * looper, so work leaves the main thread and results come back to it.
 */
package com.calvinor.android.usecase

import android.os.Handler
import android.os.Looper
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import java.util.concurrent.atomic.AtomicInteger

/**
 * [TaskScheduler] on a pool of background threads named after [name]; results are posted to the main looper.
 */
class NotificationTaskScheduler(private val name: String) : TaskScheduler {

    private val count = AtomicInteger()

    /**
     * Thread names run name-1, name-2 and so on, taken from the counter.
     */
    override val executor: ExecutorService = Executors.newFixedThreadPool(POOL_SIZE) { runnable ->
        Thread(runnable, "$name-${count.incrementAndGet()}").apply { isDaemon = true }
    }

    private val mainHandler = Handler(Looper.getMainLooper())

    override fun execute(command: Runnable) {
        executor.execute(command)
    }

    override fun post(action: Runnable) {
        mainHandler.post(action)
    }

    private companion object {
        const val POOL_SIZE = 4
    }
}
