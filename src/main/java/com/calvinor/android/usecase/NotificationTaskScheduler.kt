package com.calvinor.android.usecase

import java.util.concurrent.Executor
import java.util.concurrent.Executors
import java.util.concurrent.atomic.AtomicInteger

/**
 * A [TaskScheduler] on its own pool of daemon threads, named after [name] ("network", "disk", ...).
 */
class NotificationTaskScheduler(private val name: String) : TaskScheduler {
    private val count = AtomicInteger()

    override val executor: Executor = Executors.newCachedThreadPool { runnable ->
        Thread(runnable, "$name-${count.incrementAndGet()}").apply { isDaemon = true }
    }

    override fun execute(task: Runnable) = executor.execute(task)
}
