/*
 * Runs one death-shuffle round: the constructor gives each online listed player a random damage
 * cause, the class listens for deaths that match, and start schedules a once-a-second timer that
 * counts down and ends the round. The remaining time is static and the player and completed lists
 * live in Utils, so the newest round overwrites them. When every listed player has completed, a
 * fresh round starts; otherwise the failures are announced and the game ends. Construct, then call
 * start.
 */
package org.galrilia.death_shuffle;

import java.util.Arrays;
import java.util.List;
import java.util.Queue;
import java.util.Random;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.HandlerList;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.EntityDamageEvent.DamageCause;
import org.bukkit.event.entity.EntityDeathEvent;
import org.bukkit.plugin.Plugin;
import org.bukkit.scheduler.BukkitRunnable;
import org.bukkit.scheduler.BukkitTask;

public abstract class Countdown implements Listener{
    protected Utils utils = new Utils();
    /**
     * Static, so every Countdown shares it; the constructor resets it, and count and the timer
     * both read and write it.
     */
    private static int time;
    /**
     * The random task is drawn from these 14 causes with equal chance.
     */
    protected List<DamageCause> list = Arrays.asList(DamageCause.LAVA, DamageCause.CONTACT, DamageCause.WITHER, DamageCause.VOID, DamageCause.SUFFOCATION, DamageCause.FALL, DamageCause.FALLING_BLOCK, DamageCause.STARVATION, DamageCause.CRAMMING, DamageCause.DROWNING, DamageCause.LIGHTNING, DamageCause.HOT_FLOOR, DamageCause.FIRE, DamageCause.PROJECTILE);
    protected BukkitTask task;
        // This field is to hold a reference to the plugin instance.
        protected final Plugin plugin;
    /**
     * Maps each player name to the cause they must die by; players offline at construction have no
     * entry.
     */
    protected ConcurrentMap<String, DamageCause> player_dict = new ConcurrentHashMap<>();
        public Countdown(int time, Plugin plugin, Queue<String> players) {
            // Cleared first so completions from the previous round do not count towards this one.
            Utils.completed_players.clear();
            // Registers this instance for death events; cancel unregisters it, so a round stops
            // hearing deaths once its timer ends.
            Death_shuffle.getPlugin(Death_shuffle.class).getServer().getPluginManager().registerEvents(Countdown.this, Death_shuffle.getPlugin(Death_shuffle.class));
            this.time = time;
            // Stores the same queue object, so /players edits made mid-round change who must
            // finish.
            Utils.players = players;
            this.plugin = plugin;
            for (String player : players) {
                // getPlayerExact returns null for a player who is not online; such a name gets no
                // task this round.
                if (Bukkit.getPlayerExact(player) == null) continue;
                // A new Random per player; several players may draw the same cause.
                DamageCause damageCause = list.get(new Random().nextInt(list.size()));
                player_dict.put(player, damageCause);
                Bukkit.getPlayerExact(player).sendMessage(utils.chatColor("&aNew round has started"));
                String cause;
                // Swaps some enum names for more familiar words in the message only; the death
                // check still compares the enum value.
                switch (damageCause.name()) {
                    case "WITHER":
                        cause = "WITHER EFFECT";
                        break;
                    case "FALLING_BLOCK":
                        cause = "ANVIL";
                        break;
                    case "CONTACT":
                        cause = "CACTUS";
                        break;
                    case "HOT_FLOOR":
                        cause = "MAGMA";
                        break;
                    case "LIGHTNING":
                    cause = "LIGHTNING";
                    // A lightning task also turns on a storm in the world the player is in.
                    Bukkit.getPlayerExact(player).getWorld().setStorm(true);
                    break;
                    default:
                        cause = damageCause.name();
                        break;
                }

                Bukkit.getPlayerExact(player).sendMessage(utils.chatColor("&a→ &5Die to " + cause));
            }
    }
    @EventHandler
    public void onEntityDeath(EntityDeathEvent event) {
        if (event.getEntity() instanceof Player) {
            Player player = (Player) event.getEntity();

            // A player with no entry gets null from player_dict, which never equals a real cause,
            // so their deaths never count.
            if (player.getLastDamageCause() != null && player.getLastDamageCause().getCause().equals(player_dict.get(player.getName()))) {
                Utils.completed_players.add(player.getName());
                player.sendMessage(utils.chatColor("&aYou have successfully completed your death task!"));
            }
        }
    }
        /**
         * This function is called each second by the BukkitRunnable task.
         * It's here the logic of the countdown is supposed to go.
         *
         * @param current number of seconds left in the round.
         */

        public void count(int current) {
            // The title shows the seconds left, 10 … 0. time is shared by the rounds, so that
            // count(-69) from /galrilia stop reaches whichever round's task is running.
            time = current;
            // Titles appear only for the last ten seconds, and are sent to online names only.
            if (current <= 10){
                for (String player : Utils.players){
                    Player online = Bukkit.getServer().getPlayerExact(player);
                    if (online != null) online.sendTitle(String.valueOf(current), "", 1, 1, 1);
                }
            }
        }

        /**
         * Method should be ran to start the countdown.
         */
        public final void start() {
            // Schedule the timer task to start immediately and repeat every SECOND.
            task = new BukkitRunnable() {
                @Override
                public void run() {
                    // For time 300 the runs show 300, 299 … 0; at 0 the post-decrement test is
                    // true and the task cancels after 301 runs.
                    count(time);
                    // The countdown itself stops at 0, so -69 arrives only through count(-69) from
                    // stop.
                    if (time == -69) cancel();
                    else if (time-- <= 0 || (Utils.players.size() == Utils.completed_players.size() && Utils.players.size() > 0 && Utils.completed_players.size() > 0)) cancel(); // remember to cancel the task
                } @Override public void cancel(){
                    // Every ending path, whether timeout, all completed or stop, runs this same
                    // wrap-up after stopping the timer.
                    super.cancel();
                    HandlerList.unregisterAll(Countdown.this);
                    // Compares counts, not names, and requires both lists to be non-empty before
                    // treating the round as won.
                    if (Utils.players.size() == Utils.completed_players.size() && Utils.players.size() > 0 && Utils.completed_players.size() > 0){
                        Bukkit.broadcastMessage(utils.chatColor("&aWell done, everyone has completed their tasks."));
                        // Chains straight into a new 300-second round with the same shared queue,
                        // which rerolls causes and clears completions.
                        new Countdown(300, Death_shuffle.getPlugin(Death_shuffle.class), Utils.players) { }.start();
                    }
                    else{
                        for (String player : Utils.players){
                            if (!Utils.completed_players.contains(player)) Bukkit.broadcastMessage(utils.chatColor("&4&l" + player + " has failed to complete their task"));
                        }
                        Bukkit.broadcastMessage(utils.chatColor("&5Game over!"));
                    }
                }
            }.runTaskTimer(plugin, 0, 20);
        }
    }
