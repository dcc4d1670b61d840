/*
 * Checks, for one content id and a like flag, whether the data source reports a pending change,
 * and reports the outcome through the task callbacks. The caller builds ContentStatusParams and
 * passes it to the constructor, and run receives those same values. A true check yields an empty
 * ContentStatusResult; a false one yields an error message.
 */
package com.calvinor.android.features.content.detail;

import com.calvinor.android.features.content.di.ContentDataSource;
import com.calvinor.android.usecase.BaseTask;
import com.calvinor.android.usecase.SimpleTask;

public final class ContentStatusRequest
        extends SimpleTask<ContentStatusRequest.ContentStatusParams,
                ContentStatusRequest.ContentStatusResult> {

    /**
     * Immutable input pair. liked is the target like state and is passed unchanged to
     * hasPendingChange.
     */
    public static final class ContentStatusParams implements SimpleRequestValues {
        private final String contentId;
        private final boolean liked;

        public ContentStatusParams(String contentId, boolean liked) {
            this.contentId = contentId;
            this.liked = liked;
        }

        public String getContentId() {
            return contentId;
        }

        public boolean isLiked() {
            return liked;
        }
    }

    /**
     * Carries no data: the success call is itself the answer.
     */
    public static final class ContentStatusResult implements BaseTask.ResponseValues {}

    private final ContentDataSource dataSource;

    public ContentStatusRequest(ContentDataSource dataSource,
            ContentStatusParams requestValues) {
        super(requestValues);
        this.dataSource = dataSource;
    }

    @Override
    protected void run(ContentStatusParams requestValues) {
        String contentId = requestValues.getContentId();
        boolean liked = requestValues.isLiked();

        // The (contentId, liked) pair goes to the data source as given. Only the boolean outcome
        // picks which callback fires, and exactly one of the two fires.
        if (dataSource.hasPendingChange(contentId, liked)) {
            notifySuccess(new ContentStatusResult());
        } else {
            // The id is appended as it is, so a null id reads "null" in the message.
            notifyError("Impossible to like/unlike the content with id " + contentId);
        }
    }
}
