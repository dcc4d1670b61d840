/*
 * Implemented by the generated component so the fragment base can inject a
 * ChatSelectMemberFragment.
 */
package com.calvinor.android.features.chat.ui.channel.create;

public interface ChatSelectMemberFragmentInjector {
    void injectFragment(ChatSelectMemberFragment chatSelectMemberFragment);
}
