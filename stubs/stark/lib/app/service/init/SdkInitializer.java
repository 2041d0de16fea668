// Stand-in for the maker's SDK, which is not rebuilt here: just enough for the launcher to run.
package stark.lib.app.service.init;

import android.content.Context;

import stark.lib.app.data.sdk.config.SdkConfig;

public class SdkInitializer {
    public static SdkConfig config;

    public static void init(Context context, SdkConfig sdkConfig) {
        config = sdkConfig;
    }
}
