// Stands in for the server's API.
package org.bukkit;

public enum Material {
    PLAYER_HEAD, GHAST_TEAR, TOTEM_OF_UNDYING, DIAMOND, SOUL_SAND, NETHER_STAR
}
