/*
 * Maps an API organization and its optional mobile login configuration into app models.
 * toOrganization delegates to toMobileLoginConfiguration, which yields null when neither help link
 * is present.
 */
package com.calvinor.android.features.base.contentmapping

import com.calvinor.android.features.base.model.MobileLoginConfiguration
import com.calvinor.android.features.base.model.Organization
import com.calvinor.android.http.model.ApiMobileLoginConfiguration
import com.calvinor.android.http.model.ApiOrganization

fun ApiOrganization.toOrganization(): Organization {
    return Organization(
        organizationName = name,
        mobileLoginConfiguration = mobileLoginConfiguration?.toMobileLoginConfiguration()
    )
}

fun ApiMobileLoginConfiguration.toMobileLoginConfiguration(): MobileLoginConfiguration? {
    // When only one of the two links is set, the configuration is still built and the other link
    // stays null.
    if (linkDocHowToLogin == null && linkDocPasswordRecover == null) return null
    return MobileLoginConfiguration(
        linkDocHowToLogin = linkDocHowToLogin,
        linkDocPasswordRecover = linkDocPasswordRecover
    )
}
