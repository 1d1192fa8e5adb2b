// Stands in for the server's API: a player clicked a slot of the inventory they have open, or, past
// its last slot, a slot of their own inventory counted on from there.
package org.bukkit.event.inventory;

import org.bukkit.entity.Player;
import org.bukkit.event.Event;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;

public class InventoryClickEvent extends Event {

    private final Player whoClicked;
    private final Inventory inventory;
    private final int slot;
    private boolean cancelled;

    public InventoryClickEvent(Player whoClicked, Inventory inventory, int slot) {
        this.whoClicked = whoClicked;
        this.inventory = inventory;
        this.slot = slot;
    }

    public Player getWhoClicked() {
        return whoClicked;
    }

    public Inventory getInventory() {
        return inventory;
    }

    public Inventory getClickedInventory() {
        return slot < inventory.getSize() ? inventory : whoClicked.getInventory();
    }

    public ItemStack getCurrentItem() {
        Inventory clicked = getClickedInventory();
        return clicked.getItem(clicked == inventory ? slot : slot - inventory.getSize());
    }

    public void setCancelled(boolean cancelled) {
        this.cancelled = cancelled;
    }
}
