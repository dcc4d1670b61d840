/*
 * Static setters that put a DateTimeFormatProvider and a Clock into WorkflowDetailsFragment
 * fields.
 */
package com.calvinor.android.features.workflow.ui.details;

import com.calvinor.android.content.Clock;
import com.calvinor.android.util.DateTimeFormatProvider;

public final class WorkflowDetailsMembersInjector {
    public static void injectUtil(WorkflowDetailsFragment fragment, DateTimeFormatProvider dateTimeFormatProvider) {
        fragment.dateTimeFormatProvider = dateTimeFormatProvider;
    }

    /**
     * The Clock argument is stored in the field named timeProvider.
     */
    public static void injectContent(WorkflowDetailsFragment fragment, Clock timeProvider) {
        fragment.timeProvider = timeProvider;
    }
}
