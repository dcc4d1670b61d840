/*
 * Component contract that injects the fields of WorkflowTabFragment.
 */
package com.calvinor.android.features.workflow.ui.main;

public interface WorkflowTabFragmentComponent {
    void inject(WorkflowTabFragment workflowTabFragment);
}
