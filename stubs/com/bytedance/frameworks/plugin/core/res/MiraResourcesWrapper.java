// Stand-in for the plugin framework's resource type, which is not rebuilt here.
package com.bytedance.frameworks.plugin.core.res;

import android.content.res.Resources;

public class MiraResourcesWrapper extends Resources {
    public final Resources wrapped;

    public MiraResourcesWrapper(Resources wrapped) {
        super(wrapped.getAssets(), wrapped.getDisplayMetrics(), wrapped.getConfiguration());
        this.wrapped = wrapped;
    }

    public Resources getResources() {
        return wrapped;
    }
}
