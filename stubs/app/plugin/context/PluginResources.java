// Stand-in for the plugin framework's resource type, which is not rebuilt here.
package app.plugin.context;

import android.content.res.Resources;

public class PluginResources extends Resources {
    public PluginResources(Resources base) {
        super(base.getAssets(), base.getDisplayMetrics(), base.getConfiguration());
    }
}
