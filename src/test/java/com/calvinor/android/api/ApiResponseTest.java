/*
 * Checks how ApiResponse turns a failed call into a message for the user, and that Moshi reads and
 * writes ApiLink consistently. The first test builds error responses with ApiResponse.error and
 * compares getErrorMessage with the app's string resources, resolved through the Robolectric
 * application context. The second test parses a JSON link, checks its fields and writes it back.
 */
package com.calvinor.android.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.calvinor.android.http.model.ApiLink;
import com.calvinor.android.http.model.response.ApiErrorResponse;
import com.clarins.inside.android.R;
import com.squareup.moshi.JsonAdapter;
import com.squareup.moshi.Moshi;

import java.util.Arrays;

import okhttp3.Headers;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ApiResponseTest {
    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * An empty header set, so the expected messages here depend only on the body and the status
     * code.
     */
    private final Headers headers = new Headers.Builder().build();

    @Test
    public void errorMessageFollowsTheBodyThenTheStatusCode() {
        // A non-blank message in the body comes before the status: the expected text is that
        // message inside the ui_error_client format.
        ApiResponse<Object> withMessage = ApiResponse.error(new ApiErrorResponse("Wrong password"), 401, headers);
        assertFalse(withMessage.isSuccessful());
        assertEquals(context.getString(R.string.ui_error_client, "Wrong password"), withMessage.getErrorMessage(context));

        // With no body, the 401 alone picks the unauthenticated message. A 503 with an empty body
        // gets the server message, and a blank " " message on a 404 gets the generic client text,
        // not the formatted one.
        ApiResponse<Object> unauthorized = ApiResponse.error(null, 401, headers);
        assertTrue(unauthorized.isUnauthorized());
        assertEquals(context.getString(R.string.ui_error_unauthenticated), unauthorized.getErrorMessage(context));
        assertEquals(context.getString(R.string.ui_error_server),
                ApiResponse.error(new ApiErrorResponse(), 503, headers).getErrorMessage(context));
        assertEquals(context.getString(R.string.ui_error_genericClient),
                ApiResponse.error(new ApiErrorResponse(" "), 404, headers).getErrorMessage(context));
    }

    @Test
    public void linkRoundTripsThroughItsAdapter() throws Exception {
        JsonAdapter<ApiLink> adapter = new Moshi.Builder().build().adapter(ApiLink.class);
        // The JSON carries an extra "x" key and no description, and the parse is still expected to
        // succeed.
        ApiLink link = adapter.fromJson(
                "{\"url\":\"https://jobs.invalid\",\"title\":\"Jobs\",\"images\":[\"a.png\"],\"thumbnailIndex\":0,\"x\":1}");

        assertEquals("https://jobs.invalid", link.getUrl());
        assertEquals(Arrays.asList("a.png"), link.getImageUrls());
        assertNull(link.getDescription());
        // Writing the link and reading it back must give an equal object, so whatever equality
        // compares survives the round trip.
        assertEquals(link, adapter.fromJson(adapter.toJson(link)));
    }
}
