/*
 * Builds a mini app or mini game launch link in two stages. The constructor fills a
 * UrlParams.Request from the launch settings, and getUrl builds UrlParams from it and serialises
 * them with toQueryForV2. The request carries the app id and tech type, possibly overridden
 * through HostAppIdMap, plus the version type and an inspect map with launch and location data. It
 * also holds a nested extra map whose innermost miniapk_extra carries package, ad, channel and
 * timing details. The query string ends with a checksum over everything before it.
 */
package app.stark.scheme;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Pair;

import app.stark.params.UrlParams;

import org.json.simple.JSONArray;
import org.json.simple.JSONAware;
import org.json.simple.JSONObject;

import java.util.HashMap;
import java.util.Map;

public class SchemeLinkBuilder implements UrlBuilder {
    public UrlParams.Request request = null;
    public Map<String, Pair<String, String>> extraMap = new HostAppIdMap();

    /**
     * Scheme 启动方式
     */
    public SchemeLinkBuilder(Context context, String scheme, String versionType, String scene, String cloudId, String techType, String launchFrom, String locationCache, String unionAdId, String unionId, String versionName, String closeType, String channel) {
        Pair<String, String> pair;
        // An override pair supplies both app id and tech type. Otherwise cloudId is the app id and
        // techType the tech type.
        if (extraMap.containsKey(cloudId)) {
            pair = extraMap.get(cloudId);
        } else {
            pair = new Pair<>(cloudId, techType);
        }

        HashMap<String, Object> inspect = new HashMap<>();
        // An empty locationCache becomes "micro_game" before it is stored under location.
        if (TextUtils.isEmpty(locationCache)) {
            locationCache = "micro_game";
        }
        inspect.put("launch_from", launchFrom);
        inspect.put("location", locationCache);
        inspect.put("biz_location", versionName);

        request = new UrlParams.Request();
        request.scheme = scheme;
        request.appType = UrlParams.AppType.MICROGAME;
        request.appId = pair.first;
        request.scene = scene;
        request.versionType = UrlParams.VersionType.current;
        request.inspect = inspect;
        request.techType = pair.second;
        request.launchFrom = launchFrom;
        // Tech type "1" marks the request as a mini app instead of a mini game. For example, the
        // one HostAppIdMap entry supplies "1", so that cloud id always gets MICROAPP.
        if (request.techType.equals("1")) {
            request.appType = UrlParams.AppType.MICROAPP;
        }
        // Unknown version types mean current.
        switch (versionType) {
            case "current":
                request.versionType = UrlParams.VersionType.current;
                break;
            case "latest":
                request.versionType = UrlParams.VersionType.latest;
                break;
            case "preview":
                request.versionType = UrlParams.VersionType.preview;
                break;
            default:
                request.versionType = UrlParams.VersionType.current;
        }

        //更新 extra 字段
        HashMap<String, Object> innerExtra = new HashMap<>();
        Map<String, Object> miniapk_extra = new HashMap<>();
        miniapk_extra.put("launch_from", launchFrom);
        miniapk_extra.put("app_package", context.getPackageName());
        miniapk_extra.put("ad_app_id", unionAdId);
        miniapk_extra.put("launch_time", System.currentTimeMillis());
        miniapk_extra.put("channel_id", unionId);
        miniapk_extra.put("miniapk_version", versionName);
        miniapk_extra.put("close_type", closeType);
        miniapk_extra.put("extra_info", channel);

        Map<String, Object> event_extra = new HashMap<String, Object>();
        event_extra.put("miniapk_extra", miniapk_extra);
        innerExtra.put("event_extra", event_extra);

        HashMap<String, Object> extra = new HashMap<>();
        extra.put("extra", innerExtra);
        request.extra = extra;

    }

    private String toQueryForV2(UrlParams urlParams) {
        if (TextUtils.isEmpty(urlParams.appId)) {
            return null;
        }
        StringBuilder stringBuilder = new StringBuilder();
        if (TextUtils.isEmpty(urlParams.scheme)) {
            urlParams.scheme = "sslocal";
        }
        if (urlParams.appType == null) {
            urlParams.appType = UrlParams.AppType.MICROAPP;
        }
        try {
            stringBuilder.append(urlParams.scheme).append("://");
            stringBuilder.append(UrlParams.AppType.toPath(urlParams.appType)).append("?");
            stringBuilder.append("version").append("=").append("v2");
            stringBuilder.append("&").append("app_id").append("=").append(urlParams.appId);
            stringBuilder.append("&").append("tech_type").append("=").append(urlParams.techType);
            // location and launch_from are appended without encoding, unlike scene and the JSON
            // values below.
            stringBuilder.append("&").append("location").append("=").append(urlParams.location);
            stringBuilder.append("&").append("launch_from").append("=").append(urlParams.launchFrom);

            // An empty scene is written as "0".
            if (!TextUtils.isEmpty(urlParams.scene)) {
                stringBuilder.append("&").append("scene").append("=").append(Uri.encode(urlParams.scene));
            } else {
                stringBuilder.append("&").append("scene").append("=").append("0");
            }
            if (urlParams.launchMode != null) {
                stringBuilder.append("&").append("launch_mode").append("=").append(UrlParams.LaunchMode.getValue(urlParams.launchMode));
            }
            stringBuilder.append("&").append("version_type").append("=");
            if (urlParams.versionType != null) {
                stringBuilder.append(urlParams.versionType.name());
            } else {
                stringBuilder.append(UrlParams.VersionType.current.name());
            }
            if (!TextUtils.isEmpty(urlParams.token)) {
                stringBuilder.append("&").append("token").append("=").append(urlParams.token);
            }
            // Games pass query as one encoded JSON object, while apps fold it into start_page
            // instead.
            if (urlParams.appType == UrlParams.AppType.MICROGAME) {
                if (urlParams.query != null && urlParams.query.size() > 0) {
                    JSONObject queryParams = UrlParams.toJson(urlParams.query);
                    if (queryParams != null) {
                        stringBuilder.append("&").append("query").append("=").append(Uri.encode(queryParams.toJSONString()));
                    }
                }
            } else if (!TextUtils.isEmpty(urlParams.startPage)) {
                // Example: start page "pages/index" with query {a: 1} gives "pages/index?a=1".
                // Each pair ends in '&' and the last character is cut off, so an empty query
                // leaves just the page.
                String str = urlParams.startPage;
                if (urlParams.query != null) {
                    str = str + "?";
                    try {
                        HashMap<String, Object> hashMap = UrlParams.toJson(urlParams.query);
                        for (String key : hashMap.keySet()) {
                            Object value = hashMap.get(key);
                            if ((value instanceof JSONObject) || (value instanceof JSONArray)) {
                                str = str + key + "=" + Uri.encode(((JSONAware) value).toJSONString()) + "&";
                            } else {
                                str = str + key + "=" + Uri.encode(value.toString()) + "&";
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    str = str.substring(0, str.length() - 1);
                }
                stringBuilder.append("&").append("start_page").append("=").append(Uri.encode(str));
            } else if (urlParams.query != null) {
                return null;
            }
            if (urlParams.bdpLog != null && urlParams.bdpLog.size() > 0) {
                try {
                    stringBuilder.append("&").append("bdp_log").append("=").append(Uri.encode(UrlParams.toJson(urlParams.bdpLog).toJSONString()));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            if (urlParams.meta != null && urlParams.meta.size() > 0) {
                stringBuilder.append("&").append("meta").append("=").append(Uri.encode(UrlParams.toJson(urlParams.meta).toJSONString()));
            }
            if (urlParams.inspect != null && urlParams.inspect.size() > 0) {
                stringBuilder.append("&").append("inspect").append("=").append(Uri.encode(UrlParams.toJson(urlParams.inspect).toJSONString()));
            }
            if (urlParams.refererInfo != null && urlParams.refererInfo.size() > 0) {
                stringBuilder.append("&").append("referer_info").append("=").append(Uri.encode(UrlParams.toJson(urlParams.refererInfo).toJSONString()));
            }
            if (urlParams.extra != null && urlParams.extra.size() > 0) {
                // Each non-reserved extra key becomes its own parameter. Map values are written as
                // encoded JSON and other values as encoded text; null or empty values are skipped.
                for (String key : urlParams.extra.keySet()) {
                    if (!UrlParams.isReservedKey(key)) {
                        Object value = urlParams.extra.get(key);
                        if (value instanceof Map) {
                            stringBuilder.append("&").append(key).append("=").append(Uri.encode(UrlParams.toJson((Map) value).toJSONString()));
                        } else if (value != null && !TextUtils.isEmpty(value.toString())) {
                            stringBuilder.append("&").append(key).append("=").append(Uri.encode(value.toString()));
                        }
                    }
                }
            }

            // The checksum covers only the URL built so far, so it must stay the last parameter;
            // anything appended after it would be outside the sum.
            String sum = UrlParams.checksum(stringBuilder.toString());
            if (!TextUtils.isEmpty(sum)) {
                stringBuilder.append("&").append("bdpsum").append("=").append(sum);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return stringBuilder.toString();
    }

    @Override
    public String getUrl() {
        // An empty string comes back only when no request exists; toQueryForV2 can still return
        // null.
        if (request != null) {
            UrlParams urlParams = request.build();
            return toQueryForV2(urlParams);
        }
        return "";
    }
}
