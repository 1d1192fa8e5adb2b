// Stands in for the server's API: a player right-clicked with the item in one hand.
package org.bukkit.event.player;

import org.bukkit.entity.Player;
import org.bukkit.inventory.EquipmentSlot;
import org.bukkit.inventory.ItemStack;

public class PlayerInteractEvent extends PlayerEvent {

    private final EquipmentSlot hand;
    private final ItemStack item;
    private boolean cancelled;

    public PlayerInteractEvent(Player player, EquipmentSlot hand, ItemStack item) {
        super(player);
        this.hand = hand;
        this.item = item;
    }

    public EquipmentSlot getHand() {
        return hand;
    }

    /** The stack in that hand itself, so that changing it changes the inventory. */
    public ItemStack getItem() {
        return item;
    }

    public void setCancelled(boolean cancelled) {
        this.cancelled = cancelled;
    }
}
