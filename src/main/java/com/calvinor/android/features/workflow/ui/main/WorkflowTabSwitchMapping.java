/*
 * Maps WorkflowTab ordinals to switch case numbers; with AssignedToMe at ordinal 0 and CreatedByMe
 * at ordinal 1, the array holds 1 then 2.
 */
package com.calvinor.android.features.workflow.ui.main;

// Ordinal-to-case table used by switches over WorkflowTab.
public final class WorkflowTabSwitchMapping {
    public static final int[] $EnumSwitchMapping$0 = new int[WorkflowTab.values().length];

    static {
        $EnumSwitchMapping$0[WorkflowTab.AssignedToMe.ordinal()] = 1;
        $EnumSwitchMapping$0[WorkflowTab.CreatedByMe.ordinal()] = 2;
    }
}
