package app.stark.host;

/**
 * 宿主 35. Name, package, scheme and channel are placeholders (host35) for the real host's.
 */
public class Host35Platform extends HostPlatform {
    @Override
    public String getCandidateAppId() {
        // First in HostConfigTest's order, so it wins when installed alongside 1967.
        return "35";
    }

    @Override
    public String getName() {
        return "host35";
    }

    @Override
    public String getScheme() {
        return "host35";
    }

    @Override
    public String getPackageName() {
        return "host35";
    }

    @Override
    public String getChannel() {
        return "host35";
    }
}
