/*
 * Holds one helper that updates ActivityOptions in place and returns the same object, so the
 * result can be passed straight on.
 */
package app.download.bridge;

import android.app.ActivityOptions;

final class ActivityOptionsHelper {
    /** Lets the pending intent start the resolution's activity from the background (API 34). */
    static ActivityOptions prepare(ActivityOptions options) {
        return options.setPendingIntentBackgroundActivityStartMode(ActivityOptions.MODE_BACKGROUND_ACTIVITY_START_ALLOWED);
    }
}
