package com.calvinor.android.features.workflow.ui.main;

/**
 * Supplies the class name from WorkflowTabViewModelName as the key string for the tab view model.
 */
public final class WorkflowTabViewModelKeyProvider implements k.a.a {
    public static String getViewModelKey() {
        return (String) h.b.e_2.d(WorkflowTabViewModelName.getViewModelClassName());
    }
}
