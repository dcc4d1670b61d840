/*
 * Component contract that injects the fields of WorkflowDetailsActivity.
 */
package com.calvinor.android.features.workflow.ui.details;

public interface WorkflowDetailsActivityComponent {
    void inject(WorkflowDetailsActivity workflowDetailsActivity);
}
