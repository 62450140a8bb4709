// Stand-in for Crashlytics, a crash-reporting service that no registry serves: it reports nothing.
package com.crashlytics.android;

import android.content.Context;

public class Crashlytics {

    /**
     * Does nothing here; the real one starts crash reporting.
     */
    public static void start(Context context) {
    }
}
