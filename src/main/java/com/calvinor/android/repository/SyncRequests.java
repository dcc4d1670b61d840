package com.calvinor.android.repository;

import com.calvinor.android.common2.UserListResult;

import java.util.List;

/**
 * Requests that sync user lists with the server.
 */
public interface SyncRequests {

    /**
     * Fetch and return the user list from the network through a sync.
     * @param contentId the id of the content
     * @param userStatus the id of the widget's user
     * @param mediaCursor an optional cursor if the user wants to get the next results
     * @param mediaTags the ids of the user feeds
     * @param maxResults the max number of results to return
     * @param previousUserIds the list of already fetched user
     * @param sortOrder the sort order for the call
     * @return a list of user
     */
    UserListResult fetchUserListWithCursor(String contentId,
                                           String userStatus,
                                           String mediaCursor,
                                           List<String> mediaTags,
                                           int maxResults,
                                           List<String> previousUserIds,
                                           String sortOrder);

    /**
     * Fetch and return the user list from the network through a sync.
     * @param contentId the id of the content
     * @param widgetId the id of the widget's user
     * @param userStatus an optional cursor if the user wants to get the next results
     * @param maxResults the max number of results to return
     * @param previousUserIds the list of already fetched user
     * @param sortOrder the ids of the user lists
     * @return a list of user
     */
    UserListResult fetchUserList(String contentId,
                                 String widgetId,
                                 String userStatus,
                                 int maxResults,
                                 List<String> previousUserIds,
                                 List<String> sortOrder);
}
