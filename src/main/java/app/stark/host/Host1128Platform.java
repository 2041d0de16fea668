package app.stark.host;

/**
 * 宿主 1128. Name, package, scheme and channel are placeholders (host1128) for the real host's.
 */
public class Host1128Platform extends HostPlatform {
    @Override
    public String getCandidateAppId() {
        // 1128 is the host_id the tests configure. When no host resolves, HostConfig's delegate
        // still reports this package.
        return "1128";
    }

    @Override
    public String getName() {
        return "host1128";
    }

    @Override
    public String getScheme() {
        return "host1128";
    }

    @Override
    public String getPackageName() {
        return "host1128";
    }

    @Override
    public String getChannel() {
        return "host1128";
    }
}
