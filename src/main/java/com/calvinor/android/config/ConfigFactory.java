package com.calvinor.android.config;

import android.content.Context;

import com.calvinor.android.content.DebugPreferences;

import java.net.URI;

/**
 * Reads the backend address from the settings, first found wins: the debug preference
 * "prefs:endPoint", the system property "calvinor.endpoint", then {@link #DEFAULT_ENDPOINT} (the
 * local backend stand-in).
 */
public final class ConfigFactory {

    public static final String DEFAULT_ENDPOINT = "http://127.0.0.1:8089";

    private ConfigFactory() {
    }

    public static EndpointConfig getConfig(Context context) {
        String endpoint = DebugPreferences.getInstance(context).getString("prefs:endPoint", null);
        if (endpoint == null || endpoint.trim().isEmpty()) {
            endpoint = System.getProperty("calvinor.endpoint", DEFAULT_ENDPOINT);
        }
        final URI uri = URI.create(endpoint.trim());
        return new EndpointConfig(uri.getScheme(), uri.getHost(), uri.getPort() < 0 ? null : uri.getPort());
    }
}
