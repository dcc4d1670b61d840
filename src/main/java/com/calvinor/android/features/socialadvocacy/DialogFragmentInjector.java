/*
 * Contract for a component that fills in dependencies on a SocialDashboardFragment.
 */
package com.calvinor.android.features.socialadvocacy;

public interface DialogFragmentInjector 
{
    void inject(SocialDashboardFragment injectedFragment);
}
