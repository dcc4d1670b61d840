/*
 * An enum with one value, which Moshi reads and writes as the JSON text string.
 */
package com.calvinor.android.http.model.request;

import com.squareup.moshi.Json;

public enum RequestType {
    @Json(name = "string")
    STRING;
}
