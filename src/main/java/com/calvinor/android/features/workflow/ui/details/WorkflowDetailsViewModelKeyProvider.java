package com.calvinor.android.features.workflow.ui.details;

/**
 * Supplies the class name from WorkflowDetailsViewModelName as the key string for the details view
 * model.
 */
public final class WorkflowDetailsViewModelKeyProvider implements k.a.a {
    public static String getViewModelKey() {
        return (String) h.b.e_2.d(WorkflowDetailsViewModelName.getViewModelClassName());
    }
}
