package app.stark.scheme;

import java.net.URLEncoder;

import org.json.JSONObject;

public class XgroundUrlBuilder implements UrlBuilder {
    public StringBuilder url = new StringBuilder();

    public XgroundUrlBuilder(String scheme, String cloudId, String appName, int orientation, String gameIcon, String from) {
        try {
            JSONObject extra = new JSONObject();
            extra.put("orientation", orientation);
            extra.put("game_icon", gameIcon);
            extra.put("game_name", appName);
            extra.put("enter_from", from);

            JSONObject params = new JSONObject();
            params.put("extra", extra);
            params.put("id", cloudId);

            // URLEncoder uses form encoding, so spaces become '+'. An exception is printed and
            // leaves url holding whatever was appended before it, possibly nothing.
            url.append(scheme).append("://").append("xground_player/play").append("?").append("cloud_game_info=").append(URLEncoder.encode(params.toString(), "UTF-8"));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public String getUrl() {
        return url != null ? url.toString() : "";
    }
}
