/*
 * Declares the callbacks a comment row uses to report user actions. Each one receives the
 * CommentItem acted on and, for all but onTextLinkClick, the View that was touched. There is one
 * method per target: author, text link, attachment image, link preview, file, replies, the
 * more-actions button and the like toggle.
 */
package com.calvinor.android.features.comment.widget;

import android.view.View;

import com.calvinor.android.comment.model.CommentItem;
import com.calvinor.android.features.attachment.model.Link;
import com.calvinor.android.features.attachment.model.LocalizedDocument;
import com.calvinor.android.features.base.model.User;

public interface CommentActionListener {

    void onAuthorClick(CommentItem item, User user, View view);

    void onTextLinkClick(CommentItem item, String url, View view);

    /**
     * The image arrives as a URL string, unlike onFileClick, which receives the whole file
     * document.
     */
    void onAttachmentClick(CommentItem item, String imageUrl, View view);

    void onLinkClick(CommentItem item, Link link, View view);

    void onFileClick(CommentItem item, LocalizedDocument.FileDocument file, View view);

    void onRepliesClick(CommentItem item, View view);

    void onMoreActionsClick(CommentItem item, View view);

    void onLikeChanged(CommentItem item, boolean isChecked, View view);
}
