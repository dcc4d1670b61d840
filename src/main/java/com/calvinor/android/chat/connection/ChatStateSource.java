/*
 * Exposes the Stream library's chat client as observable LiveData.
 */
package com.calvinor.android.chat.connection;

import androidx.lifecycle.LiveData;

public interface ChatStateSource {

    LiveData<io.getstream.chat.android.client.ChatClient> getClient();
}
