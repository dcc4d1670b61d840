/*
 * Callback set for clicks in a post-details widget. Each method is named for the element clicked,
 * takes the related post, tag, URL, user, link or document, and also receives the clicked View as
 * shared. onUrlClicked, onLinkClicked and onPollVoteClicked take no Post, so their handlers cannot
 * read a post from the arguments.
 */
package com.calvinor.android.features.community.ui.post.details.widget;

import android.view.View;

import com.calvinor.android.features.attachment.model.Link;
import com.calvinor.android.features.attachment.model.LocalizedDocument;
import com.calvinor.android.features.base.model.User;
import com.calvinor.android.features.community.post.Post;
import com.calvinor.android.features.community.post.VoteDirection;

public interface PostDetailsWidgetListener {

    void onReactionClicked(Post post, VoteDirection action, View shared);

    void onTagClicked(Post post, String tag, View shared);

    void onUrlClicked(String url, View shared);

    void onItemClicked(Post post, View shared);

    void onAttachmentClicked(Post post, Link link, View shared);

    void onLinkClicked(String linkUrl, View shared);

    void onMentionClicked(Post post, String name, View shared);

    void onPinClicked(Post post, View shared);

    void onEditClicked(Post post, View shared);

    void onPollClicked(Post post, User author, View shared);

    void onReactionsClicked(Post post, LocalizedDocument.FileDocument document, View shared);

    void onPollVoteClicked(User author, View shared);
}
