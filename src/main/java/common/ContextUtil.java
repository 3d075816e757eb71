/*
 * Returns the application-wide context for any context handed in, using the platform's
 * getApplicationContext.
 */
package common;

import android.content.Context;

public class ContextUtil {

    /**
     * The application context, which outlives any activity that hands in its own context.
     */
    public static Context getApplicationContext(Context context) {
        return context.getApplicationContext();
    }
}
