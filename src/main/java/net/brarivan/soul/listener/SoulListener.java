/*
 * Ties each player's soul count to server events. Joining creates a count for an unknown player,
 * and quitting writes it through SoulManager. Each death takes one soul and drops a soul item; at
 * zero, with death-ban on, the player is also banned by name. Right-clicking a soul item in the
 * main hand adds a soul back, and a revival item opens RevivalGUI, whose clicks are handled here
 * to pardon a named player and reset their souls. playWispAnimation is shared by all three actions
 * and runs as a repeating scheduler task.
 */
package net.brarivan.soul.listener;

import net.brarivan.soul.SoulPlugin;
import net.brarivan.soul.gui.RevivalGUI;
import net.brarivan.soul.manager.SoulManager;
import net.brarivan.soul.util.ItemUtil;
import net.brarivan.soul.util.MessageUtil;

import org.bukkit.BanList;
import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.OfflinePlayer;
import org.bukkit.Particle;
import org.bukkit.Sound;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.PlayerDeathEvent;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.inventory.EquipmentSlot;
import org.bukkit.inventory.ItemStack;
import org.bukkit.scheduler.BukkitRunnable;
import org.bukkit.util.Vector;

public class SoulListener implements Listener {

    private final SoulPlugin plugin;
    private final SoulManager soulManager;

    public SoulListener(SoulPlugin plugin) {
        this.plugin = plugin;
        // The manager is fetched once, so the plugin must have created it before this listener is
        // built.
        this.soulManager = plugin.getSoulManager();
    }

    @EventHandler
    public void onPlayerJoin(PlayerJoinEvent event) {
        Player player = event.getPlayer();
        // A player counts as new only when the map has no entry, either loaded from souls.yml or
        // made earlier this session; getSouls then stores the starting count, which stays in
        // memory until quit or a full save.
        if (soulManager.isNewPlayer(player.getUniqueId())) {
            soulManager.getSouls(player.getUniqueId());
            plugin.getLogger().info("Initialised souls for new player: " + player.getName());
        }
    }

    @EventHandler
    public void onPlayerQuit(PlayerQuitEvent event) {
        // Writes only this player's entry, and savePlayer does nothing when the map holds none.
        soulManager.savePlayer(event.getPlayer().getUniqueId());
    }

    @EventHandler(priority = EventPriority.HIGH)
    public void onPlayerDeath(PlayerDeathEvent event) {
        Player player = event.getEntity();

        // removeSoul never goes below zero, so a player already at zero gets 0 back and, with
        // death-ban on, is banned again.
        int remaining = soulManager.removeSoul(player.getUniqueId());

        // Play the death-dissolve Wisp animation
        playWispAnimation(plugin, player.getLocation());

        if (remaining < 0) remaining = 0;

        // Any count above zero only tells the player what is left, e.g. 5 souls before death sends
        // 4.
        if (remaining == 0 && soulManager.isDeathBanEnabled()) {
            String banMsg = ChatColor.translateAlternateColorCodes('&',
                    plugin.getConfig().getString("death-ban.message", "&4You have lost all your souls."));

            // Ban now, kick a second later
            plugin.getServer().getBanList(BanList.Type.NAME)
                    .addBan(player.getName(), banMsg, null, "Soul Plugin");

            // The delay of 20 ticks is one second at the normal tick rate, and isOnline is checked
            // because the player may have left by then.
            plugin.getServer().getScheduler().runTaskLater(plugin, () -> {
                if (player.isOnline()) player.kickPlayer(banMsg);
            }, 20L);

            plugin.getLogger().info(player.getName() + " has been death-banned (0 souls).");
            MessageUtil.broadcast(plugin, "messages.player-banned-broadcast", "{player}", player.getName());

            // Global sound: player permanently eliminated
            Bukkit.getOnlinePlayers().forEach(p ->
                    p.playSound(p.getLocation(), Sound.ENTITY_LIGHTNING_BOLT_THUNDER, 0.7f, 0.8f)
            );
        } else {
            MessageUtil.send(player, plugin, "messages.soul-lost", "{souls}", String.valueOf(remaining));
        }


        // The soul item drops after either branch, so a just-banned player also leaves one behind.
        ItemStack soulItem = ItemUtil.createSoulItem(plugin);
        player.getWorld().dropItemNaturally(player.getLocation(), soulItem);
    }

    @EventHandler
    public void onPlayerInteract(PlayerInteractEvent event) {

        // This event fires once per hand, so keeping only the main hand stops one right-click
        // being handled twice and matches the main-hand slot cleared below.
        if (event.getHand() != EquipmentSlot.HAND) return;

        Player player = event.getPlayer();
        ItemStack item = event.getItem();

        // Revival item — open GUI
        if (ItemUtil.isRevivalItem(plugin, item)) {
            event.setCancelled(true);
            RevivalGUI.open(player, plugin);
            return;
        }

        // Soul item — absorb it
        if (!ItemUtil.isSoulItem(plugin, item)) return;

        event.setCancelled(true);

        int newCount = soulManager.addSouls(player.getUniqueId(), 1);

        // -1 means the player was already at max-souls, and the item is then left in hand.
        if (newCount == -1) {
            // Max reached
            MessageUtil.send(player, plugin, "messages.max-souls-reached",
                    "{max}", String.valueOf(soulManager.getMaxSouls()));
            return;
        }

        // Remove one from stack (or the whole slot)
        if (item.getAmount() > 1) {
            item.setAmount(item.getAmount() - 1);
        } else {
            player.getInventory().setItemInMainHand(null);
        }

        // Play absorption animation
        playWispAnimation(plugin, player.getLocation());

        MessageUtil.send(player, plugin, "messages.soul-gained", "{souls}", String.valueOf(newCount));
    }

    @EventHandler
    public void onInventoryClick(InventoryClickEvent event) {
        // Only clicks while a RevivalGUI is open are handled. Every such click is cancelled so no
        // item can be moved, and only a click on the menu's own slots goes on to revive.
        if (!(event.getInventory().getHolder() instanceof RevivalGUI)) return;

        event.setCancelled(true);
        // Clicks in the player's own inventory below the menu stay cancelled but do nothing more.
        if (event.getClickedInventory() != event.getInventory()) return;

        ItemStack clicked = event.getCurrentItem();
        if (clicked == null || clicked.getType() != Material.PLAYER_HEAD) return;
        if (!clicked.hasItemMeta()) return;

        Player player = (Player) event.getWhoClicked();
        // The target is known only by the head's display name with colour codes stripped, so the
        // pardon and reset below act on whatever name the head shows.
        String targetName = ChatColor.stripColor(clicked.getItemMeta().getDisplayName());
        if (targetName == null || targetName.isEmpty()) return;

        // Check if player has a revival item
        boolean hasItem = false;
        ItemStack[] contents = player.getInventory().getContents();
        // Takes one from the first revival item found in slot order; it is used up before the
        // pardon, and nothing is taken when none exists.
        for (int i = 0; i < contents.length; i++) {
            ItemStack item = contents[i];
            if (ItemUtil.isRevivalItem(plugin, item)) {
                if (item.getAmount() > 1) {
                    item.setAmount(item.getAmount() - 1);
                } else {
                    player.getInventory().setItem(i, null);
                }
                hasItem = true;
                break;
            }
        }

        if (!hasItem) {
            player.sendMessage(ChatColor.RED + "You need a Revival Item to do this!");
            player.closeInventory();
            return;
        }

        // Revive the player
        plugin.getServer().getBanList(BanList.Type.NAME).pardon(targetName);

        // Reset their souls to starting amount
        OfflinePlayer targetOffline = Bukkit.getOfflinePlayer(targetName);
        // Reset happens whether or not the name was banned; setSouls clamps to 0..max, e.g.
        // starting 5 with max 8 stays 5, and savePlayer writes it now since quit is the only other
        // save here.
        soulManager.setSouls(targetOffline.getUniqueId(), soulManager.getStartingSouls());
        soulManager.savePlayer(targetOffline.getUniqueId());

        MessageUtil.send(player, plugin, "messages.revived-player", "{player}", targetName);
        player.closeInventory();

        // Play the revival animation
        playWispAnimation(plugin, player.getLocation());

        // Global sound: player revived by another
        MessageUtil.broadcast(plugin, "messages.player-revived-broadcast", "{player}", targetName);
        Bukkit.getOnlinePlayers().forEach(p ->
                p.playSound(p.getLocation(), Sound.UI_TOAST_CHALLENGE_COMPLETE, 0.7f, 1.2f)
        );
    }

    /**
     * Spawns a Wisp-like animation at the given location:
     * a spiral of soul particles rises from the ground and fades out.
     */
    public static void playWispAnimation(SoulPlugin plugin, Location origin) {
        // Sounds and particles are both skipped when particles.enabled is false; the default is
        // true.
        if (!plugin.getConfig().getBoolean("particles.enabled", true)) return;

        // Sound
        origin.getWorld().playSound(origin, Sound.ENTITY_EVOKER_CAST_SPELL, 0.6f, 1.2f);
        origin.getWorld().playSound(origin, Sound.BLOCK_SOUL_SAND_BREAK, 0.8f, 0.8f);

        // A burst from the centre
        origin.getWorld().spawnParticle(Particle.SOUL_FIRE_FLAME,
                origin.clone().add(0, 0.2, 0), 20, 0.3, 0.1, 0.3, 0.05);
        origin.getWorld().spawnParticle(Particle.SCULK_SOUL,
                origin.clone().add(0, 0.2, 0), 10, 0.3, 0.1, 0.3, 0.1);

        // Spiralling rising particles — two offset helixes
        new BukkitRunnable() {
            // Each call starts its own task with its own counter, running every tick from now, so
            // overlapping calls play side by side.
            int tick = 0;
            final int maxTicks = 30;
            final double radius = 0.6;

            @Override
            public void run() {
                // Ticks 0 to 29 draw the spiral; the 31st run, at tick 30, plays the burst 2
                // blocks up and cancels, about 1.5 seconds in all.
                if (tick >= maxTicks) {
                    // End burst at the top
                    Location top = origin.clone().add(0, 2.0, 0);
                    top.getWorld().spawnParticle(Particle.END_ROD, top, 15, 0.2, 0.2, 0.2, 0.1);
                    top.getWorld().spawnParticle(Particle.SOUL,    top, 20, 0.4, 0.4, 0.4, 0.1);
                    top.getWorld().playSound(top, Sound.ENTITY_PLAYER_LEVELUP, 0.5f, 1.8f);
                    top.getWorld().playSound(top, Sound.BLOCK_AMETHYST_BLOCK_CHIME, 1.0f, 1.2f);
                    cancel();
                    return;
                }

                // Height rises linearly from 0 to 29/30*2 ≈ 1.93 blocks on the last spiral tick,
                // just under the top burst.
                double height = (double) tick / maxTicks * 2.0;
                // The divisor 45 keeps the radius above zero: tick 0 gives 0.6, tick 15 gives 0.4,
                // tick 29 about 0.21.
                double currentRadius = radius * (1.0 - (double) tick / (maxTicks * 1.5));

                // Two spiral arms on opposite sides
                Vector v1 = new Vector(currentRadius, 0, 0)
                        .rotateAroundY(tick * 0.4);
                // The arm turns 0.4 radians per tick, about 11.6 radians or nearly two turns by
                // tick 29; v2 mirrors v1 so the arms stay opposite.
                Vector v2 = v1.clone().multiply(-1);

                // origin is cloned before each add because Location.add changes the Location it is
                // called on, and origin is reused every tick.
                origin.getWorld().spawnParticle(Particle.SOUL,
                        origin.clone().add(v1).add(0, height, 0), 1, 0, 0, 0, 0);
                origin.getWorld().spawnParticle(Particle.SOUL_FIRE_FLAME,
                        origin.clone().add(v2).add(0, height, 0), 1, 0, 0, 0, 0);

                // Inner wisp glow
                if (tick % 3 == 0) {
                    // Runs on ticks 0, 3, …, 27, ten times in all.
                    origin.getWorld().spawnParticle(Particle.SCULK_SOUL,
                            origin.clone().add(0, height, 0), 1, 0.1, 0.1, 0.1, 0.02);
                }

                // Soul escape sound every 10 ticks
                if (tick % 10 == 0) {
                    // Plays on ticks 0, 10 and 20.
                    origin.getWorld().playSound(origin, Sound.PARTICLE_SOUL_ESCAPE, 0.4f, 1.5f);
                }

                tick++;
            }
        }.runTaskTimer(plugin, 0L, 1L);
    }
}
