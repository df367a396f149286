// Stand-in for the server API.
package org.bukkit;

public final class ChatColor {
    public static String translateAlternateColorCodes(char alt_char, String text) {
        return text.replaceAll("\\Q" + alt_char + "\\E(?=(?i)[0-9a-fk-orx])", "\u00a7");
    }
}
