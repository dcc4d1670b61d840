/*
 * Static setters that write injected dependencies straight into the fragment's package-visible
 * fields, one dependency each, with no checks and no required call order.
 */
package com.calvinor.android.features.chat.ui.channel.create;

import com.calvinor.android.chat.connection.ChatClient;
import com.squareup.picasso.Picasso;

public final class ChatSelectMemberFieldInjection {
    public static void setChatRemoteDataSource(ChatSelectMemberFragment chatSelectMemberFragment, ChatClient chatRemoteDataSource) {
        chatSelectMemberFragment.chatRemoteDataSource = chatRemoteDataSource;
    }

    public static void setPicasso(ChatSelectMemberFragment chatSelectMemberFragment, Picasso picasso) {
        chatSelectMemberFragment.picasso = picasso;
    }
}
