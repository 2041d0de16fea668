package app.stark.host;

import java.util.Arrays;

/**
 * 代理宿主配置
 */
public class DelegatingHostPlatform extends HostPlatform {
    public HostPlatform delegate;

    /**
     * Name, package, scheme and channel come from the host built for hostId, or from the first
     * known host when hostId is not known. Only the candidate app id is fixed.
     */
    public DelegatingHostPlatform(String hostId) {
        delegate = HostPlatform.createHostPlatform(Arrays.asList(HOST_IDS).contains(hostId) ? hostId : HOST_IDS[0]);
    }

    @Override
    public String getName() {
        return delegate.getName();
    }

    @Override
    public String getPackageName() {
        return delegate.getPackageName();
    }

    @Override
    public String getScheme() {
        return delegate.getScheme();
    }

    @Override
    public String getChannel() {
        return delegate.getChannel();
    }

    @Override
    public String getCandidateAppId() {
        // Same value whatever the delegate is.
        return "999999";
    }
}
