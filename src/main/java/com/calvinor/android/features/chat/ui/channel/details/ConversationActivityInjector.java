package com.calvinor.android.features.chat.ui.channel.details;

/**
 * Injects dependencies into the conversation activity.
 */
public interface ConversationActivityInjector {
    void injectActivity(ConversationActivity conversationActivity);
}
