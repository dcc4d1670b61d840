/*
 * Enumerates five post filter kinds; the constants carry no extra data.
 */
package com.calvinor.android.features.community.post;

public enum PostFilterType {

    AUTHOR, KEYWORD, POST_TYPE, RELEVANT_COMMENT, TAG
}
