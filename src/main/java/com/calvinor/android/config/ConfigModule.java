package com.calvinor.android.config;

/**
 * Module of the config package; the application component only creates it.
 */
public final class ConfigModule {
}
