/*
 * Defines the actions the save-post states accept, each a subclass carrying its payload behind
 * getters. WithPostState.reduce dispatches on the concrete subclass to add a file or image, set
 * the link, replace the query, or replace community and query together. DataState accepts only
 * that last kind.
 */
package com.calvinor.android.features.community.post;

import com.calvinor.android.common2.Action;
import com.calvinor.android.features.attachment.model.LocalizedDocument;
import com.calvinor.android.features.attachment.model.LocalizedDocument.FileDocument;
import com.calvinor.android.features.attachment.model.Link;

public abstract class SavePostAction extends Action {

    /**
     * Its file replaces an existing one with the same id instead of being appended.
     */
    public static final class AddFileAction extends SavePostAction {

        private LocalizedDocument.FileDocument file;

        public FileDocument getFile() {
            return file;
        }
    }

    public static final class AddImageAction extends SavePostAction {

        private LocalizedDocument.FileDocument image;

        public FileDocument getImage() {
            return image;
        }
    }

    public static final class SetLinkAction extends SavePostAction {

        private Link link;

        public Link getLink() {
            return link;
        }
    }

    public static final class SetQueryAction extends SavePostAction {

        private PostQuery query;

        public PostQuery getQuery() {
            return query;
        }
    }

    /**
     * The only action that also changes the community.
     */
    public static final class SetCommunityAndQueryAction extends SavePostAction {

        private Community community;

        private PostQuery query;

        public Community getCommunity() {
            return community;
        }

        public PostQuery getQuery() {
            return query;
        }
    }
}
