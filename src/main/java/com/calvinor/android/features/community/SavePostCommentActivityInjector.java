/*
 * SavePostCommentActivityBase casts its component to this type to inject the activity.
 */
package com.calvinor.android.features.community;

public interface SavePostCommentActivityInjector {

    void injectSavePostCommentActivity(SavePostCommentActivity activity);
}
