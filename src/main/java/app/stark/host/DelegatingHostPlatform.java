package app.stark.host;

/**
 * 代理宿主配置
 */
public class DelegatingHostPlatform extends HostPlatform {
    public HostPlatform delegate;

    /**
     * Name, package, scheme and channel come from the host built for hostId. Only the candidate
     * app id is fixed.
     */
    public DelegatingHostPlatform(String hostId) {
        delegate = HostPlatform.createHostPlatform(hostId);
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
