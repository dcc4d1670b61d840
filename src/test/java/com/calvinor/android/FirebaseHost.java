package com.calvinor.android;

import android.app.Application;
import android.app.Instrumentation;
import android.content.pm.ProviderInfo;
import com.google.firebase.FirebaseApp;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.provider.FirebaseInitProvider;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowInstrumentation;

/**
 * Firebase's host part under Robolectric, for every test (robolectric.properties). The device starts the manifest's
 * FirebaseInitProvider before the Application's onCreate; Robolectric starts a provider only when it is first asked
 * for, and nothing asks for this one: here it is started, for this test's Application (the last test's FirebaseApp is
 * dropped: a sandbox keeps its statics). The token that FCM issues through Play services (neither can be had) is
 * {@link #TOKEN}: {@link Token} answers FirebaseInstanceId.getToken with it.
 */
@Implements(Instrumentation.class)
public class FirebaseHost extends ShadowInstrumentation {

    public static final String TOKEN = "fcm-token-of-this-device";

    @Implementation
    protected void callApplicationOnCreate(Application app) {
        FirebaseApp.clearInstancesForTest();
        ProviderInfo provider = app.getPackageManager().resolveContentProvider(app.getPackageName() + ".firebaseinitprovider", 0);
        Robolectric.buildContentProvider(FirebaseInitProvider.class).create(provider);
        app.onCreate();
    }

    @Implements(FirebaseInstanceId.class)
    public static class Token {
        @Implementation
        protected String getToken(String authorizedEntity, String scope) {
            return TOKEN;
        }
    }
}
