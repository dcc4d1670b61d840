/*
 * Records when a user was last viewed: it passes the user id, organization id and Instant to the
 * local DirectoryRepository's updateUser, then reports success.
 */
package com.calvinor.android.features.user.directory.repository

import com.calvinor.android.usecase.BaseTask
import com.calvinor.android.usecase.SimpleTask
import com.calvinor.android.util.date.Instant

class UpdateLatestViewedUseCase(
    private val userDirectoryLocalDataSource: DirectoryRepository,
    request: RequestValues
) : SimpleTask<UpdateLatestViewedUseCase.RequestValues, UpdateLatestViewedUseCase.ResponseValue>(
    request
) {
    override fun run(requestValues: RequestValues) {
        userDirectoryLocalDataSource.updateUser(
            requestValues.userId,
            requestValues.organizationId,
            requestValues.latestViewedInstant
        )
        // Success is reported as soon as updateUser returns, since nothing from that call is
        // checked; ResponseValue is a singleton that carries no data.
        notifySuccess(ResponseValue)
    }

    /**
     * Request values
     *
     * @property userId
     * @property organizationId
     * @property latestViewedInstant
     */
    data class RequestValues(
        val userId: String,
        val organizationId: String,
        val latestViewedInstant: Instant
    ) : SimpleTask.SimpleRequestValues

    /**
     * Update latest viewed response value.
     */
    object ResponseValue : BaseTask.ResponseValues
}
