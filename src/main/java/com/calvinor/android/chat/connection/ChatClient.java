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

/**
 * Chat operations report their results through the given listener rather than a return value.
 */
public interface ChatClient {

    void addAllEventsListener(Function1<? super ChatEvent, Unit> listener);

    void addCustomListener(Function1<? super ChatEvent, Unit> listener);

    void addMembers(String channelId, List<ChatUserSimple> members, MemberListener listener);

    void addEventListener(Function1<? super ChatEvent, Unit> listener);

    void addNotificationListener(Function1<? super ChatEvent, Unit> listener);

    void addSocketListener(Function1<? super ChatEvent, Unit> listener);

    void connectUser(String userId, String token, ConnectListener listener);

    void createChannel(String id, String type, List<String> members, MemberListener listener);

    void deleteMessage(String messageId, String cid, MemberListener listener);

    void disconnect();

    void fetchOwnerInfo(ChatOwnerParam owner, ReadListener listener);

    ChatUser getOwnUser();

    ChatUser getUser();

    LiveData<ChatUser> getUserLiveData();

    /**
     * Returns null when no user is present, unlike requireUser.
     */
    ChatUser getUserOrNull();

    void markMessageRead(ChatChannel channel, String messageId, MemberListener listener);

    void queryChannel(String channelType, String channelId, QueryChannelRequest request, ChatEventListener listener);

    /**
     * Count, page and offset control which slice of the user's channels is returned.
     */
    void queryChannels(String userId, int count, int page, int offset, ChannelListListener listener);

    /**
     * Count and page limit the users returned for the given parameters.
     */
    void queryUsers(String userId, int count, int page, List<String> params, UserListListener listener);

    void reconnect(String userId, String token, ConnectListener listener);

    void registerPushToken(String userId, String token, String id);

    /**
     * Each removal expects the same function instance that was passed when adding.
     */
    void removeEventListener(Function1<? super ChatEvent, Unit> listener);

    void removeCustomListener(Function1<? super ChatEvent, Unit> listener);

    void removeMembers(String channelType, String channelId, List<String> members, MemberListener listener);

    void sendMessage(ChatChannel channel, String message, List<ChatAttachment> attachments, UserListener listener);

    void uploadFile(ChatFile file, ChatChannel channel, ErrorListener listener);

    void uploadAttachment(ChatFile file, ChatChannel channel, ErrorListener listener);

    void updateChannel(String id, String type, String channelName, ChannelListener listener);

    void watchUser(String userId, String firstName, Function1<? super ChatEvent, Unit> listener);

    void watchChannel(String user, String channelId, Function1<? super ChatEvent, Unit> listener);

    final class ChatClientUtil {
        /**
         * Throws IllegalArgumentException instead of returning null when the client has no user.
         */
        public static ChatUser requireUser(ChatClient chatClient) {
            ChatUser user = chatClient.getUserOrNull();
            if (user == null) {
                String str = "Required value was null.".toString();
                throw new IllegalArgumentException(str);
            }

            return user;
        }
    }
}
