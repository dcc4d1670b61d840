/*
 * Implemented by the generated component so the fragment base can inject a ConversationFragment.
 */
package com.calvinor.android.features.chat.ui.channel.details;

public interface ConversationFragmentInjector {
    void injectFragment(ConversationFragment conversationFragment);
}
