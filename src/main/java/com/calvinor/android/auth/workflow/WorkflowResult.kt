package com.calvinor.android.auth.workflow

import com.calvinor.android.common2.ErrorMessage
import com.calvinor.android.features.base.model.FeatureModule

/**
 * What a workflow screen shows: the workflow page with its cookie, an error, or nothing yet.
 */
sealed class WorkflowResult {
    object Dismissed : WorkflowResult()
    data class Success(val workflowModule: FeatureModule.WorkflowModule?, val cookie: String) : WorkflowResult()
    data class Failure(val errorMessage: ErrorMessage) : WorkflowResult()
}
