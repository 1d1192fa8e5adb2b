/*
 * Handles the /soul command and its tab completion. onCommand matches the first argument, ignoring
 * case, against withdraw, give, set, check, reload and revive. Each of these checks its own
 * permission and arguments and replies through MessageUtil message keys; any other word, or no
 * argument, prints help. Soul counts are read and changed through the SoulManager taken from the
 * plugin at construction, and soul items come from ItemUtil. Tab completion offers subcommands and
 * online player names, and hides the admin choices from senders without soul.admin.
 */
package net.brarivan.soul.command;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.UUID;
import java.util.stream.Collectors;

import net.brarivan.soul.SoulPlugin;
import net.brarivan.soul.listener.SoulListener;
import net.brarivan.soul.manager.SoulManager;
import net.brarivan.soul.util.ItemUtil;
import net.brarivan.soul.util.MessageUtil;

import org.bukkit.BanList;
import org.bukkit.Bukkit;
import org.bukkit.Sound;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.command.TabCompleter;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;

public class SoulCommand implements CommandExecutor, TabCompleter {

    private final SoulPlugin plugin;
    /**
     * Fetched once in the constructor, so this command must be built after the plugin has created
     * its SoulManager.
     */
    private final SoulManager soulManager;

    public SoulCommand(SoulPlugin plugin) {
        this.plugin = plugin;
        this.soulManager = plugin.getSoulManager();
    }

    /**
     * Every path returns true, errors included, so Bukkit never prints the plugin.yml usage text;
     * each failure is reported with its own message key instead.
     */
    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        if (args.length == 0) {
            sendHelp(sender);
            return true;
        }

        switch (args[0].toLowerCase()) {
            case "withdraw": {
                if (!(sender instanceof Player player)) {
                    MessageUtil.send(sender, plugin, "messages.not-a-player");
                    return true;
                }
                if (!player.hasPermission("soul.use")) {
                    MessageUtil.send(sender, plugin, "messages.no-permission");
                    return true;
                }

                int current = soulManager.getSouls(player.getUniqueId());
                // A count of zero or less ends the command before removeSoul, so only a player
                // holding at least one soul can turn one into an item.
                if (current <= 0) {
                    MessageUtil.send(player, plugin, "messages.no-souls-to-withdraw");
                    return true;
                }

                soulManager.removeSoul(player.getUniqueId());
                ItemStack soulItem = ItemUtil.createSoulItem(plugin);
                // The item is dropped at the player's feet rather than placed in the inventory.
                player.getWorld().dropItemNaturally(player.getLocation(), soulItem);
                SoulListener.playWispAnimation(plugin, player.getLocation());
                MessageUtil.send(player, plugin, "messages.withdrew-soul");
                break;
            }

            case "give": {
                if (!sender.hasPermission("soul.admin")) {
                    MessageUtil.send(sender, plugin, "messages.no-permission");
                    return true;
                }
                if (args.length < 2) {
                    MessageUtil.send(sender, plugin, "messages.usage-give");
                    return true;
                }
                // Bukkit.getPlayer only finds online players, so give, set and checking another
                // player answer player-not-found for an offline name.
                Player target = Bukkit.getPlayer(args[1]);
                if (target == null) {
                    MessageUtil.send(sender, plugin, "messages.player-not-found", "{player}", args[1]);
                    return true;
                }
                // The amount defaults to 1 when omitted. A non-numeric, zero or negative value
                // goes to the same catch, so "abc", "0" and "-3" all produce
                // messages.invalid-amount.
                int amount = 1;
                if (args.length >= 3) {
                    try {
                        amount = Integer.parseInt(args[2]);
                        if (amount <= 0)
                            throw new NumberFormatException();
                    } catch (NumberFormatException e) {
                        MessageUtil.send(sender, plugin, "messages.invalid-amount");
                        return true;
                    }
                }
                ItemStack soulItem = ItemUtil.createSoulItem(plugin);
                soulItem.setAmount(amount);
                // Try to add to inventory, drop excess
                target.getInventory().addItem(soulItem).values()
                        .forEach(remaining -> target.getWorld().dropItemNaturally(target.getLocation(), remaining));

                MessageUtil.send(sender, plugin, "messages.soul-given",
                        "{amount}", String.valueOf(amount), "{player}", target.getName());
                // When an admin gives to themselves, sender and target are the same player, so the
                // second message is skipped.
                if (!target.equals(sender)) {
                    MessageUtil.send(target, plugin, "messages.soul-received",
                            "{amount}", String.valueOf(amount));
                }
                break;
            }

            case "set": {
                if (!sender.hasPermission("soul.admin")) {
                    MessageUtil.send(sender, plugin, "messages.no-permission");
                    return true;
                }
                // set needs both a name and an amount, hence three arguments, while give accepts
                // two because its amount is optional.
                if (args.length < 3) {
                    MessageUtil.send(sender, plugin, "messages.usage-set");
                    return true;
                }
                Player target = Bukkit.getPlayer(args[1]);
                if (target == null) {
                    MessageUtil.send(sender, plugin, "messages.player-not-found", "{player}", args[1]);
                    return true;
                }
                int amount;
                try {
                    amount = Integer.parseInt(args[2]);
                    // Unlike give, zero is accepted here, so set can empty a player's souls; only
                    // negatives and non-numbers are rejected.
                    if (amount < 0)
                        throw new NumberFormatException();
                } catch (NumberFormatException e) {
                    MessageUtil.send(sender, plugin, "messages.invalid-amount");
                    return true;
                }
                soulManager.setSouls(target.getUniqueId(), amount);
                MessageUtil.send(sender, plugin, "messages.soul-set",
                        "{player}", target.getName(), "{amount}", String.valueOf(amount));
                break;
            }

            case "check": {
                // soul.use is required for both forms, and checking another player also requires
                // soul.admin.
                if (!sender.hasPermission("soul.use")) {
                    MessageUtil.send(sender, plugin, "messages.no-permission");
                    return true;
                }
                if (args.length < 2) {
                    // Check own
                    if (!(sender instanceof Player player)) {
                        MessageUtil.send(sender, plugin, "messages.not-a-player");
                        return true;
                    }
                    int souls = soulManager.getSouls(player.getUniqueId());
                    MessageUtil.send(player, plugin, "messages.soul-check-self",
                            "{souls}", String.valueOf(souls),
                            "{max}", String.valueOf(soulManager.getMaxSouls()));
                } else {
                    // Check other (admin)
                    if (!sender.hasPermission("soul.admin")) {
                        MessageUtil.send(sender, plugin, "messages.no-permission");
                        return true;
                    }
                    Player target = Bukkit.getPlayer(args[1]);
                    if (target == null) {
                        MessageUtil.send(sender, plugin, "messages.player-not-found", "{player}", args[1]);
                        return true;
                    }
                    int souls = soulManager.getSouls(target.getUniqueId());
                    MessageUtil.send(sender, plugin, "messages.soul-check-other",
                            "{player}", target.getName(),
                            "{souls}", String.valueOf(souls),
                            "{max}", String.valueOf(soulManager.getMaxSouls()));
                }
                break;
            }

            case "reload": {
                if (!sender.hasPermission("soul.admin")) {
                    MessageUtil.send(sender, plugin, "messages.no-permission");
                    return true;
                }
                plugin.reloadSoulConfig();
                MessageUtil.send(sender, plugin, "messages.config-reloaded");
                break;
            }

            case "revive": {
                if (!sender.hasPermission("soul.admin")) {
                    MessageUtil.send(sender, plugin, "messages.no-permission");
                    return true;
                }
                if (args.length < 2) {
                    MessageUtil.send(sender, plugin, "messages.usage-revive");
                    return true;
                }
                // The name need not be online or banned: the pardon, the soul reset and the
                // broadcast all run for any name given.
                String targetName = args[1];

                // Unban via Bukkit ban list (by name)
                Bukkit.getBanList(BanList.Type.NAME).pardon(targetName);

                // Also reset their soul count to starting
                UUID targetUuid = Bukkit.getOfflinePlayer(targetName).getUniqueId();
                soulManager.setSouls(targetUuid, soulManager.getStartingSouls());
                // savePlayer is called for this UUID right after the reset, rather than leaving it
                // to the save in onDisable.
                soulManager.savePlayer(targetUuid);

                // The sender's confirmation goes first. Then every online player gets the
                // broadcast and a toast sound played at their own location, at volume 0.7 and
                // pitch 1.2.
                MessageUtil.send(sender, plugin, "messages.revived-player", "{player}", targetName);

                // Broadcast to online players
                MessageUtil.broadcast(plugin, "messages.player-revived-by-admin-broadcast",
                        "{player}", targetName, "{admin}", sender.getName());

                // Sound effect for all online players
                Bukkit.getOnlinePlayers().forEach(p -> p.playSound(p.getLocation(),
                        Sound.UI_TOAST_CHALLENGE_COMPLETE, 0.7f, 1.2f));
                break;
            }

            default:
                sendHelp(sender);
                break;
        }

        return true;
    }

    @Override
    public List<String> onTabComplete(CommandSender sender, Command command, String alias, String[] args) {
        // The list starts empty, so positions with no match return an empty list, which suppresses
        // Bukkit's default player-name suggestions.
        List<String> result = new ArrayList<>();

        if (args.length == 1) {
            List<String> subs = new ArrayList<>(Arrays.asList("withdraw", "check"));
            if (sender.hasPermission("soul.admin")) {
                subs.addAll(Arrays.asList("give", "set", "reload", "revive"));
            }
            // This is a prefix filter on the lower-cased input: for an admin "re" yields reload
            // and revive, while a sender without soul.admin gets nothing for it.
            result = subs.stream()
                    .filter(s -> s.startsWith(args[0].toLowerCase()))
                    .collect(Collectors.toList());
        } else if (args.length == 2) {
            String sub = args[0].toLowerCase();
            // Player names are offered only to admins, even for check, whose other-player form
            // needs soul.admin anyway.
            if ((sub.equals("give") || sub.equals("set") || sub.equals("check") || sub.equals("revive"))
                    && sender.hasPermission("soul.admin")) {
                result = Bukkit.getOnlinePlayers().stream()
                        .map(Player::getName)
                        .filter(n -> n.toLowerCase().startsWith(args[1].toLowerCase()))
                        .collect(Collectors.toList());
            }
        }

        return result;
    }

    /**
     * The help lines mirror the permissions: everyone sees withdraw and check, and the admin lines
     * appear only with soul.admin.
     */
    private void sendHelp(CommandSender sender) {
        MessageUtil.send(sender, plugin, "messages.help-header");
        MessageUtil.send(sender, plugin, "messages.help-withdraw");
        MessageUtil.send(sender, plugin, "messages.help-check");
        if (sender.hasPermission("soul.admin")) {
            MessageUtil.send(sender, plugin, "messages.help-check-other");
            MessageUtil.send(sender, plugin, "messages.help-give");
            MessageUtil.send(sender, plugin, "messages.help-set");
            MessageUtil.send(sender, plugin, "messages.help-revive");
            MessageUtil.send(sender, plugin, "messages.help-reload");
        }
    }
}
