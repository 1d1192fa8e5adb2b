// Stands in for the server's API: the ban list by name, where names match without regard to case.
package org.bukkit;

import java.util.Date;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

public class BanList {

    public enum Type { NAME }

    private final Map<String, BanEntry> entries = new LinkedHashMap<>();

    // Every ban lasts until it is pardoned; the stand-in lets no ban expire.
    public BanEntry addBan(String target, String reason, Date expires, String source) {
        BanEntry entry = new BanEntry(target, reason, source);
        entries.put(target.toLowerCase(Locale.ROOT), entry);
        return entry;
    }

    public void pardon(String target) {
        entries.remove(target.toLowerCase(Locale.ROOT));
    }

    public BanEntry getBanEntry(String target) {
        return entries.get(target.toLowerCase(Locale.ROOT));
    }

    public Set<BanEntry> getBanEntries() {
        return new LinkedHashSet<>(entries.values());
    }
}
