/*
 * Channel contract: a RequestState goes out through sendMessage, while the listener set by
 * setListener receives DialogState messages and a close notice.
 */
package com.calvinor.android.auth.workflow;

import com.calvinor.android.auth.state.DialogState;
import com.calvinor.android.auth.state.RequestState;

public interface MessageChannel {

    public interface Listener {
        void onClosed();
        void onMessage(DialogState dialogState);
    }

    void sendMessage(RequestState requestState);

    void setListener(Listener listener);
}
