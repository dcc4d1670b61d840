/*
 * Contract for a component that fills in dependencies on a SocialDashboardActivity.
 */
package com.calvinor.android.features.socialadvocacy;

public interface ActivityInjector 
{
    void inject(SocialDashboardActivity injectedActivity);
}
