/*
 * Supplies the one-column list for mandatory-read widget queries; the getter returns the shared
 * array itself.
 */
package com.calvinor.android.sync.batch;

public final class MandatoryReadProjections {
    private static final String[] mandatoryReadProjection = {
            "widget_mandatory_read_content_id"
    };

    public static final String[] mandatoryReadColumns() {
        return mandatoryReadProjection;
    }
}
