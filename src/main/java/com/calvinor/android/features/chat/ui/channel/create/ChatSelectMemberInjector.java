/*
 * Implemented by the generated component so the activity base can inject a
 * ChatSelectMemberActivity.
 */
package com.calvinor.android.features.chat.ui.channel.create;

public interface ChatSelectMemberInjector {
    void injectActivity(ChatSelectMemberActivity chatSelectMemberActivity);
}
