/*
 * Lists six fixed error kinds with no fields, which callers can switch on by constant.
 */
package com.calvinor.android.features.socialadvocacy.dashboard;

/**
 * Social media advocacy API errors.
 */
public enum SocialAdvocacyError {
    EXPIRED_SOCIAL_NETWORK_ACCESS,
    INACTIVE_SHAREABLE_CONTENT,
    INACTIVE_SOCIAL_NETWORK_APPLICATION,
    NO_SOCIAL_NETWORK_ACCESS,
    TOO_LONG_COMMENT,
    UNAUTHORIZED_ACCESS
}
