/*
 * Returns the fully qualified class name of the details ViewModel.
 */
package com.calvinor.android.features.workflow.ui.details;

public final class WorkflowDetailsViewModelName {
    public static String getViewModelClassName() {
        return "com.calvinor.android.features.workflow.ui.details.WorkflowDetailsViewModel";
    }
}
