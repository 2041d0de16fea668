/*
 * Reports the package name of the context it was given, read again on each call.
 */
package stark.lib.app.data.info;

import android.content.Context;

/**
 * The launcher's own app info.
 */
public class DefaultAppInfo {
    public final Context context;

    public DefaultAppInfo(Context context) {
        this.context = context;
    }

    public String getPackageName() {
        return context.getPackageName();
    }
}
