/*
 * Fetches a FeedResult page either by page number plus a lastSharedAt string, or by index.
 */
package com.calvinor.android.features.community.ui.feed.contracts;

public interface FeedPageSource {

    FeedResult loadPage(int pageNumber, String lastSharedAt);

    FeedResult loadPageByIndex(int pageIndex);

}
