package com.calvinor.android.app;

import android.app.Application;

/**
 * The app's base Application. BaseApplication extends it; callers use only what Application has.
 */
public class CoreApplication extends Application {
}
