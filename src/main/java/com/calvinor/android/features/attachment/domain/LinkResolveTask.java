/*
 * Resolves a URL into a Link off the UI thread. run passes the params' url to the LinkResolver and
 * rebuilds the returned ApiLink with the params' title set as its lang. It wraps that ApiLink in a
 * Link and reports it through notifySuccess, or calls notifyError when the resolver returns null.
 */
package com.calvinor.android.features.attachment.domain;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.WorkerThread;

import com.calvinor.android.features.attachment.model.Link;
import com.calvinor.android.http.model.ApiLink;
import com.calvinor.android.usecase.BaseTask;
import com.calvinor.android.usecase.SimpleTask;

import java.util.Collections;

public final class LinkResolveTask
    extends SimpleTask<LinkResolveTask.LinkResolveParams, LinkResolveTask.LinkResolveResult> {

    private final LinkResolver linkResolver;

    public LinkResolveTask(@NonNull LinkResolver linkResolver, @NonNull LinkResolveParams requestValues) {
        super(requestValues);
        this.linkResolver = linkResolver;
    }

    @Nullable
    private Link resolveLink(@NonNull String title, @NonNull String url) {
        ApiLink apiLink = linkResolver.resolveLink(url);
        // A null from the resolver is the only failure this method reports, and run turns it into
        // notifyError.
        if (apiLink == null) {
            return null;
        }
        ApiLink.Builder apiLinkBuilder = apiLink.toBuilder();
        // The params' title is stored in the entry's lang field as it stands.
        apiLinkBuilder.setLang(title);

        Link.Builder linkBuilder = Link.builder();
        // This task adds exactly one ApiLink to the Link it builds.
        linkBuilder.addLinks(Collections.singletonList(apiLinkBuilder.build()));
        return linkBuilder.build();
    }

    @Override
    @WorkerThread
    protected void run(@NonNull LinkResolveParams requestValues) {
        Link link = resolveLink(requestValues.getTitle(), requestValues.getUrl());
        if (link == null) {
            notifyError("Impossible to get Link");
            // Returning here keeps notifySuccess from also firing, so a failed resolve reports
            // only the error.
            return;
        }
        notifySuccess(new LinkResolveResult(link));
    }

    public static final class LinkResolveParams implements SimpleTask.SimpleRequestValues {

        private final String title;
        private final String url;

        public LinkResolveParams(@NonNull String title, @NonNull String url) {
            this.title = title;
            this.url = url;
        }

        @NonNull
        public String getTitle() {
            return title;
        }

        @NonNull
        public String getUrl() {
            return url;
        }
    }

    public static final class LinkResolveResult implements BaseTask.ResponseValues {

        private final Link link;

        public LinkResolveResult(@NonNull Link link) {
            this.link = link;
        }

        @NonNull
        public Link getLink() {
            return link;
        }
    }
}
