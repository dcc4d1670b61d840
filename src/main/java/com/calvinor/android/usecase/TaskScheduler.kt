package com.calvinor.android.usecase

import java.util.concurrent.Executor

/**
 * Runs work off the main thread. [executor] is the same pool, for APIs that take an Executor
 * (paging fetch executors).
 */
interface TaskScheduler {
    val executor: Executor

    fun execute(task: Runnable)
}
