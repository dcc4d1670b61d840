/*
 * Contract for a component that fills in dependencies on a SelectSharerProviderFragment.
 */
package com.calvinor.android.features.socialadvocacy;

public interface FragmentInjector 
{
    void inject(SelectSharerProviderFragment injectedFragment);
}
