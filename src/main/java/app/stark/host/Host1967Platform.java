package app.stark.host;

/**
 * 宿主 1967. Name, package, scheme and channel are placeholders (host1967) for the real host's.
 */
public class Host1967Platform extends HostPlatform {
    @Override
    public String getCandidateAppId() {
        // HostConfigTest expects this id for the family app id when both 35 and 1967 are
        // installed.
        return "1967";
    }

    @Override
    public String getName() {
        return "host1967";
    }

    @Override
    public String getScheme() {
        return "host1967";
    }

    @Override
    public String getPackageName() {
        return "host1967";
    }

    @Override
    public String getChannel() {
        return "host1967";
    }
}
