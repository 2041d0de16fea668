/*
 * A ContextWrapper whose resources, assets and theme come from the public baseResources and
 * baseTheme fields rather than a base context. wrapContext returns the passed context unchanged on
 * every path. It calls ResourceHelper.init() only when neither the context nor its resources are a
 * PluginContextWrapper, PluginResources or ResourceHelper, directly or inside a
 * MiraResourcesWrapper.
 */
package app.plugin.context;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.AssetManager;
import android.content.res.Resources;

import androidx.annotation.NonNull;

import com.bytedance.frameworks.plugin.core.res.MiraResourcesWrapper;

public class PluginContextWrapper extends ContextWrapper {

    public static Context wrapContext(@NonNull Context base) {
        // 基础检查
        if (base.getResources() instanceof MiraResourcesWrapper) {
            // 如果已经是PluginContextWrapper，拒绝再次wrap
            if (base instanceof PluginContextWrapper) {
                return base; // 返回原始对象，不再wrap
            }
            MiraResourcesWrapper resourcesWrapper = (MiraResourcesWrapper) base.getResources();
            if (resourcesWrapper.getResources() instanceof PluginResources ||
                    resourcesWrapper.getResources() instanceof ResourceHelper) {
                return base;
            }
        }
        if (base instanceof PluginContextWrapper) {
            return base;
        }
        if (base.getResources() instanceof PluginResources || base.getResources() instanceof ResourceHelper) {
            return base;
        }
        ResourceHelper.init();
        return base;
    }

    public static final Object LOCK = new Object();
    /**
     * getAssets and getResources read this field directly, so it must be set before either is
     * called.
     */
    public Resources baseResources;
    public Resources.Theme baseTheme;

    protected PluginContextWrapper() {
        super(null);
    }

    @Override
    public AssetManager getAssets() {
        return baseResources.getAssets();
    }

    @Override
    public Resources getResources() {
        return baseResources;
    }

    @Override
    public Resources.Theme getTheme() {
        return baseTheme == null ? super.getTheme() : baseTheme;
    }

    @Override
    public void setTheme(int resid) {
        if (baseTheme == null) {
            super.setTheme(resid);
        } else {
            // With a baseTheme present, the style is layered onto it with force set to true, so
            // its attributes replace ones already on the theme.
            baseTheme.applyStyle(resid, true);
        }
    }
}
