package com.calvinor.android.features.community.interactor;

/**
 * Paged remote queries for community lists; each returns a CommunitiesResult for one page.
 */
public interface PostRequests {

    /**
     * Paging is by position, and some methods also take a key for the next page.
     */
    CommunitiesResult getPage(int position);

    CommunitiesResult searchPage(String instanceId, int position, String nextPageKey);

    CommunitiesResult getFollowedPage(int instanceId);

    CommunitiesResult searchFollowedPage(String query, int position, String nextPageKey);

    CommunitiesResult searchWritablePage(String instanceId, int position);

    CommunitiesResult getWritablePage(int position, String nextPageKey);

    CommunitiesResult searchAllPage(String nextPageKey, int position);

    CommunitiesResult getAllPage(int position, String nextPageKey);

    CommunitiesResult searchPostsPage(String userTag, int position);

    CommunitiesResult getPostsPage(int position, String nextPageKey);

    CommunitiesResult searchFilteredPage(String query, int position, String nextPageKey);

    CommunitiesResult getFilteredPage(int position);
}
