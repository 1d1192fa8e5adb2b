/*
 * Builds a 54-slot chest inventory that lists death-banned players as heads, and opens it for a
 * player. The constructor creates the inventory with this object as its holder and fills it at
 * once. open builds a fresh GUI on each call and opens it only when at least one head was placed;
 * otherwise it sends a chat message.
 */
package net.brarivan.soul.gui;

import java.util.ArrayList;
import java.util.List;

import net.brarivan.soul.SoulPlugin;

import org.bukkit.BanEntry;
import org.bukkit.BanList;
import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryHolder;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.SkullMeta;

public class RevivalGUI implements InventoryHolder {

    private final Inventory inventory;

    public static final String GUI_TITLE = ChatColor.GOLD.toString() + ChatColor.BOLD + "Revive a Player";

    public RevivalGUI(SoulPlugin plugin) {
        // The inventory must exist before populate runs, since populate writes into it.
        this.inventory = Bukkit.createInventory(this, 54, GUI_TITLE);
        populate(plugin);
    }

    @Override
    public Inventory getInventory() {
        return inventory;
    }

    private void populate(SoulPlugin plugin) {
        List<String> bannedPlayers = new ArrayList<>();

        // گرفتن لیست بنی‌ها از BanList (type name)
        for (BanEntry entry : Bukkit.getBanList(BanList.Type.NAME).getBanEntries()) {
            // Only bans whose source contains "Soul Plugin", the source that a death-ban gives, are
            // listed. Other bans and bans with no source are skipped.
            if (entry.getSource() != null && entry.getSource().contains("Soul Plugin")) {
                // For a name ban the target is the player name, which is later passed to
                // getOfflinePlayer and used as the display name.
                bannedPlayers.add(entry.getTarget());
            }
        }

        if (bannedPlayers.isEmpty()) return;

        int slot = 0;
        for (String bannedName : bannedPlayers) {
            // Caps the list at the 54 slots: with 60 matching bans, only the first 54 in iteration
            // order get a head.
            if (slot >= 54) break;

            ItemStack head = new ItemStack(Material.PLAYER_HEAD);
            SkullMeta meta = (SkullMeta) head.getItemMeta();
            if (meta != null) {
                meta.setOwningPlayer(Bukkit.getOfflinePlayer(bannedName));
                meta.setDisplayName(ChatColor.YELLOW + bannedName);

                List<String> lore = new ArrayList<>();
                lore.add(ChatColor.GRAY + "Click to revive this player");
                lore.add(ChatColor.GRAY + "They will be unbanned and");
                lore.add(ChatColor.GRAY + "their souls will be reset.");
                meta.setLore(lore);

                head.setItemMeta(meta);
            }

            inventory.setItem(slot++, head);
        }
    }

    public static void open(Player player, SoulPlugin plugin) {
        RevivalGUI gui = new RevivalGUI(plugin);
        // Empty means populate placed no heads, which happens when no ban entry had a matching
        // source.
        if (gui.getInventory().isEmpty()) {
            player.sendMessage(ChatColor.RED + "There are no players currently banned from losing souls.");
            return;
        }
        player.openInventory(gui.getInventory());
    }
}
