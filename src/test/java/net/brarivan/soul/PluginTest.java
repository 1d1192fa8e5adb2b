/*
 * Subclasses inherit the enabled server and plugin fields and drive the plugin only through the
 * helpers below, so each test starts from the default config and empty data. Each action helper
 * captures just the output lines added while it ran, which keeps earlier output, such as the
 * enable message, out of a test's assertions.
 */
package net.brarivan.soul;

import java.io.File;
import java.util.UUID;

import org.bukkit.BanList;
import org.bukkit.Server;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.event.Event;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.io.TempDir;

/**
 * Enables SoulPlugin in the stand-in server from plugin.yml's main, as the server does, in a fresh
 * server folder for each test. The helpers return what an action printed.
 */
abstract class PluginTest {

    @TempDir
    File root;
    Server server;
    SoulPlugin plugin;

    @BeforeEach
    void enable() throws Exception {
        server = new Server(root);
        plugin = (SoulPlugin) server.enablePlugin(getClass().getClassLoader());
    }

    Player join(String name, boolean op) {
        if (op) server.setOp(name);
        return server.join(name);
    }

    String during(Runnable action) {
        // Marks where the output stands before the action runs; the sublist from here to the new
        // end is exactly what the action printed, joined by newlines, or an empty string if it
        // printed nothing.
        int from = server.output.size();
        action.run();
        return String.join("\n", server.output.subList(from, server.output.size()));
    }

    String run(CommandSender sender, String line) {
        return during(() -> server.dispatchCommand(sender, line));
    }

    String raise(Event event) {
        return during(() -> server.callEvent(event));
    }

    int souls(UUID uuid) {
        return plugin.getSoulManager().getSouls(uuid);
    }

    BanList bans() {
        return server.getBanList(BanList.Type.NAME);
    }

    /**
     * Resolves under this test's server folder, where the tests expect the plugin to write
     * config.yml and souls.yml.
     */
    File dataFile(String name) {
        return new File(root, "plugins/Soul/" + name);
    }
}
