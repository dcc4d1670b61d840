package com.calvinor.android.usecase

/**
 * Task whose error is a [String].
 * See [BaseTask] for more documentation
 */
abstract class SimpleTask<Q : SimpleTask.SimpleRequestValues, P : BaseTask.ResponseValues>(requestValues: Q) :
    BaseTask<Q, P, String>(requestValues) {

    /**
     * Request values of a simple task
     */
    interface SimpleRequestValues : RequestValues

    /**
     * Callback to return a successful result or a simple text error
     */
    interface SimpleCallback<R : ResponseValues> : Callback<R, String>

    /**
     * DefaultCallback does nothing for the error
     *
     * @param <R> Response from client that interactor needs to notify
     */
    abstract class DefaultCallback<R : ResponseValues> : SimpleCallback<R> {
        /**
         * Do nothing at all
         */
        override fun onError(error: String) {
            // Do nothing
        }
    }
}
