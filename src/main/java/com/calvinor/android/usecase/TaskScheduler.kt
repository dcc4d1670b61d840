package com.calvinor.android.usecase

import java.util.concurrent.Executor

/**
 * Runs tasks off the main thread ([execute]) and hands their results back on the main thread ([post]).
 */
interface TaskScheduler : Executor {

    /**
     * Runs [action] on the thread that delivers task results (the main thread).
     */
    fun post(action: Runnable)
}
