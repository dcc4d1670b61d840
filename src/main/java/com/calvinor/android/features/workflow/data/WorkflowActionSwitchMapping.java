/*
 * Holds one slot per WorkflowAction constant, indexed by ordinal and filled with case numbers 1 to
 * 5 for the five listed actions; any constant not listed keeps the default 0, which matches none
 * of those cases.
 */
package com.calvinor.android.features.workflow.data;

import com.calvinor.android.features.workflow.data.model.WorkflowAction;

// Ordinal-to-case table used by switches over WorkflowAction.
public final class WorkflowActionSwitchMapping {
    public static final int[] $EnumSwitchMapping$0 = new int[WorkflowAction.values().length];

    static {
        $EnumSwitchMapping$0[WorkflowAction.ACK_CANCEL_PRESSED.ordinal()] = 1;
        $EnumSwitchMapping$0[WorkflowAction.OPEN_REQUEST.ordinal()] = 2;
        $EnumSwitchMapping$0[WorkflowAction.GET_REQUEST.ordinal()] = 3;
        $EnumSwitchMapping$0[WorkflowAction.CLOSE_REQUEST.ordinal()] = 4;
        $EnumSwitchMapping$0[WorkflowAction.DISPLAY_CONF.ordinal()] = 5;
    }
}
