package com.calvinor.android.usecase

/**
 * Runs [BaseTask]s on the [scheduler] and delivers their success or error to the caller's callback through
 * [TaskScheduler.post]. A task cancelled before it runs reports nothing.
 */
class TaskHandler(private val scheduler: TaskScheduler) {

    fun <Q : BaseTask.RequestValues, P : BaseTask.ResponseValues, E> execute(
        task: BaseTask<Q, P, E>,
        callback: BaseTask.Callback<P, E>?
    ) {
        task.callback = object : BaseTask.Callback<P, E> {
            override fun onSuccess(result: P) {
                scheduler.post { if (!task.isCancelled) callback?.onSuccess(result) }
            }

            override fun onError(error: E) {
                scheduler.post { if (!task.isCancelled) callback?.onError(error) }
            }
        }
        scheduler.execute { task.execute() }
    }
}
