/*
 * Base type for a host app descriptor, with static helpers that map host ids to concrete
 * descriptors and choose the host to launch through. createHostPlatform builds a dedicated
 * subclass for each id in HOST_IDS and a DelegatingHostPlatform for any other id. resolveHostAppId
 * checks installation through the package manager, first for the configured host and then along
 * the candidate list, skipping the game's host family.
 */
package app.stark.host;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import app.base.util.log.StatLogger;

import java.util.HashMap;

/**
 * 宿主，支持多宿主，多宿主策略：
 * 1、优先检查配置的宿主是否安装，安装就直接返回配置的宿主。
 * 2、不允许回退时返回NoHost。
 * 3、技术类型为100时直接返回配置的宿主。
 * 4、否则按配置优先级往下找已安装的宿主（跳过该游戏Host Family中的宿主），找到就返回，找不到就是NoHost
 */
public abstract class HostPlatform {
    /**
     * Recognised host ids; DelegatingHostPlatform copies the first entry when given an unknown id.
     */
    public static String[] HOST_IDS = {"1128", "13", "2329", "35", "1967", "1112"};

    // Host Families
    /**
     * 游戏 appId 对应的 Host Family
     */
    public static HashMap<String, String[]> HOST_FAMILIES = new HashMap<>();

    static {
        HOST_FAMILIES.put("ttacffda4233d51d45", new String[]{"13", "35"});
    }

    public static HostPlatform createHostPlatform(String hostId) {
        return createHostPlatform(hostId, hostId);
    }

    /**
     * currentId matters only for an unknown hostId, where it picks the host the delegating
     * descriptor copies. A null hostId throws NullPointerException from the string switch.
     */
    public static HostPlatform createHostPlatform(String hostId, String currentId) {
        switch (hostId) {
            case "1128":
                return new Host1128Platform();
            case "2329":
                return new Host2329Platform();
            case "13":
                return new Host13Platform();
            case "35":
                return new Host35Platform();
            case "1967":
                return new Host1967Platform();
            case "1112":
                return new Host1112Platform();

            default:
                return new DelegatingHostPlatform(currentId);
        }
    }

    /**
     * Only NameNotFoundException counts as not installed; any other exception from the package
     * manager propagates.
     */
    public static boolean isPackageInstalled(String packageName, Context context) {
        PackageInfo info;
        try {
            info = context.getPackageManager().getPackageInfo(packageName, 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            info = null;
        }
        return info != null;
    }

    public static String resolveHostAppId(Context context, String appId, String orderHostId, String techType, boolean enableFallback, String[] hostAppIds) {
        String tag = "IHostPlatform";
        StatLogger.log(tag, "getExistHostAppId: " + orderHostId);
        // 1、优先检查配置的宿主是否安装，安装就直接返回配置的宿主。
        HostPlatform hostPlatform = HostPlatform.createHostPlatform(orderHostId, orderHostId);
        // For an unknown orderHostId, the package checked is that of the first HOST_IDS entry, yet
        // the unknown id itself is returned if that package is installed.
        if (isPackageInstalled(hostPlatform.getPackageName(), context)) {
            return orderHostId;
        }
        if (!enableFallback) {
            return "NoHost";
        }

        // 3. 技术类型为100时直接返回配置的宿主
        if ("100".equals(techType)) {
            // Tech type "100" skips the search and keeps the configured id even though its host is
            // not installed.
            return orderHostId;
        }

        // 4...按配置优先级往下找。找到就返回，找不到就是NoHost
        if (hostAppIds == null) {
            return "NoHost";
        }
        for (int i = 0; i < hostAppIds.length; i++) {
            if (!hostAppIds.equals(orderHostId)) {
                // 2. 跳过该游戏 Host Family 中的宿主
                boolean inFamily = false;
                // Example: if appId maps to the family {13, 35} and the list is [13, 35, 1128],
                // only 1128 is checked.
                if (HOST_FAMILIES.containsKey(appId)) {
                    String[] familyHostIds = HOST_FAMILIES.get(appId);
                    for (int j = 0; j < familyHostIds.length; j++) {
                        if (familyHostIds[j].equals(hostAppIds[i])) {
                            inFamily = true;
                            break;
                        }
                    }
                }
                if (!inFamily) {
                    HostPlatform host = createHostPlatform(hostAppIds[i], hostAppIds[i]);
                    StatLogger.log(tag, "getExistHostAppId: " + host.getPackageName());
                    if (isPackageInstalled(host.getPackageName(), context)) {
                        StatLogger.log(tag, "candidate: " + host.getCandidateAppId());
                        // Returns the installed host's candidate app id rather than the id taken
                        // from the list.
                        return host.getCandidateAppId();
                    }
                }
            }
        }

        // Reached when no listed host outside the family is installed, which includes an empty
        // list.
        return "NoHost";
    }

    public abstract String getCandidateAppId();

    public abstract String getName();

    public abstract String getScheme();

    public abstract String getPackageName();

    public abstract String getChannel();
}
