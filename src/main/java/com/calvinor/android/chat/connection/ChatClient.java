/*
 * Declares the chat operations the app relies on. These include connecting and disconnecting a
 * user, querying, creating, updating and muting channels, changing members, and sending messages,
 * files, images and events. Stream ChatEvent observers can be registered globally or for one
 * channel. Results come back through this package's callback interfaces, except for the user
 * lookups and the user LiveData, which return directly.
 */
package com.calvinor.android.chat.connection;

import androidx.lifecycle.LiveData;

import com.calvinor.android.chat.model.ChatAttachment;
import com.calvinor.android.chat.model.ChatChannel;
import com.calvinor.android.chat.model.ChatFile;
import com.calvinor.android.chat.model.ChatOwnerParam;
import com.calvinor.android.chat.model.ChatUser;
import com.calvinor.android.chat.model.ChatUserSimple;

import io.getstream.chat.android.client.api.models.QueryChannelRequest;
import io.getstream.chat.android.client.events.ChatEvent;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public interface ChatClient {

    void addChannelUpdateObserver(Function1<? super ChatEvent, Unit> listener);

    void addReadObserver(Function1<? super ChatEvent, Unit> listener);

    /**
     * The created channel, or an error, comes back through the MemberListener.
     */
    void createChannel(String name, List<ChatUserSimple> members, MemberListener listener);

    void addNewMessageObserver(Function1<? super ChatEvent, Unit> listener);

    void removeChannelUpdateObserver(Function1<? super ChatEvent, Unit> listener);

    void addConnectionObserver(Function1<? super ChatEvent, Unit> listener);

    void muteChannel(String channelType, String channelId, ConnectListener listener);

    void addMembers(String channelType, String channelId, List<String> members, MemberListener listener);

    void removeCurrentUserFromChannel(String channelType, String channelId, MemberListener listener);

    void disconnect();

    /**
     * Takes the owner built for chat and reports the connection data or an error through the
     * ReadListener.
     */
    void connect(ChatOwnerParam owner, ReadListener listener);

    ChatUser findCurrentUser();

    LiveData<ChatUser> observeUser();

    /**
     * May return null, which is why requireUser checks it before use.
     */
    ChatUser getUser();

    void updateChannel(ChatChannel channel, String name, MemberListener listener);

    void queryChannel(String channelType, String channelId, QueryChannelRequest request, ChatEventListener listener);

    /**
     * Offset, limit and message limit control which slice of the user's channels is returned.
     */
    void queryChannels(String query, int offset, int limit, int messageLimit, ChannelListListener listener);

    /**
     * Offset and limit page the users returned for the query, less the ignored ones.
     */
    void queryUsers(String query, int offset, int limit, List<String> ignoredUsers, UserListListener listener);

    void unmuteChannel(String channelType, String channelId, ConnectListener listener);

    void sendEvent(String eventType, String channelType, String channelId);

    void removeNewMessageObserver(Function1<? super ChatEvent, Unit> listener);

    void removeReadObserver(Function1<? super ChatEvent, Unit> listener);

    void removeMembers(String channelType, String channelId, List<String> members, MemberListener listener);

    /**
     * The message is sent together with its attachments, and the sent ChatMessage arrives in
     * onSuccess.
     */
    void sendMessage(ChatChannel channel, String message, List<ChatAttachment> attachments, UserListener listener);

    /**
     * The listener receives progress values as well as the uploaded file's result or an error.
     */
    void sendFile(ChatFile file, ChatChannel channel, ErrorListener listener);

    void sendImage(ChatFile file, ChatChannel channel, ErrorListener listener);

    void acknowledgeMessage(String channelType, String channelId, String messageId, ChannelListener listener);

    void removeChannelObserver(String type, String id, Function1<? super ChatEvent, Unit> listener);

    /**
     * Unlike the global observers, this one is tied to the single channel named by type and id.
     */
    void addChannelObserver(String type, String id, Function1<? super ChatEvent, Unit> listener);

    /**
     * Helper for callers that cannot continue without a signed-in user.
     */
    final class ChatClientUtil {
        public static ChatUser requireUser(ChatClient chatClient) {
            ChatUser user = chatClient.getUser();
            // A missing user throws IllegalArgumentException instead of letting null propagate.
            if (user == null) {
                throw new IllegalArgumentException("Required value was null.");
            }

            return user;
        }
    }
}
