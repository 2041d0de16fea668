/*
 * Rewrites a host scheme URL to use the given platform's scheme. It then appends the params JSON,
 * extended with channel and launch_from, as an encoded miniapk_params value.
 */
package app.stark.scheme;

import android.net.Uri;
import android.text.TextUtils;

import app.stark.host.HostPlatform;

import org.json.JSONObject;

/**
 * 通用
 */
public class HostSchemeUrlBuilder implements UrlBuilder {
    public String url;

    public HostSchemeUrlBuilder(HostPlatform hostPlatform, String hostScheme, String params, String channel, String locationCache) {
        try {
            String result = hostScheme.split("://")[1];
            url = hostPlatform.getScheme() + "://" + result;

            JSONObject jsonObject;
            if (TextUtils.isEmpty(params)) {
                jsonObject = new JSONObject();
            } else {
                jsonObject = new JSONObject(params);
            }

            jsonObject.put("channel", channel);
            jsonObject.put("launch_from", locationCache);

            url = url + "&miniapk_params=" + Uri.encode(jsonObject.toString());
        } catch (Exception e) {
            e.printStackTrace();
            url = hostScheme;
        }
    }

    @Override
    public String getUrl() {
        return url;
    }
}
