// Stands in for the server's API: an online player, standing at the world's spawn.
package org.bukkit.entity;

import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.OfflinePlayer;
import org.bukkit.Server;
import org.bukkit.Sound;
import org.bukkit.World;
import org.bukkit.command.CommandSender;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.PlayerInventory;

public class Player extends OfflinePlayer implements CommandSender {

    private final Server server;
    private final PlayerInventory inventory = new PlayerInventory();
    private Inventory openInventory;

    public Player(Server server, String name) {
        super(name);
        this.server = server;
    }

    @Override
    public boolean hasPermission(String permission) {
        return server.hasPermission(permission, server.isOp(getName()));
    }

    @Override
    public void sendMessage(String message) {
        server.print("-> " + getName() + ": " + ChatColor.stripColor(message));
    }

    public boolean isOnline() {
        return server.getPlayer(getName()) == this;
    }

    public void kickPlayer(String message) {
        server.print(getName() + " was kicked: " + ChatColor.stripColor(message));
        server.quit(this);
    }

    public World getWorld() {
        return server.getWorld();
    }

    public Location getLocation() {
        return new Location(getWorld(), 0, 64, 0);
    }

    public void playSound(Location location, Sound sound, float volume, float pitch) {
        server.print("sound " + sound + " for " + getName());
    }

    public PlayerInventory getInventory() {
        return inventory;
    }

    public Inventory getOpenInventory() {
        // Null when nothing is open; on the server this gives a view that is never null.
        return openInventory;
    }

    public void openInventory(Inventory inventory) {
        openInventory = inventory;
        server.printInventory(getName() + " opened " + ChatColor.stripColor(inventory.getTitle()) + ":", inventory);
    }

    public void closeInventory() {
        // No InventoryCloseEvent is called here, unlike on the server.
        openInventory = null;
    }
}
