package com.calvinor.android.http.model

import com.calvinor.android.features.workflow.data.model.WorkflowAction
import com.squareup.moshi.Moshi
import com.squareup.moshi.adapters.EnumJsonAdapter

/**
 * Registers the JSON adapter of [WorkflowAction] on the given builder and returns that builder.
 */
fun registerWorkflowAdapter(builder: Moshi.Builder): Moshi.Builder {
    // The adapter is built from the enum class and then registered for that same type on the
    // builder.
    val workflowActionAdapter = EnumJsonAdapter.create(WorkflowAction::class.java).withUnknownFallback(null)
    builder.add(WorkflowAction::class.java, workflowActionAdapter.nullSafe())
    // The same builder is returned so calls can be chained.
    return builder
}
