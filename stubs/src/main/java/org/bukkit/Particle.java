// Stands in for the server's API.
package org.bukkit;

public enum Particle {
    SOUL, SOUL_FIRE_FLAME, SCULK_SOUL, END_ROD
}
