/*
 * Decides whether a feature type is enabled for an owner. Three types depend on an owner flag; the
 * other five are enabled unconditionally.
 */
package com.calvinor.android.features.base.configuration;

import com.calvinor.android.features.authentication.model.Owner;
import com.calvinor.android.features.base.model.FeatureType;

import kotlin.NoWhenBranchMatchedException;

public final class FeatureVisibility {
    public static final boolean isFeatureEnabled(Owner owner, FeatureType featureType) {
        return checkFeatureEnabled(owner, featureType);
    }

    // Features without an owner flag are always enabled.
    private static final boolean checkFeatureEnabled(Owner owner, FeatureType featureType) {
        boolean enabled = true;
        // A null featureType makes the switch throw NullPointerException. The owner is
        // dereferenced only for the three flag-backed types, so a null owner passes for CHAT but
        // fails for COMMUNITIES.
        switch (featureType) {
            case APP_DIRECTORIES:
            case CHAT:
            case EXPLORE:
            case NEWS:
            case WORKFLOW:
                break;
            case COMMUNITIES:
                enabled = owner.getHasCommunity();
                break;
            case SOCIAL_ADVOCACY:
                enabled = owner.getHasSocialAdvocacy();
                break;
            case USER_DIRECTORY:
                enabled = owner.getHasUserDirectoryV2();
                break;
            // No current constant reaches this branch, since all eight are listed above.
            default:
                throw new NoWhenBranchMatchedException();
        }
        return enabled;
    }
}
