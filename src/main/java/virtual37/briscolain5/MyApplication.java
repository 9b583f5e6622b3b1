/*
 * Keeps one static app-wide visibility flag that activityResumed sets and activityPaused clears.
 */
package virtual37.briscolain5;

import android.app.Application;

public class MyApplication extends Application {

    private static boolean activityVisible;

    public static void activityResumed() {
        activityVisible = true;
    }

    public static void activityPaused() {
        activityVisible = false;
    }
}
