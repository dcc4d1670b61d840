/*
 * Supplies the tab ViewModel class name as a String key; the null check throws if the name is
 * null.
 */
package com.calvinor.android.features.workflow.ui.main;

public final class WorkflowTabViewModelKeyProvider implements javax.inject.Provider<String> {
    public static String getViewModelKey() {
        return dagger.internal.Preconditions.checkNotNullFromProvides(WorkflowTabViewModelName.getViewModelClassName());
    }

    @Override
    public String get() {
        return getViewModelKey();
    }
}
