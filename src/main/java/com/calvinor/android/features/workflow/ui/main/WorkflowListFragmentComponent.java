package com.calvinor.android.features.workflow.ui.main;

/**
 * Injects the fields that WorkflowMainFragment declares.
 */
public interface WorkflowListFragmentComponent {
    void inject(WorkflowMainFragment workflowMainFragment);
}
