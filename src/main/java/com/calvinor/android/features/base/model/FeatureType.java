/*
 * Feature types, each carrying a display label, a route string and an int code, read through
 * getters. The label can differ from the constant name: COMMUNITIES carries Feed.
 */
package com.calvinor.android.features.base.model;

public enum FeatureType {
    APP_DIRECTORIES("AppDirectories", "appDirectories_v21", 2101),
    CHAT("Chat", "chat", 2803),
    COMMUNITIES("Feed", "feed", 2401),
    EXPLORE("Explore", "explore", 2801),
    NEWS("StreamList", "news", 1801),
    SOCIAL_ADVOCACY("SocialAdvocacy", "shareableContents", 1801),
    USER_DIRECTORY("UserDirectory", "userDirectory", 1801),
    WORKFLOW("Workflow", "workflow", 2803);

    private final String label;
    private final String route;
    /**
     * Codes are not unique: NEWS, SOCIAL_ADVOCACY and USER_DIRECTORY all use 1801, so a code
     * cannot be mapped back to one constant.
     */
    private final int code;

    FeatureType(String label, String route, int code) {
        this.label = label;
        this.route = route;
        this.code = code;
    }

    public final String getRoute() {
        return this.route;
    }
    public final int getCode() {
        return this.code;
    }

    public final String getLabel() {
        return this.label;
    }
}
