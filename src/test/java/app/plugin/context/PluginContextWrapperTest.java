/*
 * Checks when PluginContextWrapper.wrapContext sets up ResourceHelper. It feeds wrapContext
 * contexts whose getResources returns chosen resource types and watches the static initialized
 * flag.
 */
package app.plugin.context;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.Resources;

import com.bytedance.frameworks.plugin.core.res.MiraResourcesWrapper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PluginContextWrapperTest {
    private final Context app = RuntimeEnvironment.getApplication();

    /**
     * An anonymous ContextWrapper that overrides only getResources, which is enough to steer the
     * resource check in wrapContext.
     */
    private static Context withResources(Context base, final Resources resources) {
        return new ContextWrapper(base) {
            @Override
            public Resources getResources() {
                return resources;
            }
        };
    }

    @Test
    public void initRunsOnlyForAContextThatIsNotPluginAware() {
        // The app's own start already wrapped its base context.
        assertTrue(ResourceHelper.initialized);

        // Cleared so the assertions below see only what these calls do.
        ResourceHelper.initialized = false;
        Context plugin = withResources(app, new PluginResources(app.getResources()));
        // A context that already holds PluginResources, directly or inside MiraResourcesWrapper,
        // comes back unchanged and leaves the flag false.
        assertSame(plugin, PluginContextWrapper.wrapContext(plugin));
        Context wrapped = withResources(app, new MiraResourcesWrapper(new PluginResources(app.getResources())));
        assertSame(wrapped, PluginContextWrapper.wrapContext(wrapped));
        assertFalse(ResourceHelper.initialized);

        // MiraResourcesWrapper around the app's plain resources does not count as plugin-aware:
        // the same context is returned, but initialization runs.
        Context plain = withResources(app, new MiraResourcesWrapper(app.getResources()));
        assertSame(plain, PluginContextWrapper.wrapContext(plain));
        assertTrue(ResourceHelper.initialized);
    }
}
