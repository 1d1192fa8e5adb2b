// Stands in for the server's API: the server itself. It hosts one plugin, keeps the online players,
// operators, bans, recipes, events and ticks, and prints all that happens, with who received each
// message, so that a console user or a test can read it.
package org.bukkit;

import java.io.File;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import org.bukkit.command.CommandSender;
import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.entity.Player;
import org.bukkit.event.Event;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ShapedRecipe;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitScheduler;

import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.serializer.plain.PlainTextComponentSerializer;
import org.yaml.snakeyaml.Yaml;

public class Server {

    /** Every line printed so far, in order. */
    public final List<String> output = new ArrayList<>();

    private final File root;
    private final World world = new World(this);
    private final ConsoleCommandSender console = new ConsoleCommandSender(this);
    private final PluginManager pluginManager = new PluginManager();
    private final BukkitScheduler scheduler = new BukkitScheduler();
    private final BanList bans = new BanList();
    private final Map<String, Player> online = new LinkedHashMap<>();
    private final Set<String> operators = new HashSet<>();
    private final Map<NamespacedKey, ShapedRecipe> recipes = new LinkedHashMap<>();
    private final Map<String, PluginCommand> commands = new HashMap<>();
    private Map<String, Object> permissions = Map.of();
    private JavaPlugin plugin;

    /** The server's folder: plugins keep their data under root/plugins/NAME. */
    public Server(File root) {
        this.root = root;
        Bukkit.server = this;
    }

    public void print(String line) {
        output.add(line);
        System.out.println(line);
    }

    /**
     * Reads plugin.yml through the loader, as the server does from a plugin's jar, creates its main
     * class and enables it.
     */
    @SuppressWarnings("unchecked")
    public JavaPlugin enablePlugin(ClassLoader loader) throws Exception {
        Map<String, Object> description;
        try (InputStream in = loader.getResourceAsStream("plugin.yml")) {
            description = new Yaml().load(in);
        }
        String name = (String) description.get("name");
        plugin = (JavaPlugin) loader.loadClass((String) description.get("main")).getDeclaredConstructor().newInstance();
        plugin.init(this, name, new File(root, "plugins/" + name), loader);
        ((Map<String, Map<String, Object>>) description.getOrDefault("commands", Map.of())).forEach((command, properties) ->
                commands.put(command, new PluginCommand(String.valueOf(properties.get("usage")))));
        permissions = (Map<String, Object>) description.getOrDefault("permissions", Map.of());
        print("Enabling " + name + " " + description.get("version"));
        // onLoad is never called here; the server calls it when loading the plugin, before
        // onEnable.
        plugin.onEnable();
        return plugin;
    }

    public void disablePlugin() {
        print("Disabling " + plugin.getName());
        // Listeners and tasks stay registered, unlike on the server, which unregisters and cancels
        // them on disable.
        plugin.onDisable();
    }

    public JavaPlugin getPlugin() {
        return plugin;
    }

    public PluginCommand getPluginCommand(String name) {
        return commands.get(name);
    }

    /** A permission follows its default in plugin.yml; one that plugin.yml doesn't name is for operators. */
    public boolean hasPermission(String permission, boolean operator) {
        Object declared = permissions.get(permission);
        String value = declared instanceof Map<?, ?> properties ? String.valueOf(properties.get("default")) : "op";
        return switch (value) {
            case "true" -> true;
            case "false" -> false;
            // Only the spelling "not op" gives the permission to non-operators; the server also
            // reads forms such as "notop" and "!op", which fall to the operator-only default here.
            case "not op" -> !operator;
            default -> operator;
        };
    }

    public boolean dispatchCommand(CommandSender sender, String line) {
        String[] words = line.split(" ");
        PluginCommand command = commands.get(words[0].toLowerCase(Locale.ROOT));
        if (command == null) {
            sender.sendMessage("Unknown command: " + words[0]);
            return false;
        }
        if (!command.execute(sender, words[0], Arrays.copyOfRange(words, 1, words.length))) {
            // The usage is sent as written; the server replaces <command> in it with the label
            // that was typed.
            sender.sendMessage("Usage: " + command.getUsage());
        }
        return true;
    }

    /** Completes the last word of a partial command line; a line ending in a space completes a new word. */
    public List<String> tabComplete(CommandSender sender, String line) {
        String[] words = line.split(" ", -1);
        PluginCommand command = commands.get(words[0].toLowerCase(Locale.ROOT));
        if (command == null || words.length < 2) return List.of();
        return command.tabComplete(sender, words[0], Arrays.copyOfRange(words, 1, words.length));
    }

    /** Lets the player in unless the name is banned; returns null for a refused player. */
    public Player join(String name) {
        BanEntry ban = bans.getBanEntry(name);
        if (ban != null) {
            print(name + " was refused: " + ChatColor.stripColor(ban.getReason()));
            return null;
        }
        Player player = new Player(this, name);
        online.put(name.toLowerCase(Locale.ROOT), player);
        print(name + " joined");
        callEvent(new PlayerJoinEvent(player));
        return player;
    }

    public void quit(Player player) {
        callEvent(new PlayerQuitEvent(player));
        online.remove(player.getName().toLowerCase(Locale.ROOT));
        print(player.getName() + " left");
    }

    public void setOp(String name) {
        operators.add(name.toLowerCase(Locale.ROOT));
    }

    public boolean isOp(String name) {
        return operators.contains(name.toLowerCase(Locale.ROOT));
    }

    public Player getPlayer(String name) {
        return online.get(name.toLowerCase(Locale.ROOT));
    }

    public OfflinePlayer getOfflinePlayer(String name) {
        Player player = getPlayer(name);
        return player != null ? player : new OfflinePlayer(name);
    }

    public Collection<Player> getOnlinePlayers() {
        return List.copyOf(online.values());
    }

    public void broadcast(Component message) {
        print("-> everyone: " + PlainTextComponentSerializer.plainText().serialize(message));
    }

    public boolean addRecipe(ShapedRecipe recipe) {
        return recipes.putIfAbsent(recipe.getKey(), recipe) == null;
    }

    public boolean removeRecipe(NamespacedKey key) {
        return recipes.remove(key) != null;
    }

    public ShapedRecipe getRecipe(NamespacedKey key) {
        return recipes.get(key);
    }

    public void printInventory(String heading, Inventory inventory) {
        print(heading);
        for (int slot = 0; slot < inventory.getSize(); slot++) {
            if (inventory.getItem(slot) != null) print("  " + slot + ": " + inventory.getItem(slot));
        }
    }

    public void callEvent(Event event) {
        pluginManager.callEvent(event);
    }

    public BanList getBanList(BanList.Type type) {
        // The type is ignored here: one list serves every type, where the server keeps separate
        // name and IP ban lists.
        return bans;
    }

    public World getWorld() {
        return world;
    }

    public ConsoleCommandSender getConsoleSender() {
        return console;
    }

    public PluginManager getPluginManager() {
        return pluginManager;
    }

    public BukkitScheduler getScheduler() {
        return scheduler;
    }
}
