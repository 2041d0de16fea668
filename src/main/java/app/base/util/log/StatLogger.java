package app.base.util.log;

import android.content.SharedPreferences;
import android.util.Log;

/**
 * Logging to android.util.Log, and the pending stat values kept in the app's preferences.
 */
public class StatLogger {
    /**
     * Editor of the app's shared preferences, set by the application at start.
     */
    public static SharedPreferences.Editor editor;

    public static void log(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void logError(String tag, String msg) {
        // String.valueOf turns a null message, such as a null getMessage(), into the text "null".
        Log.e(tag, String.valueOf(msg));
    }

    /**
     * Writes the pending values at once.
     */
    public static void flush() {
        // Writes synchronously on the calling thread. The returned success flag is ignored.
        editor.commit();
    }
}
