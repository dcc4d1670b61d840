/*
 * HiltBaseFragment casts its generated component to this type to inject SaveCommentFragment
 * fields.
 */
package com.calvinor.android.comments.composer.viewmodel;

public interface HiltInjector {
    void inject(SaveCommentFragment fragment);
}
