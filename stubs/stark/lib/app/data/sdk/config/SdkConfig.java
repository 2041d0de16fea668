// Stand-in for the maker's SDK, which is not rebuilt here: just enough for the launcher to run.
package stark.lib.app.data.sdk.config;

public class SdkConfig {
    public static SdkConfig create() {
        return new SdkConfig();
    }
}
