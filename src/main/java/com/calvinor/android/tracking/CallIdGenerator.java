/*
 * Adds an owner organization's id and name to a Bundle under the keys customerId and customerName;
 * a null organization leaves the bundle unchanged.
 */
package com.calvinor.android.tracking;

import android.os.Bundle;

import com.calvinor.android.features.authentication.model.OwnerOrganization;

public final class CallIdGenerator {
    public static final void addCustomerData(Bundle bundle, OwnerOrganization ownerOrganization) {
        // Forwards the arguments unchanged to putCustomerData.
        putCustomerData(bundle, ownerOrganization);
    }

    private static final void putCustomerData(Bundle bundle, OwnerOrganization ownerOrganization) {
        if (ownerOrganization != null) {
            bundle.putString("customerId", ownerOrganization.getId());
            bundle.putString("customerName", ownerOrganization.getName());
        }
    }
}
