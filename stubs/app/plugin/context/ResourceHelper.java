// Stand-in for the plugin framework's resource type, which is not rebuilt here.
package app.plugin.context;

import android.content.res.Resources;

public class ResourceHelper extends Resources {
    /**
     * Set once the plugin resource handling has been set up.
     */
    public static boolean initialized;

    public ResourceHelper(Resources base) {
        super(base.getAssets(), base.getDisplayMetrics(), base.getConfiguration());
    }

    public static void init() {
        initialized = true;
    }
}
