/*
 * Declares one method that injects dependencies into a given SaveContentCommentActivity.
 */
package com.calvinor.android.features.content;

public interface SaveContentCommentActivityComponent {
    void inject(SaveContentCommentActivity a);
}
