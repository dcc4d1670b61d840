/*
 * Two workflow list tabs, each pairing a string resource for its title with an analytics event.
 */
package com.calvinor.android.features.workflow.ui.main;

import com.clarins.inside.android.R;
import com.calvinor.android.tracking.AnalyticsEvent;

public enum WorkflowTab {
    AssignedToMe(R.string.ui_workflow_tab_assigned, AnalyticsEvent.ProceduresAssignedToMe.INSTANCE),
    CreatedByMe(R.string.ui_workflow_tab_created, AnalyticsEvent.ProceduresCreatedByMe.INSTANCE);
    
    private final AnalyticsEvent tab;
    private final int titleRes;

    WorkflowTab(int titleRes, AnalyticsEvent tab) {
        this.titleRes = titleRes;
        this.tab = tab;
    }

    public final int getTitleRes() {
        return this.titleRes;
    }

    /**
     * Returns the tab's AnalyticsEvent, not a WorkflowTab.
     */
    public final AnalyticsEvent getTab() {
        return this.tab;
    }
}
