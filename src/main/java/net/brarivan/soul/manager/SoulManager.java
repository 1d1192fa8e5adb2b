/*
 * Keeps each player's soul count in an in-memory map keyed by UUID and mirrors it to souls.yml in
 * the plugin's data folder. load reads the file into dataConfig and the map and must run before
 * save or savePlayer, which copy map values into dataConfig and then write the whole file. The
 * starting and maximum counts are read from the plugin config on every call, so changed values
 * take effect at once.
 */
package net.brarivan.soul.manager;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.brarivan.soul.SoulPlugin;

import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;

public class SoulManager {

    private final SoulPlugin plugin;
    private final File dataFile;
    private FileConfiguration dataConfig;
    /**
     * Holds players loaded from the file or touched since; only load clears it.
     */
    private final Map<UUID, Integer> soulMap = new HashMap<>();

    public SoulManager(SoulPlugin plugin) {
        this.plugin = plugin;
        this.dataFile = new File(plugin.getDataFolder(), "souls.yml");
    }

    public void load() {
        if (!dataFile.exists()) {
            try {
                plugin.getDataFolder().mkdirs();
                // If creating the file fails, the error is logged and loading still goes on with
                // whatever loadConfiguration reads.
                dataFile.createNewFile();
            } catch (IOException e) {
                plugin.getLogger().severe("Could not create souls.yml: " + e.getMessage());
            }
        }

        dataConfig = YamlConfiguration.loadConfiguration(dataFile);
        // Clearing makes a second load replace the map rather than merge into it.
        soulMap.clear();

        if (dataConfig.isConfigurationSection("souls")) {
            for (String key : dataConfig.getConfigurationSection("souls").getKeys(false)) {
                try {
                    // Keys that are not valid UUIDs are skipped without a warning.
                    UUID uuid = UUID.fromString(key);
                    soulMap.put(uuid, dataConfig.getInt("souls." + key));
                } catch (IllegalArgumentException ignored) {}
            }
        }

        plugin.getLogger().info("Loaded soul data for " + soulMap.size() + " player(s).");
    }

    public void save() {
        for (Map.Entry<UUID, Integer> entry : soulMap.entrySet()) {
            // Entries in dataConfig with no map entry are kept and written back unchanged.
            dataConfig.set("souls." + entry.getKey().toString(), entry.getValue());
        }
        try {
            dataConfig.save(dataFile);
        } catch (IOException e) {
            plugin.getLogger().severe("Could not save souls.yml: " + e.getMessage());
        }
    }

    public void savePlayer(UUID uuid) {
        if (!soulMap.containsKey(uuid)) return;
        dataConfig.set("souls." + uuid.toString(), soulMap.get(uuid));
        try {
            dataConfig.save(dataFile);
        } catch (IOException e) {
            plugin.getLogger().severe("Could not save souls.yml: " + e.getMessage());
        }
    }

    public int getSouls(UUID uuid) {
        // An unknown player is stored with the starting count, not clamped to max-souls, so any
        // read also ends isNewPlayer being true.
        return soulMap.computeIfAbsent(uuid, k -> getStartingSouls());
    }

    public void setSouls(UUID uuid, int amount) {
        int max = getMaxSouls();
        // With max 8, 10 becomes 8 and -3 becomes 0.
        soulMap.put(uuid, Math.max(0, Math.min(amount, max)));
    }

    public int removeSoul(UUID uuid) {
        int current = getSouls(uuid);
        // A count at or below zero is left as is and 0 returned; otherwise one is taken, e.g. 5
        // becomes 4.
        if (current <= 0) return 0;
        int next = current - 1;
        soulMap.put(uuid, next);
        return next;
    }

    /**
     * Adds amount souls to the player, capped at max-souls.
     * Returns the new total, or -1 if already at max.
     */
    public int addSouls(UUID uuid, int amount) {
        int current = getSouls(uuid);
        int max = getMaxSouls();
        if (current >= max) return -1;
        // With max 8, adding 1 to 7 gives 8, adding 3 to 7 is capped at 8, and a player already at
        // 8 got -1 above with no change.
        int next = Math.min(current + amount, max);
        soulMap.put(uuid, next);
        return next;
    }

    public boolean isNewPlayer(UUID uuid) {
        return !soulMap.containsKey(uuid);
    }

    public int getStartingSouls() {
        return plugin.getConfig().getInt("souls.starting-souls", 5);
    }

    public int getMaxSouls() {
        return plugin.getConfig().getInt("souls.max-souls", 8);
    }

    public boolean isDeathBanEnabled() {
        return plugin.getConfig().getBoolean("death-ban.enabled", true);
    }
}
