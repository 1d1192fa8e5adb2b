package net.brarivan.soul.util;

import net.brarivan.soul.SoulPlugin;
import net.kyori.adventure.text.minimessage.MiniMessage;

import org.bukkit.Bukkit;
import org.bukkit.command.CommandSender;

public final class MessageUtil {

    private static final MiniMessage MINI_MESSAGE = MiniMessage.miniMessage();

    private MessageUtil() {}

    /**
     * Send a MiniMessage-formatted message from config with placeholder replacements.
     *
     * @param sender  receiver
     * @param plugin  plugin instance
     * @param key     message key
     * @param repl    pairs like "<player>", "Name", ...
     */
    public static void send(CommandSender sender, SoulPlugin plugin, String key, String... repl) {
        // A missing key yields a red notice naming the key instead of failing.
        String raw = plugin.getConfig().getString(key, "<red>Missing message key: " + key);
        String prefix = plugin.getConfig().getString("messages.prefix", "");
        // The prefix goes in before the pairs run, so placeholders inside the prefix are replaced
        // too, while "<prefix>" inside a value stays literal.
        raw = raw.replace("<prefix>", prefix);

        if (repl.length % 2 != 0) {
            throw new IllegalArgumentException("Replacements must be in placeholder/value pairs.");
        }
        // Pairs apply in order, so a later placeholder also matches text added by an earlier
        // value.
        for (int i = 0; i < repl.length; i += 2) {
            if (repl[i + 1] != null) { // null value => placeholder left as is
                raw = raw.replace(repl[i], repl[i + 1]);
            }
        }

        // Values are substituted before parsing, so MiniMessage tags inside them act as
        // formatting.
        sender.sendMessage(MINI_MESSAGE.deserialize(raw));
    }

    /**
     * Broadcast a MiniMessage-formatted message to all players.
     * Respects messages.prefix and replacements like send().
     */
    public static void broadcast(SoulPlugin plugin, String key, String... repl) {
        String raw = plugin.getConfig().getString(key, "<red>Missing message key: " + key);
        String prefix = plugin.getConfig().getString("messages.prefix", "");
        raw = raw.replace("<prefix>", prefix);

        if (repl.length % 2 != 0) {
            throw new IllegalArgumentException("Replacements must be in placeholder/value pairs.");
        }
        for (int i = 0; i < repl.length; i += 2) {
            if (repl[i + 1] != null) {
                raw = raw.replace(repl[i], repl[i + 1]);
            }
        }

        Bukkit.broadcast(MINI_MESSAGE.deserialize(raw));
    }

    // Returns the text unchanged.
    public static String translate(String s) { return s; }
}
