package app.stark.host;

/**
 * 宿主 2329. Name, package, scheme and channel are placeholders (host2329) for the real host's.
 */
public class Host2329Platform extends HostPlatform {
    @Override
    public String getCandidateAppId() {
        return "2329";
    }

    @Override
    public String getName() {
        return "host2329";
    }

    @Override
    public String getScheme() {
        // Scheme and package name are the same text, as MainActivityTest.installHost assumes for
        // every host.
        return "host2329";
    }

    @Override
    public String getPackageName() {
        return "host2329";
    }

    @Override
    public String getChannel() {
        return "host2329";
    }
}
