// Stands in for the server's API.
package org.bukkit;

/**
 * Keeps no creation or expiry time, unlike the server's ban entries, which also report when they
 * were made and when they expire.
 */
public class BanEntry {

    private final String target;
    private final String reason;
    private final String source;

    public BanEntry(String target, String reason, String source) {
        this.target = target;
        this.reason = reason;
        this.source = source;
    }

    public String getTarget() {
        return target;
    }

    public String getReason() {
        return reason;
    }

    public String getSource() {
        return source;
    }
}
