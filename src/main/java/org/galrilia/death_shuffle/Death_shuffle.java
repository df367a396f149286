package org.galrilia.death_shuffle;

import org.bukkit.plugin.java.JavaPlugin;

/**
 * The plug-in's main class: one Commands handles both /galrilia and /players.
 */
public final class Death_shuffle extends JavaPlugin {
    @Override public void onEnable(){
        Commands commands = new Commands();
        getCommand(commands.cmd1).setExecutor(commands);
        getCommand(commands.cmd2).setExecutor(commands);
    }
}
