package com.calvinor.android.usecase

import java.util.concurrent.Executor

/**
 * Runs tasks off the main thread ([execute]) and hands their results back on the main thread ([post]).
 * [executor] is the scheduler itself, for APIs that take an Executor (paging fetch executors).
 */
interface TaskScheduler : Executor {

    val executor: Executor
        get() = this

    /**
     * Runs [action] on the thread that delivers task results (the main thread).
     */
    fun post(action: Runnable)
}
