// Stands in for the server's API: the server's console. It loads the plugin jar named as the first
// argument, as the server does (plugin.yml's main), enables it, runs the lines typed on standard input
// until it ends, then disables the plugin and exits. The README lists the lines.
package org.bukkit;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.Arrays;
import java.util.EnumMap;
import java.util.Locale;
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
            if (line.isBlank()) continue;
            int particles = server.getWorld().getParticles();
            try {
                run(server, line.stripLeading());
            } catch (RuntimeException e) {
                server.print("error: " + e);
            }
            if (server.getWorld().getParticles() != particles) {
                server.print("particles spawned: " + (server.getWorld().getParticles() - particles));
            }
        }
        server.disablePlugin();
    }

    private static void run(Server server, String line) {
        // The rest of the line keeps a trailing space, so that "tab Steve soul " completes a new word.
        String[] words = line.split(" ", 3);
        String rest = words.length > 2 ? words[2] : "";
        switch (words[0]) {
            case "join" -> server.join(words[1]);
            case "op" -> server.setOp(words[1]);
            case "wait" -> server.getScheduler().tick(Long.parseLong(words[1]));
            case "quit", "as", "tab", "die", "use", "click", "give", "craft", "inv" -> {
                Player player = words.length > 1 ? server.getPlayer(words[1]) : null;
                if (player == null) {
                    server.print("No player online named " + (words.length > 1 ? words[1] : "(none)"));
                } else {
                    runAs(server, player, words[0], rest);
                }
            }
            default -> server.dispatchCommand(server.getConsoleSender(), line);
        }
    }

    private static void runAs(Server server, Player player, String verb, String rest) {
        String[] words = rest.split(" ");
        switch (verb) {
            case "quit" -> server.quit(player);
            case "as" -> server.dispatchCommand(player, rest);
            case "tab" -> server.print("tab: " + server.tabComplete(player, rest));
            case "die" -> server.callEvent(new PlayerDeathEvent(player));
            case "use" -> server.callEvent(new PlayerInteractEvent(player, EquipmentSlot.HAND,
                    player.getInventory().getItemInMainHand()));
            case "click" -> {
                if (player.getOpenInventory() == null) {
                    server.print(player.getName() + " has no inventory open");
                } else {
                    server.callEvent(new InventoryClickEvent(player, player.getOpenInventory(), Integer.parseInt(words[0])));
                }
            }
            case "give" -> player.getInventory().addItem(new ItemStack(Material.valueOf(words[0].toUpperCase(Locale.ROOT)),
                    words.length > 1 ? Integer.parseInt(words[1]) : 1)).values()
                    .forEach(left -> player.getWorld().dropItemNaturally(player.getLocation(), left));
            case "craft" -> craft(server, player, words[0]);
            default -> {
                server.printInventory(player.getName() + "'s inventory:", player.getInventory());
                if (player.getOpenInventory() != null) {
                    server.printInventory(player.getName() + " has open:", player.getOpenInventory());
                }
            }
        }
    }

    /** Takes the ingredients that the recipe's shape needs out of the inventory and adds its result. */
    private static void craft(Server server, Player player, String key) {
        ShapedRecipe recipe = server.getRecipe(new NamespacedKey(server.getPlugin(), key));
        if (recipe == null) {
            server.print("No recipe " + key);
            return;
        }
        Map<Material, Integer> needed = new EnumMap<>(Material.class);
        for (String row : recipe.getShape()) {
            for (char c : row.toCharArray()) {
                if (recipe.getIngredientMap().containsKey(c)) needed.merge(recipe.getIngredientMap().get(c), 1, Integer::sum);
            }
        }
        PlayerInventory inventory = player.getInventory();
        boolean missing = false;
        for (Map.Entry<Material, Integer> need : needed.entrySet()) {
            int held = Arrays.stream(inventory.getContents()).filter(Objects::nonNull)
                    .filter(item -> item.getType() == need.getKey()).mapToInt(ItemStack::getAmount).sum();
            if (held < need.getValue()) {
                server.print(player.getName() + " is missing " + (need.getValue() - held) + " " + need.getKey());
                missing = true;
            }
        }
        if (missing) return;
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
        inventory.addItem(recipe.getResult().clone()).values()
                .forEach(left -> player.getWorld().dropItemNaturally(player.getLocation(), left));
        server.print(player.getName() + " crafted " + recipe.getResult());
    }
}
