package com.calvinor.android.config;

import androidx.annotation.Nullable;

/**
 * The address of the backend that the API calls go to, as {@link ConfigFactory} reads it from the
 * settings.
 */
public final class EndpointConfig {

    private final String scheme;
    private final String host;
    @Nullable
    private final Integer port;

    EndpointConfig(String scheme, String host, @Nullable Integer port) {
        this.scheme = scheme;
        this.host = host;
        this.port = port;
    }

    public String getScheme() {
        return scheme;
    }

    public String getHost() {
        return host;
    }

    /**
     * Null when the address names no port, so the scheme's default port is used.
     */
    @Nullable
    public Integer getPort() {
        return port;
    }

    /**
     * The host that the SAML sign-in page redirects to with the token; the sign-in web view
     * compares it with the host of each loaded URL.
     */
    public String getSamlUrl() {
        return host;
    }
}
