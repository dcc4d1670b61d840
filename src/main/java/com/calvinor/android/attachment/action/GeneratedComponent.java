/*
 * Extends Action without adding members, so implementers need only meet Action's contract.
 */
package com.calvinor.android.attachment.action;

import com.calvinor.android.common3.Action;

public interface GeneratedComponent extends Action {
}
