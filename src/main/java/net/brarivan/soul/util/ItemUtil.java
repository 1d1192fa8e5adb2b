package net.brarivan.soul.util;

import java.util.stream.Collectors;

import net.brarivan.soul.SoulPlugin;

import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.NamespacedKey;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.persistence.PersistentDataType;

/**
 * Makes the soul and revival items from their config.yml sections and marks each in its persistent
 * data under a key of the plugin named after the section, so only items the plugin made count.
 */
public final class ItemUtil {

    private static final String SOUL_ITEM = "soul-item";
    private static final String REVIVAL_ITEM = "revival-item";

    private ItemUtil() {}

    public static ItemStack createSoulItem(SoulPlugin plugin) {
        // Callers drop or give the soul item directly, so an unknown material falls back to a ghast
        // tear rather than giving null.
        Material material = material(plugin, SOUL_ITEM);
        return createItem(plugin, SOUL_ITEM, material != null ? material : Material.GHAST_TEAR);
    }

    /**
     * Returns null when the configured material is unknown, and RecipeManager then registers no
     * recipe.
     */
    public static ItemStack createRevivalItem(SoulPlugin plugin) {
        Material material = material(plugin, REVIVAL_ITEM);
        return material != null ? createItem(plugin, REVIVAL_ITEM, material) : null;
    }

    public static boolean isSoulItem(SoulPlugin plugin, ItemStack item) {
        return hasMark(plugin, item, SOUL_ITEM);
    }

    public static boolean isRevivalItem(SoulPlugin plugin, ItemStack item) {
        return hasMark(plugin, item, REVIVAL_ITEM);
    }

    private static Material material(SoulPlugin plugin, String section) {
        String name = plugin.getConfig().getString(section + ".material", "");
        try {
            return Material.valueOf(name.toUpperCase());
        } catch (IllegalArgumentException e) {
            plugin.getLogger().warning("Invalid material '" + name + "' for " + section + ".");
            return null;
        }
    }

    private static ItemStack createItem(SoulPlugin plugin, String section, Material material) {
        ItemStack item = new ItemStack(material);
        ItemMeta meta = item.getItemMeta();
        meta.setDisplayName(color(plugin.getConfig().getString(section + ".name", "")));
        meta.setLore(plugin.getConfig().getStringList(section + ".lore").stream()
                .map(ItemUtil::color).collect(Collectors.toList()));
        meta.getPersistentDataContainer().set(new NamespacedKey(plugin, section), PersistentDataType.BYTE, (byte) 1);
        item.setItemMeta(meta);
        return item;
    }

    private static boolean hasMark(SoulPlugin plugin, ItemStack item, String section) {
        // Null, an item without meta and an item without the mark are all not this kind of item.
        return item != null && item.hasItemMeta() && item.getItemMeta().getPersistentDataContainer()
                .has(new NamespacedKey(plugin, section), PersistentDataType.BYTE);
    }

    private static String color(String text) {
        return ChatColor.translateAlternateColorCodes('&', text);
    }
}
