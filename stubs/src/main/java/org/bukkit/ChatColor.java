// Stands in for the server's API: legacy colour codes, with the colours the plugin names.
package org.bukkit;

public enum ChatColor {
    RED('c'), GOLD('6'), YELLOW('e'), GRAY('7'), BOLD('l');

    private static final String CODES = "0-9A-FK-ORa-fk-or";

    private final char code;

    ChatColor(char code) {
        this.code = code;
    }

    @Override
    public String toString() {
        return "\u00a7" + code;
    }

    public static String translateAlternateColorCodes(char alternate, String text) {
        return text.replaceAll("\\Q" + alternate + "\\E(?=[" + CODES + "])", "\u00a7");
    }

    public static String stripColor(String text) {
        return text == null ? null : text.replaceAll("\u00a7[" + CODES + "]", "");
    }
}
