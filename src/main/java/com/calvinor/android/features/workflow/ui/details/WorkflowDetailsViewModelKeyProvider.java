/*
 * Supplies the details ViewModel class name as a String key, through either the static method or
 * Provider.get.
 */
package com.calvinor.android.features.workflow.ui.details;

public final class WorkflowDetailsViewModelKeyProvider implements javax.inject.Provider<String> {
    public static String getViewModelKey() {
        // The check throws if the name is null.
        return dagger.internal.Preconditions.checkNotNullFromProvides(WorkflowDetailsViewModelName.getViewModelClassName());
    }

    @Override
    public String get() {
        return getViewModelKey();
    }
}
