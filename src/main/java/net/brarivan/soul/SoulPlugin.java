/*
 * Bootstraps the soul plugin. On enable it writes the default config if missing, then builds and
 * loads the SoulManager. It then registers the recipes, the event listener and the /soul executor
 * and tab completer, and logs the starting and maximum soul counts from the config. On disable it
 * saves the manager.
 */
package net.brarivan.soul;

import net.brarivan.soul.command.SoulCommand;
import net.brarivan.soul.listener.SoulListener;
import net.brarivan.soul.manager.RecipeManager;
import net.brarivan.soul.manager.SoulManager;

import org.bukkit.plugin.java.JavaPlugin;

public class SoulPlugin extends JavaPlugin {

    private static SoulPlugin instance;
    /**
     * This is created in onEnable before SoulCommand, whose constructor caches it, so its creation
     * must stay ahead of command registration.
     */
    private SoulManager soulManager;

    @Override
    public void onEnable() {
        instance = this;

        // Save default config if not present
        saveDefaultConfig();

        // Init Manager
        soulManager = new SoulManager(this);
        soulManager.load();

        // Register Recipes
        RecipeManager recipeManager = new RecipeManager(this);
        recipeManager.registerRecipes();

        // Register Events
        getServer().getPluginManager().registerEvents(new SoulListener(this), this);

        // Register Commands
        SoulCommand soulCommand = new SoulCommand(this);
        getCommand("soul").setExecutor(soulCommand);
        getCommand("soul").setTabCompleter(soulCommand);

        getLogger().info("Soul plugin enabled. Souls: " + getConfig().getInt("souls.starting-souls") + " starting / "
                + getConfig().getInt("souls.max-souls") + " max.");
    }

    @Override
    public void onDisable() {
        // The field is still null if onEnable stopped before assigning the manager, and the guard
        // skips saving in that case.
        if (soulManager != null) {
            soulManager.save();
        }
        getLogger().info("Soul plugin disabled. All data saved.");
    }

    public static SoulPlugin getInstance() {
        return instance;
    }

    public SoulManager getSoulManager() {
        return soulManager;
    }

    /**
     * Reload plugin config without touching player soul data.
     */
    public void reloadSoulConfig() {
        reloadConfig();
    }
}
