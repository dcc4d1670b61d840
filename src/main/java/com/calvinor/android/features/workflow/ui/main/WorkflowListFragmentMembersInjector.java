/*
 * Static setter that stores a TrackingManager in WorkflowMainFragment's trackingManager field.
 */
package com.calvinor.android.features.workflow.ui.main;

import com.calvinor.android.tracking.TrackingManager;

public final class WorkflowListFragmentMembersInjector {
    public static void injectField(WorkflowMainFragment fragment, TrackingManager trackingManager) {
        fragment.trackingManager = trackingManager;
    }
}
