// Stand-in for the maker's SDK, which is not rebuilt here: just enough for the launcher to run.
package stark.lib.core.common.util;

import android.content.SharedPreferences;
import android.util.Log;

public class StarkUtils {
    /**
     * The app's shared preferences, set by the application at start.
     */
    public static SharedPreferences prefs;

    public static void log(String tag, String msg) {
        Log.d(tag, msg);
    }
}
