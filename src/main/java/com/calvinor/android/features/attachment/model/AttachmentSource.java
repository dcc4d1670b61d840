package com.calvinor.android.features.attachment.model;

/**
 * Different source location to take Attachment.
 */
public enum AttachmentSource {
    /**
     * Where an attachment is taken from.
     */
    LIBRARY,
    MINE,
    RECENT,
    SITES,
    SHARED,
    STARRED,
    TEAM,
    TRASH
}
