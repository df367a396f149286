package org.galrilia.death_shuffle;

import java.util.HashSet;
import java.util.Queue;
import java.util.Set;

import org.bukkit.ChatColor;

/**
 * Message colours, and the round state that the rounds share: the listed players and the names
 * that completed their task (a set, so a second death by the same cause counts once).
 */
public class Utils {
    static Queue<String> players;
    static Set<String> completed_players = new HashSet<>();

    public String chatColor(String message){
        return ChatColor.translateAlternateColorCodes('&', message);
    }
}
