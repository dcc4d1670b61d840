/*
 * Injects dependencies into RelevantCommentFilterFragment; FilterSheetBase casts its component to
 * this type.
 */
package com.calvinor.android.features.community.ui.filter;

public interface FilterSheetComponent {
    void inject(RelevantCommentFilterFragment relevantCommentFilterFragment);
}
