/*
 * Tests the plugin's lifecycle and its helper classes. Enabling is expected to write config.yml
 * and souls.yml, register the revival recipe and install the /soul command; disabling saves counts
 * that a new Server on the same folder reads back, and reload rereads config.yml from disk. Other
 * tests pin SoulManager's clamping to 0 through 8, MessageUtil's prefix and placeholder filling,
 * and how RecipeManager builds the recipe from config.
 */
package net.brarivan.soul;

import java.nio.file.Files;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.brarivan.soul.manager.RecipeManager;
import net.brarivan.soul.manager.SoulManager;
import net.brarivan.soul.util.ItemUtil;
import net.brarivan.soul.util.MessageUtil;

import org.bukkit.Material;
import org.bukkit.NamespacedKey;
import org.bukkit.Server;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ShapedRecipe;
import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.*;

class SoulPluginTest extends PluginTest {

    @Test
    void enableSetsUpAndDisableKeepsCountsForTheNextStart() throws Exception {
        assertTrue(dataFile("config.yml").exists() && dataFile("souls.yml").exists());
        assertTrue(server.output.contains("[Soul] Soul plugin enabled. Souls: 5 starting / 8 max."));
        assertNotNull(server.getRecipe(new NamespacedKey(plugin, "revival_item")));
        assertTrue(run(server.getConsoleSender(), "soul").contains("--- Soul commands ---"));
        UUID steve = UUID.randomUUID();
        plugin.getSoulManager().setSouls(steve, 2);
        server.disablePlugin();
        // A new Server on the same root acts as a restart, so the count of 2 survives only if
        // disabling wrote it to souls.yml.
        plugin = (SoulPlugin) new Server(root).enablePlugin(getClass().getClassLoader());
        assertEquals(2, souls(steve));
    }

    @Test
    void reloadReadsConfigFromDisk() throws Exception {
        String config = Files.readString(dataFile("config.yml").toPath());
        // Only the file on disk changes, so the new starting count of 2 can only arrive through
        // the reload command.
        Files.writeString(dataFile("config.yml").toPath(), config.replace("starting-souls: 5", "starting-souls: 2"));
        assertTrue(run(server.getConsoleSender(), "soul reload").contains("Configuration reloaded."));
        assertEquals(2, plugin.getSoulManager().getStartingSouls());
    }

    @Test
    void soulCountsStayWithinZeroAndMax() {
        SoulManager manager = plugin.getSoulManager();
        UUID uuid = UUID.randomUUID();
        // -3 is stored as 0, and removing a soul from 0 is expected to return 0 rather than go
        // negative.
        manager.setSouls(uuid, -3);
        assertEquals(0, manager.getSouls(uuid));
        assertEquals(0, manager.removeSoul(uuid));
        manager.setSouls(uuid, 7);
        // 7 + 3 = 10 is capped at 8 and the new count is returned; once at 8, adding 1 returns -1
        // and the count stays 8.
        assertEquals(8, manager.addSouls(uuid, 3));
        assertEquals(-1, manager.addSouls(uuid, 1));
        assertEquals(8, manager.getSouls(uuid));
    }

    @Test
    void messagesFillPrefixAndPlaceholdersAndNameAMissingKey() {
        Player steve = join("Steve", false);
        String printed = during(() -> {
            // Placeholders come as pairs of a token and its value; a key that is missing is
            // reported without the prefix, and an odd count (line below) throws
            // IllegalArgumentException.
            MessageUtil.send(steve, plugin, "messages.soul-check-other", "{player}", "Alex", "{souls}", "3", "{max}", "8");
            MessageUtil.send(steve, plugin, "messages.no-such-key");
        });
        assertEquals("-> Steve: [Soul] Alex has 3/8 souls.\n-> Steve: Missing message key: messages.no-such-key", printed);
        assertThrows(IllegalArgumentException.class, () -> MessageUtil.send(steve, plugin, "messages.soul-lost", "{souls}"));
    }

    @Test
    void revivalRecipeFollowsConfig() {
        ShapedRecipe recipe = server.getRecipe(new NamespacedKey(plugin, "revival_item"));
        assertArrayEquals(new String[] {"DSD", "SNS", "DSD"}, recipe.getShape());
        assertEquals(Map.of('D', Material.DIAMOND, 'S', Material.SOUL_SAND, 'N', Material.NETHER_STAR),
                recipe.getIngredientMap());
        assertTrue(ItemUtil.isRevivalItem(plugin, recipe.getResult()));
    }

    @Test
    void recipeSkipsAnUnknownIngredientAndNeedsThreeRows() {
        NamespacedKey key = new NamespacedKey(plugin, "revival_item");
        // The unknown ingredient is expected to be logged as a warning and skipped, so the map
        // keeps only D and S.
        plugin.getConfig().set("revival-item.recipe.ingredients.N", "NOT_A_MATERIAL");
        String printed = during(() -> new RecipeManager(plugin).registerRecipes());
        assertTrue(printed.contains("WARNING: Invalid material 'NOT_A_MATERIAL' for ingredient 'N'."));
        assertEquals(2, server.getRecipe(key).getIngredientMap().size());

        // A shape of two rows is expected to leave no recipe, so registering again must also
        // remove the one already under this key.
        plugin.getConfig().set("revival-item.recipe.shape", List.of("DSD", "SNS"));
        new RecipeManager(plugin).registerRecipes();
        assertNull(server.getRecipe(key));
    }
}
