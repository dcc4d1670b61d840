/*
 * Callback for a channel list query, receiving either the channels found or an error message.
 */
package com.calvinor.android.chat.connection;

import com.calvinor.android.chat.model.ChatChannel;
import com.calvinor.android.common2.ErrorMessage;

import java.util.List;

public interface ChannelListListener {

    void onError(ErrorMessage errorMessage);

    void onSuccess(List<ChatChannel> channels);
}
