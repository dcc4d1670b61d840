/*
 * Declares three load calls, for the dashboard, the network status and the feed, each returning
 * its result object directly, plus a static helper that lets callers leave out the dashboard page
 * cursor.
 */
package com.calvinor.android.features.socialadvocacy.usecase;

import com.calvinor.android.features.socialadvocacy.dashboard.DashboardResponse;
import com.calvinor.android.features.socialadvocacy.dashboard.ShareContentResult;
import com.calvinor.android.features.socialadvocacy.dashboard.ShareResult;

/**
 * Service to handle social advocacy requests.
 */
public interface SocialAdvocacyService {

    DashboardResponse loadSocialDashboard(String language, int pageLimit, String pageCursor);

    ShareResult loadSocialNetworkStatus(String language, String accessToken);

    ShareContentResult loadSocialFeed(String pageCursor, String pageLimit, String accessToken, String receivedCredentials);

    final class DefaultImpls {

        /**
         * Calls loadSocialDashboard, using null as page cursor when bit 4 of the mask marks it as omitted.
         */
        public static DashboardResponse loadSocialDashboard$default(SocialAdvocacyService service, String language, int pageLimit, String pageCursor, int defaultsMask, Object superCall) {
            if (superCall != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: loadSocialDashboard");
            }
            // Mask value 4 marks pageCursor as left out: a mask of 4 passes null, and a mask of 0
            // passes the given cursor; other bits are ignored here. A non-null superCall throws
            // before any call is made.
            return service.loadSocialDashboard(language, pageLimit, (defaultsMask & 4) != 0 ? null : pageCursor);
        }
    }
}
