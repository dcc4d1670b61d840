/*
 * Interface that AuthenticationDialogBase casts its component to in order to inject a
 * LoginMailFragment.
 */
package com.calvinor.android.features.authentication;

public interface BottomSheetInjector {
    void injectBottomSheet(LoginMailFragment loginMailFragment);
}
