// Stands in for the server's API: the server's console. It loads the plugin jar named as the first
// argument (plugin.yml's main), enables it, runs the lines typed on standard input until they end,
// then disables the plugin. The README lists the lines.
package org.bukkit;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.Arrays;
import java.util.EnumMap;
import java.util.Map;
import java.util.Objects;

import org.bukkit.entity.Player;
import org.bukkit.event.entity.PlayerDeathEvent;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.inventory.EquipmentSlot;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.PlayerInventory;
import org.bukkit.inventory.ShapedRecipe;

public final class Console {

    private Console() {}

    public static void main(String[] args) throws Exception {
        Server server = new Server(new File("."));
        server.enablePlugin(new URLClassLoader(new URL[] {new File(args[0]).toURI().toURL()},
                Console.class.getClassLoader()));
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        for (String line; (line = in.readLine()) != null; ) {
            int particles = server.getWorld().getParticles();
            try {
                if (!line.isBlank()) run(server, line.stripLeading());
            } catch (RuntimeException e) {
                server.print("error: " + e);
            }
            if (server.getWorld().getParticles() > particles) {
                server.print("particles spawned: " + (server.getWorld().getParticles() - particles));
            }
        }
        server.disablePlugin();
    }

    private static void run(Server server, String line) {
        // The rest keeps a trailing space, so that "tab Steve soul " completes a new word.
        String[] words = line.split(" ", 3);
        String rest = words.length > 2 ? words[2] : "";
        String[] args = rest.split(" ");
        Player player = words.length > 1 ? server.getPlayer(words[1]) : null;
        if (player == null && words[0].matches("quit|as|tab|die|use|click|give|craft|inv")) {
            server.print("No player online named " + (words.length > 1 ? words[1] : ""));
            return;
        }
        switch (words[0]) {
            case "join" -> server.join(words[1]);
            case "op" -> server.setOp(words[1]);
            case "wait" -> server.getScheduler().tick(Long.parseLong(words[1]));
            case "quit" -> server.quit(player);
            case "as" -> server.dispatchCommand(player, rest);
            case "tab" -> server.print("tab: " + server.tabComplete(player, rest));
            case "die" -> server.callEvent(new PlayerDeathEvent(player));
            case "use" -> server.callEvent(new PlayerInteractEvent(player, EquipmentSlot.HAND,
                    player.getInventory().getItemInMainHand()));
            case "click" -> {
                if (player.getOpenInventory() == null) server.print(player.getName() + " has no inventory open");
                else server.callEvent(new InventoryClickEvent(player, player.getOpenInventory(), Integer.parseInt(args[0])));
            }
            case "give" -> give(player, new ItemStack(Material.valueOf(args[0].toUpperCase()),
                    args.length > 1 ? Integer.parseInt(args[1]) : 1));
            case "craft" -> craft(server, player, args[0]);
            case "inv" -> {
                server.printInventory(player.getName() + "'s inventory:", player.getInventory());
                if (player.getOpenInventory() != null) server.printInventory("open:", player.getOpenInventory());
            }
            default -> server.dispatchCommand(server.getConsoleSender(), line);
        }
    }

    private static void give(Player player, ItemStack item) {
        player.getInventory().addItem(item).values()
                .forEach(left -> player.getWorld().dropItemNaturally(player.getLocation(), left));
    }

    /** Takes the ingredients that the recipe's shape needs out of the inventory and adds its result. */
    private static void craft(Server server, Player player, String key) {
        ShapedRecipe recipe = server.getRecipe(new NamespacedKey(server.getPlugin(), key));
        if (recipe == null) {
            server.print("No recipe " + key);
            return;
        }
        Map<Character, Material> ingredients = recipe.getIngredientMap();
        Map<Material, Integer> needed = new EnumMap<>(Material.class);
        // Counts only how many of each material the shape uses, so unlike a crafting table the
        // layout of the items is never checked; for "DSD", "SNS", "DSD" it needs 4 D, 4 S and 1 N,
        // and characters with no ingredient are skipped.
        for (char c : String.join("", recipe.getShape()).toCharArray()) {
            if (ingredients.containsKey(c)) needed.merge(ingredients.get(c), 1, Integer::sum);
        }
        PlayerInventory inventory = player.getInventory();
        for (Map.Entry<Material, Integer> need : needed.entrySet()) {
            int held = Arrays.stream(inventory.getContents()).filter(Objects::nonNull)
                    .filter(item -> item.getType() == need.getKey()).mapToInt(ItemStack::getAmount).sum();
            if (held < need.getValue()) {
                server.print(player.getName() + " is missing " + (need.getValue() - held) + " " + need.getKey());
                return;
            }
        }
        needed.forEach((material, amount) -> {
            for (int slot = 0; slot < inventory.getSize() && amount > 0; slot++) {
                ItemStack item = inventory.getItem(slot);
                if (item == null || item.getType() != material) continue;
                int taken = Math.min(amount, item.getAmount());
                item.setAmount(item.getAmount() - taken);
                if (item.getAmount() == 0) inventory.setItem(slot, null);
                amount -= taken;
            }
        });
        // The result goes straight into the inventory, and whatever doesn't fit drops, instead of
        // appearing in a crafting result slot as on the server.
        give(player, recipe.getResult());
        server.print(player.getName() + " crafted " + recipe.getResult());
    }
}
