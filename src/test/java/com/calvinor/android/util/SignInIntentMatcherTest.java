/*
 * Checks SignInIntentMatcher against browsable VIEW intents built from deep links: sign-in links
 * on the app scheme and on the web host match, and other paths or hosts do not.
 */
package com.calvinor.android.util;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.ContentResolver;
import android.content.Intent;
import android.net.Uri;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SignInIntentMatcherTest {
    private final ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();

    private boolean matches(String uri) {
        // A VIEW intent with the BROWSABLE category, as opening a link from a browser gives.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(uri)).addCategory(Intent.CATEGORY_BROWSABLE);
        // The matcher is a Kotlin object, reached from Java through INSTANCE.
        return SignInIntentMatcher.INSTANCE.isSignInIntent(resolver, intent);
    }

    @Test
    public void signInDeepLinksMatchOnBothSchemes() {
        // The path is app-mobile, organizations, the organization id, then signin.
        assertTrue(matches("calvinor://app-mobile/organizations/42/signin"));
        assertTrue(matches("https://login.portal.example/app-mobile/organizations/42/signin"));
        // The organization id need not be numeric, and plain http also matches.
        assertTrue(matches("http://login.portal.example/app-mobile/organizations/acme/signin"));
    }

    @Test
    public void otherLinksDoNotMatch() {
        // The last segment is home, not signin.
        assertFalse(matches("calvinor://app-mobile/organizations/42/home"));
        // Same path, but another host.
        assertFalse(matches("https://other.example/app-mobile/organizations/42/signin"));
        // The app-mobile segment at the start of the path is missing.
        assertFalse(matches("https://login.portal.example/organizations/42/signin"));
    }
}
