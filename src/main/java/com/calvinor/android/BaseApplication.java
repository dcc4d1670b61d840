/*
 * Application class that adds nothing to CoreApplication; InjectingApplication builds on it.
 */
package com.calvinor.android;

import com.calvinor.android.app.CoreApplication;

public class BaseApplication extends CoreApplication {
}
