// Stands in for the server's API.
package org.bukkit.inventory;

public interface InventoryHolder {

    Inventory getInventory();
}
