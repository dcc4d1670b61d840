/*
 * Turns an internal link JSON string into either a resolved link or a user-facing error. resolve
 * parses the string and keeps the link when its content type is in
 * ApiContent.ALLOWED_CONTENT_TYPES; otherwise it stores a localized error from Android resources.
 * Each private factory sets one of link and errorMessage and leaves the other null. isResolved
 * therefore decides whether getUrl and getTitle return data or null.
 */
package com.calvinor.android.features.content.blocks;

import android.content.Context;

import com.clarins.inside.android.R;
import com.calvinor.android.common2.LocalizedString;
import com.calvinor.android.http.model.ApiContent;
import com.calvinor.android.http.model.ApiContentLink;
import com.calvinor.android.util.LanguageProvider;

/**
 * Holds resolved information about a link to internal content.
 */
public final class InternalLinkResult {

    private final ApiContentLink link;
    private final String errorMessage;

    private InternalLinkResult(ApiContentLink link, String errorMessage) {
        this.link = link;
        this.errorMessage = errorMessage;
    }

    private static InternalLinkResult ofError(String message) {
        return new InternalLinkResult(null, message);
    }

    /**
     * The context is used only to read the error string. Nothing here catches a failure thrown by
     * ApiContentLink.fromJson, so it reaches the caller.
     */
    public static InternalLinkResult resolve(Context context, String internalLink) {
        ApiContentLink apiContentLink = ApiContentLink.fromJson(internalLink);
        if (ApiContent.ALLOWED_CONTENT_TYPES.contains(apiContentLink.getContentType())) {
            return ofLink(apiContentLink);
        } else {
            String errorMessage = context.getResources().getString(R.string.ui_content_internalLinkNotSupportedError);
            return ofError(errorMessage);
        }
    }

    private static InternalLinkResult ofLink(ApiContentLink link) {
        return new InternalLinkResult(link, null);
    }

    public String getUrl() {
        // The URL handed out is the link's id.
        return link != null ? link.getId() : null;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    public String getTitle(LanguageProvider languageProvider) {
        if (!isResolved()) {
            return null;
        }
        LocalizedString title = link.getLink();
        if (title == null) {
            return null;
        }
        return title.resolve(languageProvider);
    }

    public boolean isResolved() {
        return link != null;
    }
}
