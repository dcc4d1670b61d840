/*
 * Wraps a server comment with local state for display and sync: a mark-relevant right, file and
 * image lists, a local hide state, an insert sync state and a CommentMask of pending updates.
 * Counts, permissions and labels are read from the wrapped comment, and null Boolean and Integer
 * values are treated as false and zero. Top-level comments and replies are told apart by isReply,
 * which gates reply counts, comment enabling and the relevant right. Text can be rendered once
 * through initRendered, after which renderText prefers the rendered form.
 */
package com.calvinor.android.comment.model;

import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;

import com.clarins.inside.android.R;
import com.calvinor.android.content.Clock;
import com.calvinor.android.common2.Commentable;
import com.calvinor.android.common2.LocalizedString;
import com.calvinor.android.common2.Likable;
import com.calvinor.android.common2.TextMap;
import com.calvinor.android.common2.UserNameFormatter;
import com.calvinor.android.features.attachment.model.Link;
import com.calvinor.android.features.attachment.model.LocalizedDocument;
import com.calvinor.android.features.base.model.User;
import com.calvinor.android.features.base.contentmapping.UserMapper;
import com.calvinor.android.features.community.post.MentionDetails;
import com.calvinor.android.features.community.post.mapper.MentionDetailsMapper;
import com.calvinor.android.http.model.ApiComment;
import com.calvinor.android.http.model.ApiLink;
import com.calvinor.android.http.model.ApiMentionDetails;
import com.calvinor.android.http.model.ApiUser;
import com.calvinor.android.http.model.ContentStatus;
import com.calvinor.android.text.relative.RelativeDateFormatter;
import com.calvinor.android.markdown.MarkdownRenderer;
import com.calvinor.android.util.DateTimeFormatProvider;
import com.calvinor.android.util.LanguageProvider;

import java.util.ArrayList;
import java.util.List;

/**
 * Read-only view of an ApiComment together with its mark-as-relevant right, files, images, hide
 * state, insert sync state and update mask; only the rendered text can change after construction.
 */
public final class CommentItem implements Commentable, Likable {
    /**
     * The server comment that most getters delegate to; it must be non-null, because isHidden,
     * isReply and the others dereference it.
     */
    private final ApiComment comment;
    private final Boolean canMarkRelevant;
    private final List<LocalizedDocument.FileDocument> attachments;
    private final List<LocalizedDocument.FileDocument> images;
    private final ContentStatus hideState;
    /**
     * A non-zero value means an insert is still pending, and isSyncing checks it before the mask.
     */
    private final int insertSyncState;
    private final CommentMask commentMask;
    /**
     * Null until initRendered runs. It is the only mutable field and is left out of isSameAs.
     */
    private TextMap renderedText;

    public CommentItem(ApiComment comment,
                       Boolean canMarkRelevant,
                       List<LocalizedDocument.FileDocument> files,
                       List<LocalizedDocument.FileDocument> images,
                       ContentStatus hideState,
                       int insertSyncState,
                       CommentMask commentMask) {
        this.comment = comment;
        this.canMarkRelevant = canMarkRelevant;
        attachments = files;
        this.images = images;
        this.hideState = hideState;
        this.insertSyncState = insertSyncState;
        this.commentMask = commentMask;
    }

    public CommentMask getCommentMask() {
        return commentMask;
    }

    /**
     * Hidden if either the server status or the local hide state is HIDE, so a local HIDE hides
     * the item even when the server status differs.
     */
    public boolean isHidden() {
        return comment.getStatus() == ContentStatus.HIDE || hideState == ContentStatus.HIDE;
    }

    public boolean isMarkedAsRelevant() {
        return comment.isMarkedAsRelevant();
    }

    public boolean isReply() {
        // True when getParentId() on the comment is non-empty; getLabel, getCommentsCount, hasReplies
        // and areCommentsEnabled all use this to tell sub comments apart.
        return !TextUtils.isEmpty(comment.getParentId());
    }

    public boolean isSyncing() {
        // An insert state of zero counts as syncing only when at least one update mask bit is set.
        return insertSyncState != 0 || commentMask.isSet();
    }

    @Override
    public CharSequence getLabel(Context context) {
        // Returns null for a sub comment, because getCommentsCount throws in that case.
        if(isReply()) {
            return null;
        }
        int repliesCount = getCommentsCount();
        Resources resources = context.getResources();
        return resources.getString(R.string.ui_comment_item_repliesCount, repliesCount);
    }

    @Override
    public CharSequence getSummary(Context context) {
        int likesCount = getLikesCount();
        Resources resources = context.getResources();
        return resources.getString(R.string.ui_comment_item_likesCount, likesCount);
    }

    @Override
    public int getCommentsCount() {
        if (isReply()) {
            // Throws for a sub comment, so callers must check isReply() before calling.
            throw new UnsupportedOperationException("You can’t have a comments count on a sub comment, " +
                    "check areCommentEnabled() before calling this method.");
        }
        Integer repliesCount = comment.getRepliesCount();
        return repliesCount != null ? repliesCount : 0;
    }

    @Override
    public boolean areLikesEnabled() {
        return true;
    }

    /**
     * getCanEdit returns a Boolean, so comparing it with Boolean.TRUE makes null count as false
     * without unboxing.
     */
    public boolean canEdit() {
        return comment.getCanEdit() == Boolean.TRUE;
    }

    @Override
    public boolean areCommentsEnabled() {
        return !isReply();
    }

    @Override
    public int getLikesCount() {
        Integer likesCount = comment.getLikesCount();
        return likesCount != null ? likesCount : 0;
    }

    @Override
    public boolean isLiked() {
        return comment.isLiked() == Boolean.TRUE;
    }

    public boolean canHide() {
        return comment.getCanHide() == Boolean.TRUE;
    }

    public boolean canMarkAsRelevant() {
        // Requires canMarkRelevant to be exactly TRUE, so null counts as false; sub comments never
        // match.
        return canMarkRelevant == Boolean.TRUE && !isReply();
    }

    /**
     * Returns null when the comment has no author; otherwise maps the author with the given name
     * formatter.
     */
    public User getAuthor(UserNameFormatter userNameFormatter) {
        ApiUser author = comment.getAuthor();
        if (author == null) {
            return null;
        }

        return UserMapper.toUser(author, userNameFormatter);
    }

    public String getContentId() {
        return comment.getContentId();
    }

    /**
     * Formats comment.getCreatedAt() relative to the given clock, so the text changes as the clock
     * advances.
     */
    public CharSequence getFormattedDate(Context context,
                                         DateTimeFormatProvider dateTimeFormatProvider,
                                         Clock clock) {
        return RelativeDateFormatter.formatRelative(context,
                                                    dateTimeFormatProvider,
                                                    clock,
                                                    comment.getCreatedAt());
    }

    public List<LocalizedDocument.FileDocument> getAttachments() {
        return attachments;
    }

    public String getId() {
        return comment.getId();
    }

    public List<LocalizedDocument.FileDocument> getImages() {
        return images;
    }

    public String getInstanceId() {
        return comment.getInstanceId();
    }

    /**
     * Returns null when the comment carries no link list; an empty list still yields a built Link.
     */
    public Link getLink() {
        List<ApiLink> apiLinks = comment.getLinks();
        if (apiLinks == null) {
            return null;
        }

        Link.Builder builder = Link.builder();
        builder.addLinks(apiLinks);
        return builder.build();
    }

    public List<String> getMentionIds() {
        return comment.getMentions();
    }

    /**
     * Null when there are no mention details; otherwise a new list, mapped one to one in the same
     * order.
     */
    public List<MentionDetails> getMentions() {
        List<ApiMentionDetails> mentionsDetails = comment.getMentionsDetails();
        if (mentionsDetails == null) {
            return null;
        }

        List<MentionDetails> result = new ArrayList<>();
        for (ApiMentionDetails mention : mentionsDetails) {
            result.add(MentionDetailsMapper.toMention(mention));
        }

        return result;
    }

    public String getParentId() {
        return comment.getParentId();
    }

    public LocalizedString getText() {
        return comment.getText();
    }

    public Integer getVersion() {
        return comment.getVersion();
    }

    /**
     * Unlike getCommentsCount, this never throws: a reply reports false, and a null or zero count
     * also gives false.
     */
    public boolean hasReplies() {
        if (isReply()) {
            return false;
        }
        Integer repliesCount = comment.getRepliesCount();
        return repliesCount != null && repliesCount > 0;
    }

    /**
     * Compares ids by value but every other part by reference. It is true only when both items
     * wrap the same ApiComment instance and share the same list, state and mask objects, so a
     * rebuilt but equal mask or list makes it false. renderedText is not compared.
     */
    public boolean isSameAs(CommentItem other) {
        return comment.getId().equals(other.comment.getId()) &&
                comment == other.comment &&
                canMarkRelevant == other.canMarkRelevant &&
                hideState == other.hideState &&
                attachments == other.attachments &&
                images == other.images &&
                insertSyncState == other.insertSyncState &&
                commentMask == other.commentMask;
    }

    /**
     * Stores the rendered result so that renderText uses it from then on; renderText never renders
     * by itself.
     */
    public void initRendered(MarkdownRenderer markdownRenderer) {
        renderedText = markdownRenderer.renderLocalized(comment.getText());
    }

    /**
     * Uses the rendered text once initRendered has been called, otherwise falls back to the raw
     * text, and returns null when there is no text.
     */
    public CharSequence renderText(LanguageProvider languageProvider) {
        if (renderedText != null) {
            return renderedText.resolve(languageProvider);
        }

        LocalizedString text = comment.getText();
        return text != null ? text.resolve(languageProvider) : null;
    }
}
