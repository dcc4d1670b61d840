/*
 * Returns the fully qualified class name of the tab ViewModel.
 */
package com.calvinor.android.features.workflow.ui.main;

public final class WorkflowTabViewModelName {
    public static String getViewModelClassName() {
        return "com.calvinor.android.features.workflow.ui.main.WorkflowTabViewModel";
    }
}
