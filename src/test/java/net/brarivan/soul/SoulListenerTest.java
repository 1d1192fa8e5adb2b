/*
 * Drives the plugin's listeners by raising join, quit, death, interact and inventory-click events
 * on the server, then checks souls, bans, held items, the open menu and the scheduler.
 * reviverWithAlexBanned sets up the revival flow: Alex dies on his last soul and is banned by the
 * plugin, then Steve joins holding a revival item. Using that item opens a menu of heads, and
 * clicking one spends the item and revives that player. Scheduler ticks are advanced by hand to
 * time the delayed kick and the wisp animation.
 */
package net.brarivan.soul;

import java.nio.file.Files;

import net.brarivan.soul.listener.SoulListener;
import net.brarivan.soul.util.ItemUtil;

import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.OfflinePlayer;
import org.bukkit.entity.Player;
import org.bukkit.event.entity.PlayerDeathEvent;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.inventory.EquipmentSlot;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.*;

class SoulListenerTest extends PluginTest {

    String die(Player player) {
        return raise(new PlayerDeathEvent(player));
    }

    String use(Player player, EquipmentSlot hand) {
        // The event always carries the main-hand item, even for OFF_HAND, so the off-hand test
        // below depends on the listener checking the hand alone.
        return raise(new PlayerInteractEvent(player, hand, player.getInventory().getItemInMainHand()));
    }

    /** Steve holds a revival item and Alex has died with one soul left, so the plugin banned Alex. */
    Player reviverWithAlexBanned() {
        Player alex = join("Alex", false);
        // With one soul left, this death takes the count to 0 and is expected to trigger the
        // plugin's ban.
        plugin.getSoulManager().setSouls(alex.getUniqueId(), 1);
        die(alex);
        Player steve = join("Steve", false);
        steve.getInventory().setItemInMainHand(ItemUtil.createRevivalItem(plugin));
        return steve;
    }

    @Test
    void joinGivesANewPlayerStartingSouls() {
        // Joining runs inside during so the plugin's log line for a new player is captured.
        String printed = during(() -> join("Steve", false));
        assertTrue(printed.contains("[Soul] Initialised souls for new player: Steve"));
        assertFalse(plugin.getSoulManager().isNewPlayer(new OfflinePlayer("Steve").getUniqueId()));
    }

    @Test
    void quitWritesTheCountToSoulsYml() throws Exception {
        Player steve = join("Steve", false);
        plugin.getSoulManager().setSouls(steve.getUniqueId(), 3);
        server.quit(steve);
        assertTrue(Files.readString(dataFile("souls.yml").toPath()).contains(steve.getUniqueId() + ": 3"));
    }

    @Test
    void deathCostsASoulAndDropsASoulItem() {
        Player steve = join("Steve", false);
        String printed = die(steve);
        // The death takes one soul from the default 5, leaving 4, and drops the soul item where
        // Steve died.
        assertEquals(4, souls(steve.getUniqueId()));
        assertTrue(printed.contains("Souls left: 4.") && printed.contains("dropped 1 GHAST_TEAR \"Soul\""));
    }

    @Test
    void lastSoulBansAndKicksASecondLater() {
        Player steve = join("Steve", false);
        plugin.getSoulManager().setSouls(steve.getUniqueId(), 1);
        assertTrue(die(steve).contains("-> everyone: [Soul] Steve has lost their last soul"));
        // The menu tests expect only bans whose source is "Soul Plugin" to be listed, which is
        // what separates the plugin's bans from others.
        assertEquals("Soul Plugin", bans().getBanEntry("Steve").getSource());
        // The kick is expected 20 ticks after the death: Steve is still online after 19 ticks and
        // gone after the 20th.
        server.getScheduler().tick(19);
        assertTrue(steve.isOnline());
        server.getScheduler().tick(1);
        assertFalse(steve.isOnline());
    }

    @Test
    void deathAtZeroBansAgainUnlessDeathBanIsOff() {
        Player steve = join("Steve", false);
        // Already at 0, a further death is expected to ban again; once death-ban.enabled is off,
        // the next death must not.
        plugin.getSoulManager().setSouls(steve.getUniqueId(), 0);
        die(steve);
        assertNotNull(bans().getBanEntry("Steve"));
        bans().pardon("Steve");
        // The setting is changed only in the loaded config, with no reload, so the listener is
        // expected to read it at each death.
        plugin.getConfig().set("death-ban.enabled", false);
        die(steve);
        assertNull(bans().getBanEntry("Steve"));
    }

    @Test
    void absorbingASoulItemAddsASoulAndUsesOneItem() {
        Player steve = join("Steve", false);
        ItemStack item = ItemUtil.createSoulItem(plugin);
        // A stack of 2 shows that one use takes only one item: souls go from 5 to 6 and 1 item
        // stays in hand.
        item.setAmount(2);
        steve.getInventory().setItemInMainHand(item);
        assertTrue(use(steve, EquipmentSlot.HAND).contains("absorbed a soul. Souls: 6."));
        assertEquals(1, steve.getInventory().getItemInMainHand().getAmount());
    }

    @Test
    void absorbSkipsTheOffHandPlainItemsAndAFullCount() {
        Player steve = join("Steve", false);
        // A plain ghast tear lacks the plugin's mark and the off-hand use is ignored, so neither
        // is expected to change the 5 souls.
        steve.getInventory().setItemInMainHand(new ItemStack(Material.GHAST_TEAR));
        use(steve, EquipmentSlot.HAND);
        steve.getInventory().setItemInMainHand(ItemUtil.createSoulItem(plugin));
        use(steve, EquipmentSlot.OFF_HAND);
        assertEquals(5, souls(steve.getUniqueId()));
        plugin.getSoulManager().setSouls(steve.getUniqueId(), 8);
        // At the maximum of 8 the absorb is refused and the item is expected to stay in hand.
        assertTrue(use(steve, EquipmentSlot.HAND).contains("the most souls: 8."));
        assertNotNull(steve.getInventory().getItemInMainHand());
    }

    @Test
    void revivalItemOpensAMenuOfThePlayersThePluginBanned() {
        Player steve = reviverWithAlexBanned();
        // Griefer is banned with another source, so only Alex is expected to fill the menu,
        // leaving slot 1 empty.
        bans().addBan("Griefer", "griefing", null, "Server");
        use(steve, EquipmentSlot.HAND);
        // The head's display name carries colour codes, so they are stripped before comparing.
        assertEquals("Alex", ChatColor.stripColor(steve.getOpenInventory().getItem(0).getItemMeta().getDisplayName()));
        assertNull(steve.getOpenInventory().getItem(1));
    }

    @Test
    void clickingAHeadUsesTheItemAndRevives() {
        Player steve = reviverWithAlexBanned();
        use(steve, EquipmentSlot.HAND);
        ItemStack head = new ItemStack(Material.PLAYER_HEAD);
        ItemMeta meta = head.getItemMeta();
        meta.setDisplayName("Griefer");
        head.setItemMeta(meta);
        // A head named Griefer goes into Steve's own inventory while Griefer is banned with
        // another source; the click at slot 55 is expected to pardon no one.
        steve.getInventory().setItem(1, head);
        bans().addBan("Griefer", "griefing", null, "Server");
        raise(new InventoryClickEvent(steve, steve.getOpenInventory(), 55));
        assertNotNull(bans().getBanEntry("Griefer"));
        String printed = raise(new InventoryClickEvent(steve, steve.getOpenInventory(), 0));
        assertTrue(printed.contains("-> everyone: [Soul] Alex has been brought back"));
        assertNull(bans().getBanEntry("Alex"));
        assertEquals(5, souls(new OfflinePlayer("Alex").getUniqueId()));
        // The single revival item is expected to be spent, leaving the main hand empty, and Alex
        // to get the starting 5 souls back.
        assertNull(steve.getInventory().getItemInMainHand());
    }

    @Test
    void menuAnswersNoBansAndRefusesAClickWithoutTheItem() {
        Player steve = join("Steve", false);
        steve.getInventory().setItemInMainHand(ItemUtil.createRevivalItem(plugin));
        assertTrue(use(steve, EquipmentSlot.HAND).contains("no players currently banned"));
        bans().addBan("Alex", "gone", null, "Soul Plugin");
        use(steve, EquipmentSlot.HAND);
        // The item is taken away after the menu is open, so the click must be refused and Alex's
        // ban kept.
        steve.getInventory().setItemInMainHand(null);
        assertTrue(raise(new InventoryClickEvent(steve, steve.getOpenInventory(), 0)).contains("You need a Revival Item"));
        assertNotNull(bans().getBanEntry("Alex"));
    }

    @Test
    void wispAnimationEndsAfterThirtyTicks() {
        SoulListener.playWispAnimation(plugin, new Location(server.getWorld(), 0, 64, 0));
        // No level-up sound after 30 ticks; it is expected on the 31st tick, when the animation
        // ends.
        assertFalse(during(() -> server.getScheduler().tick(30)).contains("ENTITY_PLAYER_LEVELUP"));
        assertTrue(during(() -> server.getScheduler().tick(1)).contains("ENTITY_PLAYER_LEVELUP"));
        int particles = server.getWorld().getParticles();
        // The particle count sampled after the end must not grow over 20 more ticks, which shows
        // the animation task has stopped.
        server.getScheduler().tick(20);
        assertEquals(particles, server.getWorld().getParticles());
    }

    @Test
    void wispAnimationIsOffWithParticlesDisabled() {
        // With particles.enabled off, the animation must print nothing and spawn no particles,
        // even after 40 ticks.
        plugin.getConfig().set("particles.enabled", false);
        String printed = during(() -> {
            SoulListener.playWispAnimation(plugin, new Location(server.getWorld(), 0, 64, 0));
            server.getScheduler().tick(40);
        });
        assertEquals("", printed);
        assertEquals(0, server.getWorld().getParticles());
    }
}
