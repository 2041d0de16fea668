package app.stark.host;

/**
 * 宿主 13. Name, package, scheme and channel are placeholders (host13) for the real host's.
 */
public class Host13Platform extends HostPlatform {
    @Override
    public String getCandidateAppId() {
        return "13";
    }

    @Override
    public String getName() {
        return "host13";
    }

    @Override
    public String getScheme() {
        // Scheme equals the package name, and MainActivityTest.installHost registers test hosts
        // the same way.
        return "host13";
    }

    @Override
    public String getPackageName() {
        return "host13";
    }

    @Override
    public String getChannel() {
        return "host13";
    }
}
