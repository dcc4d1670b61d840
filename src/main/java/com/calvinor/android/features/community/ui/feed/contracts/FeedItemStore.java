/*
 * Declares a post list that callers replace, extend or overwrite page by page, read back by page
 * number or count, and observe through LiveData.
 */
package com.calvinor.android.features.community.ui.feed.contracts;

import androidx.lifecycle.LiveData;

import com.calvinor.android.features.community.post.Post;

import java.util.List;

public interface FeedItemStore {
    void appendItems(List<Post> posts);

    int getCount();

    List<Post> getPage(int pageNumber);

    LiveData<List<Post>> observeItems();

    void setItems(List<Post> posts);

    void setPage(int pageNumber, List<Post> posts);

}
