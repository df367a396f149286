/*
 * Routes the /galrilia and /players commands. /players add, remove and view edit a shared queue of
 * online player names. /galrilia start hands that queue to a new 300-second Countdown round, and
 * /galrilia stop ends the running round. The queue object is passed by reference, so later edits
 * reach the round that holds it.
 */
package org.galrilia.death_shuffle;

import java.util.Arrays;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

import org.bukkit.Bukkit;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.event.Listener;

/**
 * Handles both /galrilia and /players. onCommand always returns true, so Bukkit never prints
 * the command's own usage text.
 */
public class Commands implements Listener, CommandExecutor {
    /**
     * Holds names as returned by getName, not Player objects; the running round iterates this same
     * queue through Utils.players.
     */
    Queue<String> players = new ConcurrentLinkedQueue<>();
    /**
     * Null until the first start, and only rounds started here are stored; stop still reaches a
     * round that followed on by itself, because count writes the static time that every round's
     * task reads.
     */
    private Countdown countdown;
    Utils utils = new Utils();
    String cmd1 = "galrilia";
    String cmd2 = "players";
    String ds_usage_message = "&l&5Death shuffle, inspired by &aDream\n&7Discord: SampleUser#0000\n&r&6Commands: \n&51.&a /galrilia start\n&52.&a /galrilia stop\n&53.&a /players";
    String players_usage_message = "&6Usage:\n&a1.&5 /players add <playername>\n&a2.&5 /players remove <playername>\n&a3.&5 /players view";
    String no_permission = "&cYou do not have permission to execute this command.";
    @Override public boolean onCommand(CommandSender sender, Command command, String label, String[] args){
        if (command.getName().equalsIgnoreCase(cmd1)){
            if (args.length == 0) sender.sendMessage(utils.chatColor(ds_usage_message));
            else {
                // Any one of the admin node, the wildcard node or operator status is enough. A
                // bare /galrilia skips this check, so anyone can see the help text.
                if (!sender.hasPermission("galrilia.admin") && !sender.hasPermission("*") && !sender.isOp()) {
                    sender.sendMessage(utils.chatColor(no_permission));
                    return true;
                }
                if (args[0].equalsIgnoreCase("start")){
                    if (players.size() == 0) {
                            sender.sendMessage(utils.chatColor("&cNo players specified."));
                    }
                    else {
                        // Countdown is abstract, hence the empty anonymous body; 300 is the round
                        // length in seconds, since the task runs once every 20 ticks.
                        countdown = new Countdown(300, Death_shuffle.getPlugin(Death_shuffle.class), players) { };
                        countdown.start();
                    }
                }
                else if (args[0].equalsIgnoreCase("stop")){
                    // count(-69) stores -69 in the shared time, and the task's next run sees it
                    // and cancels, which prints the failure list and game over unless everyone had
                    // already finished.
                    if (countdown == null) sender.sendMessage(utils.chatColor("&cGame has not started yet."));
                    else countdown.count(-69);
                }
                else sender.sendMessage(utils.chatColor(ds_usage_message));
            }
        }
        else if (command.getName().equalsIgnoreCase(cmd2)){
            // Only "view" does anything with one argument; any other single argument gets no
            // reply.
            if (args.length == 1){
                if (args[0].equalsIgnoreCase("view")){
                    sender.sendMessage(utils.chatColor("&aPlayers: " + Arrays.toString(players.toArray())));
                }
            }
            else if (args.length != 2){
                // Reached with zero arguments or with three or more.
                sender.sendMessage(utils.chatColor(players_usage_message));
                    sender.sendMessage(utils.chatColor("&cInvalid usage!"));
            }
            else{
                // Only online players resolve, so an offline name can be neither added nor
                // removed.
                Player player = Bukkit.getServer().getPlayerExact(args[1]);
                if (player == null) sender.sendMessage(utils.chatColor("&cCouldn't find online player with that name."));
                else{
                    if (args[0].equalsIgnoreCase("add")){
                        if (players.contains(player.getName())) player.sendMessage(utils.chatColor("&cPlayer already added!"));
                        else{
                            // Stores the server's spelling of the name from getName, so later
                            // contains and remove checks match that spelling rather than what was
                            // typed.
                            players.add(player.getName());
                            player.sendMessage(utils.chatColor("&aPlayer added successfully."));
                        }
                    }
                    else if (args[0].equalsIgnoreCase("remove")){
                        // Removing a name that is not queued leaves the queue unchanged and still
                        // reports success.
                        players.remove(player.getName());
                        player.sendMessage(utils.chatColor("&aPlayer successfully removed."));
                    }
                }
            }

        }
        // A valid player with a first argument other than add or remove also falls through here
        // with no reply.
        return true;
    }

}
