package com.calvinor.android.usecase

import com.calvinor.android.support.SynchronizedProperty
import com.calvinor.android.support.SynchronizedPropertyWithDefault

/**
 * Simple task that should be executed "asynchronously" (not on UI thread) based on the Command pattern.
 *
 *
 * __How to use:__
 * Implement [run] and report the result through [notifySuccess] or [notifyError].
 * Set a [callback] to receive that result, then call [execute] (for instance from an
 * [java.util.concurrent.ExecutorService]).
 *
 *
 * __Special case:__ If you try to execute a cancelled task, your success and error will be ignored and callback removed.
 *
 * @param <REQUEST>  Request values type
 * @param <RESPONSE> Response values type
 * @param <ERROR>    Error type
 */
abstract class BaseTask<REQUEST : BaseTask.RequestValues, RESPONSE : BaseTask.ResponseValues, ERROR>(
        private val requestValues: REQUEST) {
    /**
     * One monitor guards callback, isCancelled and isFinished, so a cancel can never slip between
     * the cancelled check and the callback call in notifySuccess or notifyError.
     */
    private val lock = Object()

    /**
     * Callback related to this task
     */
    var callback by SynchronizedProperty<Callback<RESPONSE, ERROR>?>(lock)

    /**
     * Tells us if this task has been cancelled
     */
    var isCancelled by SynchronizedPropertyWithDefault(lock, false)
        private set

    /**
     * Tells us if this task has been finished
     */
    private var isFinished by SynchronizedPropertyWithDefault(lock, false)

    /**
     * Task callback. Will be called on success and error
     *
     * @param <RESPONSE> Which response from client it needs to interact to
     * @param <ERROR>    What error could be triggered during this task
     */
    interface Callback<in RESPONSE : ResponseValues, in ERROR> {
        /**
         * Tells the interactor that everything went fine
         *
         * @param result Result from this task
         */
        fun onSuccess(result: RESPONSE)

        /**
         * Tells the interactor that something went wrong
         *
         * @param error some description of error (could be a text, error code etc..)
         */
        fun onError(error: ERROR)
    }

    /**
     * Data passed to a task to request values
     */
    interface RequestValues

    /**
     * Data received from a task.
     */
    interface ResponseValues

    /**
     * Aborts the task (ensuring that no callbacks are called)
     */
    fun cancel() {
        // Cancelling does not stop a run already underway; it only silences later notifications
        // and makes a later execute skip the run.
        synchronized(lock) { isCancelled = true }
    }

    /**
     * Runs the task logic
     *
     * @param requestValues Request values
     */
    protected abstract fun run(requestValues: REQUEST)

    /**
     * Notifies success unless the task has been cancelled
     *
     * @param response Response values after success
     */
    fun notifySuccess(response: RESPONSE) {
        // The callback is invoked while the lock is held, so a callback that blocks on another
        // thread calling cancel or notify on this task can deadlock.
        synchronized(lock) {
            if (!isCancelled) {
                // After execute finishes the callback is null, so a notification sent after run
                // returns is silently dropped.
                callback?.onSuccess(response)
            }
        }
    }

    /**
     * Notifies error unless the task has been cancelled
     *
     * @param error Error to report
     */
    fun notifyError(error: ERROR) {
        synchronized(lock) {
            if (!isCancelled) {
                callback?.onError(error)
            }
        }
    }

    /**
     * Executes the task unless it has been cancelled, then clears the callback reference
     */
    fun execute() {
        // Checking cancellation under the lock, then releasing it before run, keeps long task work
        // from blocking cancel and the notify methods.
        synchronized(lock) {
            if (isCancelled) {
                // Cancelled task: drop the callback without running
                callback = null
                return
            }
        }
        // Runs outside the lock; run may call notifySuccess or notifyError from this thread, which
        // takes the lock again.
        run(requestValues)
        // Clearing the callback once run returns releases the listener reference, so results can't
        // reach it afterwards.
        synchronized(lock) {
            isFinished = true
            // Task is finished, clean up
            callback = null
        }
    }
}
