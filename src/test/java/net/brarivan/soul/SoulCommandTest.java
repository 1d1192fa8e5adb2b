/*
 * Tests the /soul command end to end by dispatching command lines as a joined player or as the
 * console, then asserting on the printed output, the soul counts and the name ban list. The
 * expected numbers rest on the default config: 5 starting souls and a maximum of 8. Admin
 * subcommands are run from the console, and plain players (not op) are expected to be refused or
 * to see only the lines for their own use.
 */
package net.brarivan.soul;

import java.nio.file.Files;
import java.util.List;
import java.util.UUID;

import net.brarivan.soul.util.ItemUtil;

import org.bukkit.Material;
import org.bukkit.OfflinePlayer;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.*;

class SoulCommandTest extends PluginTest {

    /**
     * The tests use the console as the sender that may run admin subcommands such as give, set,
     * check for another player and revive.
     */
    CommandSender console() {
        return server.getConsoleSender();
    }

    @Test
    void helpShowsAdminLinesOnlyWithSoulAdmin() {
        // An unknown subcommand is expected to print the help, and a player who is not op sees the
        // withdraw line but not the admin ones.
        String own = run(join("Steve", false), "soul nonsense");
        assertTrue(own.contains("/soul withdraw") && !own.contains("/soul give"));
        assertTrue(run(console(), "soul").contains("/soul give"));
    }

    @Test
    void withdrawDropsOneSoulItemWithTheWisp() {
        Player steve = join("Steve", false);
        String printed = run(steve, "soul withdraw");
        // Withdraw takes one soul, so the default 5 becomes 4, and the item drops with the spell
        // sound of the wisp effect.
        assertEquals(4, souls(steve.getUniqueId()));
        assertTrue(printed.contains("dropped 1 GHAST_TEAR \"Soul\"") && printed.contains("sound ENTITY_EVOKER_CAST_SPELL"));
        assertTrue(printed.contains("-> Steve: [Soul] You withdrew a soul."));
    }

    @Test
    void withdrawNeedsASoulAndAPlayer() {
        Player steve = join("Steve", false);
        plugin.getSoulManager().setSouls(steve.getUniqueId(), 0);
        String printed = run(steve, "soul withdraw");
        assertTrue(printed.contains("no souls to withdraw") && !printed.contains("dropped"));
        assertTrue(run(console(), "soul withdraw").contains("Only a player"));
    }

    @Test
    void giveAddsSoulItemsAndDropsWhatDoesNotFit() {
        Player steve = join("Steve", false);
        // The name is typed in lower case here and capitalised below, so the player lookup is
        // expected to ignore case; with no amount given, 1 soul item is handed over.
        assertTrue(run(console(), "soul give steve").contains("-> Steve: [Soul] You received 1 soul(s)."));
        assertTrue(ItemUtil.isSoulItem(plugin, steve.getInventory().getItem(0)));
        // Fills all 36 main inventory slots with full diamond stacks, so none of the 3 soul items
        // fit and all 3 are expected to drop at the player's feet.
        for (int slot = 0; slot < 36; slot++) {
            steve.getInventory().setItem(slot, new ItemStack(Material.DIAMOND, 64));
        }
        assertTrue(run(console(), "soul give Steve 3").contains("dropped 3 GHAST_TEAR"));
    }

    @Test
    void adminCommandsAnswerBadInput() {
        Player steve = join("Steve", false);
        // Zero, negative and non-numeric amounts are all rejected for give, and a negative count
        // for set; the line is passed as the assertion message to show which case failed.
        for (String line : List.of("soul give Steve 0", "soul give Steve -2", "soul give Steve x", "soul set Steve -1")) {
            assertTrue(run(console(), line).contains("not a valid amount"), line);
        }
        assertTrue(run(console(), "soul set Nobody 1").contains("No player named Nobody"));
        assertTrue(run(steve, "soul give Steve").contains("You don't have permission"));
        assertTrue(run(steve, "soul check Steve").contains("You don't have permission"));
    }

    @Test
    void setHoldsTheCountWithinMax() {
        Player steve = join("Steve", false);
        run(console(), "soul set Steve 12");
        // 12 is above the default maximum of 8, so set is expected to clamp it to 8 rather than
        // refuse it.
        assertEquals(8, souls(steve.getUniqueId()));
    }

    @Test
    void checkShowsOwnCountAndAnotherForAdmins() {
        assertTrue(run(join("Steve", false), "soul check").contains("You have 5/8 souls."));
        assertTrue(run(console(), "soul check Steve").contains("Steve has 5/8 souls."));
    }

    @Test
    void reviveByNamePardonsAndResetsSouls() throws Exception {
        join("Steve", false);
        // Alex never joins; the UUID comes from the offline-player name, which is the one the
        // plugin is expected to resolve from the name in the revive command.
        UUID alex = new OfflinePlayer("Alex").getUniqueId();
        bans().addBan("Alex", "gone", null, "Soul Plugin");
        plugin.getSoulManager().setSouls(alex, 0);
        String printed = run(console(), "soul revive Alex");
        assertNull(bans().getBanEntry("Alex"));
        // Revive is expected to reset Alex from 0 to the starting 5 and write that to souls.yml at
        // once, keyed by UUID.
        assertTrue(Files.readString(dataFile("souls.yml").toPath()).contains(alex + ": 5"));
        assertTrue(printed.contains("-> everyone: [Soul] Alex has been revived by CONSOLE!"));
        // Steve is the only player online, so the revive sound is expected to reach him.
        assertTrue(printed.contains("sound UI_TOAST_CHALLENGE_COMPLETE for Steve"));
    }

    @Test
    void tabOffersSubcommandsByPermissionAndNamesToAdmins() {
        Player steve = join("Steve", false);
        Player admin = join("Admin", true);
        // Without admin rights only withdraw and check are offered, in that order; an op gets give
        // for the prefix g, and "st" completes to the online Steve regardless of case.
        assertEquals(List.of("withdraw", "check"), server.tabComplete(steve, "soul "));
        assertEquals(List.of("give"), server.tabComplete(admin, "soul g"));
        assertEquals(List.of("Steve"), server.tabComplete(admin, "soul give st"));
        assertEquals(List.of(), server.tabComplete(steve, "soul give st"));
    }
}
