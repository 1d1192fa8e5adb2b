// Stands in for the server's API: the one world. Drops and sounds are printed; particles are counted.
package org.bukkit;

import org.bukkit.inventory.ItemStack;

public class World {

    private final Server server;
    private int particles;

    World(Server server) {
        this.server = server;
    }

    public int getParticles() {
        return particles;
    }

    public void dropItemNaturally(Location location, ItemStack item) {
        server.print("dropped " + item + " at " + location);
    }

    public void playSound(Location location, Sound sound, float volume, float pitch) {
        server.print("sound " + sound + " at " + location);
    }

    public void spawnParticle(Particle particle, Location location, int count,
                              double offsetX, double offsetY, double offsetZ, double extra) {
        particles += count;
    }
}
