/*
 * Holds every value that goes into a scheme link, together with the helpers the link builder uses:
 * enum-to-text mapping, JSON wrapping of map values, the reserved-key check for extra values and
 * the MD5 checksum. Request copies some of its fields into a fresh UrlParams, and the other fields
 * stay null until they are set directly.
 */
package app.stark.params;

import org.json.simple.JSONObject;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The values of a scheme link, as SchemeLinkBuilder writes them.
 */
public class UrlParams {
    /**
     * The parameter names that SchemeLinkBuilder writes itself, so extra values cannot replace
     * them.
     */
    public static final List<String> RESERVED_KEYS = Arrays.asList("version", "app_id", "tech_type", "location",
            "launch_from", "scene", "launch_mode", "version_type", "token", "query", "start_page", "bdp_log",
            "meta", "inspect", "referer_info", "bdpsum");

    public String scheme;
    public AppType appType;
    public String appId;
    public String techType;
    public String location;
    public String launchFrom;
    public String scene;
    public LaunchMode launchMode;
    public VersionType versionType;
    public String token;
    public String startPage;
    public HashMap<String, Object> query;
    public HashMap<String, Object> bdpLog;
    public HashMap<String, Object> meta;
    public HashMap<String, Object> inspect;
    public HashMap<String, Object> refererInfo;
    public HashMap<String, Object> extra;

    public enum AppType {
        MICROAPP, MICROGAME;

        /**
         * Any value other than MICROGAME, including null, yields microapp.
         */
        public static String toPath(AppType appType) {
            return appType == MICROGAME ? "microgame" : "microapp";
        }
    }

    public enum VersionType {
        current, latest, preview
    }

    public enum LaunchMode {
        hostStack;

        /**
         * Returns the constant's own name, here hostStack; a null argument throws
         * NullPointerException.
         */
        public static String getValue(LaunchMode launchMode) {
            return launchMode.name();
        }
    }

    public static class Request {
        public String scheme;
        public AppType appType;
        public String appId;
        public String scene;
        public VersionType versionType;
        public HashMap<String, Object> inspect;
        public String techType;
        public String launchFrom;
        public HashMap<String, Object> extra;

        /**
         * Copies only the nine fields that Request declares, so location, launchMode, token,
         * startPage, query, bdpLog, meta and refererInfo stay null. The maps are shared by
         * reference, so later changes to them show in the built params.
         */
        public UrlParams build() {
            UrlParams params = new UrlParams();
            params.scheme = scheme;
            params.appType = appType;
            params.appId = appId;
            params.scene = scene;
            params.versionType = versionType;
            params.inspect = inspect;
            params.techType = techType;
            params.launchFrom = launchFrom;
            params.extra = extra;
            return params;
        }
    }

    public static JSONObject toJson(Map map) {
        return new JSONObject(map);
    }

    /**
     * The MD5 hex digest of the link built so far.
     */
    public static String checksum(String url) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(url.getBytes("UTF-8"));
            // BigInteger with signum 1 reads the digest as unsigned, and %032x pads it with
            // leading zeros, so the result is always 32 lowercase hex digits; a digest that starts
            // with byte 0x0a still begins with 0a.
            return String.format("%032x", new BigInteger(1, digest));
        } catch (Exception e) {
            // Any failure, such as a null url, returns an empty string instead of throwing.
            return "";
        }
    }

    public static boolean isReservedKey(String key) {
        // An exact, case-sensitive match against the 16 names, so Version is not reserved.
        return RESERVED_KEYS.contains(key);
    }
}
