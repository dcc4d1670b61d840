/*
 * Interface that AuthenticationPickerBase casts its component to in order to inject a
 * PickOrganizationFragment.
 */
package com.calvinor.android.features.authentication;

public interface DialogInjector {
    void injectDialog(PickOrganizationFragment pickOrganizationFragment);
}
