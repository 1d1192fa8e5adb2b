// Stands in for the server's API: the materials that the plugin and its config.yml name.
package org.bukkit;

public enum Material {
    PLAYER_HEAD, GHAST_TEAR, TOTEM_OF_UNDYING, DIAMOND, SOUL_SAND, NETHER_STAR
}
