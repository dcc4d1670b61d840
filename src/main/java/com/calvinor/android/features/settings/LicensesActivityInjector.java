/*
 * Declares the call that LicensesBaseActivity.inject makes after casting the generated component
 * to this type.
 */
package com.calvinor.android.features.settings;

public interface LicensesActivityInjector {

    void injectLicensesActivity(LicensesActivity activity);
}
