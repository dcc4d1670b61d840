package com.calvinor.android;

import static java.nio.charset.StandardCharsets.UTF_8;

import android.app.ApplicationPackageManager;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowApplicationPackageManager;

/**
 * The host's part that Robolectric leaves out: on a device an installed package's info carries its signing certificate
 * (GET_SIGNATURES); MSAL hashes the app's when it creates its client, to check the redirect URI of
 * res/raw/microsoft_config.json. A package with none gets one (its name's bytes: there is no signing key here).
 * Registered for every run in robolectric.properties.
 */
@Implements(value = ApplicationPackageManager.class, isInAndroidSdk = false)
public class SignedPackageShadow extends ShadowApplicationPackageManager {

    @Implementation
    @Override
    protected PackageInfo getPackageInfo(String packageName, int flags) throws PackageManager.NameNotFoundException {
        PackageInfo info = super.getPackageInfo(packageName, flags);
        if ((flags & PackageManager.GET_SIGNATURES) != 0 && info.signatures == null) {
            info.signatures = new Signature[] {new Signature(packageName.getBytes(UTF_8))};
        }
        return info;
    }
}
