// Stand-in for the maker's SDK, which is not rebuilt here: just enough for the launcher to run.
package stark.lib.mira;

import android.app.Application;

public class PluginManager {
    public static PluginParams params;
    public static boolean started;

    public static void init(Application app, PluginParams pluginParams) {
        params = pluginParams;
    }

    public static void start() {
        started = true;
    }
}
