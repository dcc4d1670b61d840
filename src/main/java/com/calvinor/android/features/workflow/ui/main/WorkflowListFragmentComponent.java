package com.calvinor.android.features.workflow.ui.main;

/**
 * Injects the fields that WorkflowListFragment declares.
 */
public interface WorkflowListFragmentComponent {
    void inject(WorkflowListFragment workflowListFragment);
}
