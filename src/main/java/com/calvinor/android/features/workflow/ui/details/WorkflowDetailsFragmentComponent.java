package com.calvinor.android.features.workflow.ui.details;

/**
 * Injects the fields that WorkflowDetailsFragment declares.
 */
public interface WorkflowDetailsFragmentComponent {
    void inject(WorkflowDetailsFragment workflowDetailsFragment);
}
