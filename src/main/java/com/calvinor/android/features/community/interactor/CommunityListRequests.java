/*
 * A contract for fetching pages of communities, each result wrapped in a CommunitiesResult.
 * Variants cover plain listing, the user's own communities and text search. Every method takes a
 * page size; calls for later pages also take the cursor that the earlier result returned.
 */
package com.calvinor.android.features.community.interactor;

public interface CommunityListRequests {

    /**
     * Each takes the page size; the next pages also take the cursor that the previous page returned.
     */
    CommunitiesResult getCommunities(int maxResults);

    CommunitiesResult searchCommunities(String query, int maxResults, String cursor);

    CommunitiesResult getMyCommunities(int maxResults);

    CommunitiesResult searchCommunitiesRefresh(String query, int maxResults, String cursor);

    CommunitiesResult searchCommunitiesFirstPage(String query, int maxResults);

    CommunitiesResult getCommunitiesPage(int maxResults, String cursor);

    CommunitiesResult searchCommunitiesUncached(String query, int maxResults);

    CommunitiesResult getMyCommunitiesNextPage(int maxResults, String cursor);

    CommunitiesResult searchMyCommunitiesFirstPage(String query, int maxResults);

    CommunitiesResult getCommunitiesNextPage(int maxResults, String cursor);

    CommunitiesResult searchMyCommunitiesPage(String query, int maxResults, String cursor);

    /**
     * The only cache-named variant; it takes just the page size, with no query or cursor.
     */
    CommunitiesResult getCommunitiesFromCache(int maxResults);
}
