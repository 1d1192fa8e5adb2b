/*
 * Builds a shaped crafting recipe for the revival item from the revival-item.recipe config section
 * and registers it with the server. registerRecipes is the entry point. Each run removes the
 * recipe under the same plugin key before rebuilding, so it can be run again after the config
 * changes. Problems with the section, shape or ingredients are logged as warnings; the first three
 * stop registration, while a bad ingredient is only skipped.
 */
package net.brarivan.soul.manager;

import java.util.List;

import net.brarivan.soul.SoulPlugin;
import net.brarivan.soul.util.ItemUtil;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.NamespacedKey;
import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.ShapedRecipe;

public class RecipeManager {

    private final SoulPlugin plugin;

    public RecipeManager(SoulPlugin plugin) {
        this.plugin = plugin;
    }

    public void registerRecipes() {
        registerRevivalItemRecipe();
    }

    private void registerRevivalItemRecipe() {
        if (!plugin.getConfig().getBoolean("revival-item.enabled", true)) return;

        ItemStack revivalItem = ItemUtil.createRevivalItem(plugin);
        // Returning here comes before the removal, so the previously registered recipe stays.
        if (revivalItem == null) return;

        NamespacedKey key = new NamespacedKey(plugin, "revival_item");

        // Remove existing recipe before re-registering
        Bukkit.removeRecipe(key);

        // The old recipe is already gone, so each early return below leaves no revival item recipe
        // until this runs again with a valid config.
        ConfigurationSection recipeSection = plugin.getConfig().getConfigurationSection("revival-item.recipe");
        if (recipeSection == null) {
            plugin.getLogger().warning("Revival item recipe section is missing in config.");
            return;
        }

        List<String> shape = recipeSection.getStringList("shape");
        // Only the row count is checked here. ShapedRecipe.shape refuses rows that are empty,
        // longer than three or of unequal length, and that is logged the same way.
        if (shape.size() != 3) {
            plugin.getLogger().warning("Invalid revival-item recipe shape. Must be exactly 3 rows.");
            return;
        }

        ShapedRecipe recipe = new ShapedRecipe(key, revivalItem);
        try {
            recipe.shape(shape.get(0), shape.get(1), shape.get(2));
        } catch (IllegalArgumentException e) {
            plugin.getLogger().warning("Invalid revival-item recipe shape: " + e.getMessage());
            return;
        }

        ConfigurationSection ingredients = recipeSection.getConfigurationSection("ingredients");
        if (ingredients == null) {
            plugin.getLogger().warning("Revival item recipe ingredients section is missing.");
            return;
        }

        for (String charKey : ingredients.getKeys(false)) {
            // A key must be one character to match a shape symbol; longer keys are skipped with a
            // warning and the others still apply.
            if (charKey.length() != 1) {
                plugin.getLogger().warning("Invalid ingredient key '" + charKey + "'. Must be a single character.");
                continue;
            }
            char c = charKey.charAt(0);
            String materialName = ingredients.getString(charKey);
            if (materialName == null) continue;
            try {
                // Names are upper-cased first, so diamond and DIAMOND both match; setIngredient
                // also throws IllegalArgumentException for a symbol not in the shape, which lands
                // in this catch and is logged as an invalid material.
                Material material = Material.valueOf(materialName.toUpperCase());
                recipe.setIngredient(c, material);
            } catch (IllegalArgumentException e) {
                plugin.getLogger().warning("Invalid material '" + materialName + "' for ingredient '" + c + "'.");
            }
        }

        // The recipe is added even when some ingredients were skipped.
        Bukkit.addRecipe(recipe);
        plugin.getLogger().info("Registered Revival Item recipe.");
    }
}
