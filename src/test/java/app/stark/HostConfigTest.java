/*
 * Tests host selection and the location cache through HostConfig and HostPlatform, installing fake
 * hosts with MainActivityTest.installHost. HostConfig caches the chosen host in static fields, so
 * each test clears them first.
 */
package app.stark;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import app.stark.config.HostConfig;
import app.stark.host.DelegatingHostPlatform;
import app.stark.host.HostPlatform;

import com.bytedance.stark.MainActivityTest;
import com.bytedance.stark.location.LocationCacheActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class HostConfigTest {
    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * The fallback order passed to resolveHostAppId; 1128 is not in it.
     */
    private final String[] order = {"35", "13", "1967", "1112"};

    @Before
    public void resetHost() {
        HostConfig.hostAppId = null;
        HostConfig.hostPlatform = null;
    }

    @Test
    public void resolvesTheHostFromTheConfiguredOrder() {
        // host_id 1128 is not installed; the configured order falls back to 1128,13,... in turn.
        MainActivityTest.installHost("host35");
        MainActivityTest.installHost("host1967");
        // host35 wins over host1967 because 35 comes earlier in the fallback order.
        assertEquals("35", HostConfig.getHostAppId());
        assertEquals("host35", HostConfig.getHostPlatform().getPackageName());
    }

    @Test
    public void hostResolutionRules() {
        String game = "tt00a1b2c3d4e5f601";
        String family = "ttacffda4233d51d45";
        // An unknown configured id stands on the first known host.
        assertEquals("NoHost", HostPlatform.resolveHostAppId(context, game, "999", "2", false, order));
        // Nothing is installed yet, so even with the fifth argument true, no host in the order
        // qualifies.
        assertEquals("NoHost", HostPlatform.resolveHostAppId(context, game, "1128", "2", true, order));
        // Tech type 100 returns the configured 1128 without checking whether it is installed.
        assertEquals("1128", HostPlatform.resolveHostAppId(context, game, "1128", "100", true, order));

        MainActivityTest.installHost("host35");
        MainActivityTest.installHost("host1967");
        // With the fifth argument true, the first installed id in the order wins: 35 before 1967.
        assertEquals("35", HostPlatform.resolveHostAppId(context, game, "1128", "2", true, order));
        // The other app id skips 35 and lands on 1967, with the same hosts installed.
        assertEquals("1967", HostPlatform.resolveHostAppId(context, family, "1128", "2", true, order));
        // With the fifth argument false, the installed 35 and 1967 are ignored because 1128 itself
        // is missing.
        assertEquals("NoHost", HostPlatform.resolveHostAppId(context, game, "1128", "2", false, order));

        MainActivityTest.installHost("host1128");
        // Once 1128 is installed, it is returned directly even with the fifth argument false.
        assertEquals("1128", HostPlatform.resolveHostAppId(context, game, "1128", "2", false, order));
    }

    @Test
    public void noHostFallsBackToTheConfiguredHostsDelegate() {
        // This call resolves and caches the host, which is why hostAppId is read only after it.
        HostPlatform platform = HostConfig.getHostPlatform();
        assertEquals("NoHost", HostConfig.hostAppId);
        assertEquals(DelegatingHostPlatform.class, platform.getClass());
        // Even with NoHost, the delegate answers with the configured host1128 package name.
        assertEquals("host1128", platform.getPackageName());
    }

    @Test
    public void locationCacheIsWrittenThenReadBack() {
        File cache = new File(context.getCacheDir(), "location_cache.txt");
        cache.delete();
        // With no cache file, the default micro_game is returned and the file gets created.
        assertEquals("micro_game", HostConfig.readLocationCache());
        assertEquals(true, cache.exists());
        LocationCacheActivity.cacheLocation(context, "feed_card\n");
        // The trailing newline written by cacheLocation is dropped when the value is read.
        assertEquals("feed_card", HostConfig.readLocationCache());
    }
}
