package app.stark.scheme;

/**
 * Builds the link that opens the game in the host app.
 */
public interface UrlBuilder {
    /**
     * Returns the complete link, which MainActivity parses and sends to the host package.
     */
    String getUrl();
}
