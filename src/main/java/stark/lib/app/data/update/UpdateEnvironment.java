/*
 * Process-wide static values that the update check sends to the server. init sets all eight at
 * once, and ApkUpdateCheckService reads six of them when it builds its query; app and host ids
 * come from the intent instead.
 */
package stark.lib.app.data.update;

import java.util.Map;

/**
 * What the update check tells the server about this app.
 */
public class UpdateEnvironment {
    public static String appId;
    public static String hostId;
    public static String pluginName;
    public static String channel;
    public static String pluginType;
    public static boolean isExternal;
    public static String versionName;
    /**
     * Kept by reference, so later changes to the caller's map show up in the next query; a null
     * map makes a check fail.
     */
    public static Map<String, String> extraParams;

    public static void init(String appId, String hostId, String pluginName, String channel, String pluginType,
                            boolean isExternal, String versionName, Map<String, String> extraParams) {
        UpdateEnvironment.appId = appId;
        UpdateEnvironment.hostId = hostId;
        UpdateEnvironment.pluginName = pluginName;
        UpdateEnvironment.channel = channel;
        UpdateEnvironment.pluginType = pluginType;
        UpdateEnvironment.isExternal = isExternal;
        UpdateEnvironment.versionName = versionName;
        UpdateEnvironment.extraParams = extraParams;
    }
}
