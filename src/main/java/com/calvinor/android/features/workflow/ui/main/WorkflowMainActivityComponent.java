/*
 * Component contract that injects the fields of WorkflowMainActivity.
 */
package com.calvinor.android.features.workflow.ui.main;

public interface WorkflowMainActivityComponent {
    void inject(WorkflowMainActivity workflowMainActivity);
}
