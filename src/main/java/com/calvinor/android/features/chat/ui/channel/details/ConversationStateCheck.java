package com.calvinor.android.features.chat.ui.channel.details;

/**
 * Reports whether the conversation is ready.
 */
public interface ConversationStateCheck {
    boolean isReady();
}
