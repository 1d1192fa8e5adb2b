// Stands in for the server's API.
package org.bukkit.inventory;

public enum EquipmentSlot {
    HAND, OFF_HAND
}
