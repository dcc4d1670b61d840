/*
 * Resolves a link string to an ApiLink by asking the REST service for URL info with the
 * ApiLinkResponse field set. On success it returns the server's link, filling in thumbnail index 0
 * when images exist but no index was given. A 404 yields a link that carries only the given URL,
 * and any other outcome, including an IOException, yields null.
 */
package com.calvinor.android.features.attachment.mapper;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.calvinor.android.api.ApiResponse;
import com.calvinor.android.api.RestApiService;
import com.calvinor.android.features.attachment.domain.LinkResolver;
import com.calvinor.android.http.model.ApiLink;
import com.calvinor.android.http.model.request.UrlInfoGetRequest;
import com.calvinor.android.http.model.response.ApiLinkResponse;
import com.calvinor.android.util.CollectionUtils;

import java.io.IOException;
import java.net.HttpURLConnection;

public final class UrlInfoLoader implements LinkResolver {

    @NonNull
    private final RestApiService apiClient;

    public UrlInfoLoader(@NonNull RestApiService apiClient) {
        this.apiClient = apiClient;
    }

    @Nullable
    @Override
    public ApiLink resolveLink(@NonNull String link) {
        try {
            final UrlInfoGetRequest requestData = new UrlInfoGetRequest(link);
            final ApiResponse<ApiLinkResponse> response = apiClient.getUrlInfo(requestData, ApiLinkResponse.FIELDS);
            if (response.isSuccessful()) {
                ApiLink apiLink = response.getBody().getLink();
                // Index 0 makes the first image the thumbnail; for example, three image URLs with
                // no index give index 0. ApiLink is rebuilt through its builder rather than
                // changed in place.
                if (!CollectionUtils.isEmpty(apiLink.getImageUrls()) && apiLink.getThumbnailIndex() == null) {
                    final ApiLink.Builder mutableApiLink = apiLink.toBuilder();
                    mutableApiLink.setThumbnailIndex(0);
                    apiLink = mutableApiLink.build();
                }
                return apiLink;
            } else if (response.getCode() == HttpURLConnection.HTTP_NOT_FOUND) {
                // Not found still gives a usable link: only the URL is set, and every other field
                // stays at the builder default.
                final ApiLink.Builder builder = ApiLink.newBuilder();
                builder.setUrl(link);
                return builder.build();
            }
        } catch (IOException ignored) {
            // Network failures resolve to no link.
        }
        // Reached for non-success codes other than 404, and after an IOException.
        return null;
    }
}
