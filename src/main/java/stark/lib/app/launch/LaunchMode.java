package stark.lib.app.launch;

import app.stark.config.HostConfig;

import com.bytedance.starkminiapk.R;

/**
 * The build-time launch mode: 1 keeps PermissionActivity on screen until its window has focus.
 */
public class LaunchMode {
    public static int get() {
        // Needs HostConfig.context set. A launch_mode that isn't an integer throws
        // NumberFormatException.
        return Integer.parseInt(HostConfig.context.getString(R.string.launch_mode));
    }
}
