package app.stark.host;

/**
 * 宿主 1112. Name, package, scheme and channel are placeholders (host1112) for the real host's.
 */
public class Host1112Platform extends HostPlatform {
    @Override
    public String getCandidateAppId() {
        return "1112";
    }

    @Override
    public String getName() {
        return "host1112";
    }

    @Override
    public String getScheme() {
        // Scheme equals the package name, the same assumption MainActivityTest.installHost makes
        // when it registers test hosts.
        return "host1112";
    }

    @Override
    public String getPackageName() {
        return "host1112";
    }

    @Override
    public String getChannel() {
        return "host1112";
    }
}
