package com.calvinor.android.features.base.model

/**
 * @property assignedWorkflowUrl Workflow assigned : workflow url for assigned requests
 * @property createdWorkflowUrl Workflow created : workflow url for created requests
 * @property detailsWorkflowUrl Workflow details : workflow url for request details
 */
data class WorkflowConfiguration(
    val assignedWorkflowUrl: String,
    val createdWorkflowUrl: String,
    val detailsWorkflowUrl: String
)
