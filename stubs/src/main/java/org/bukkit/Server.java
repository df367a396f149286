// Stand-in for the server: loads a plug-in, runs commands, deaths and ticks, and logs every
// message with who receives it. main() reads the lines that README.md lists.
package org.bukkit;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.command.CommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.entity.Player;
import org.bukkit.event.entity.EntityDamageEvent;
import org.bukkit.event.entity.EntityDamageEvent.DamageCause;
import org.bukkit.event.entity.EntityDeathEvent;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitRunnable;
import org.yaml.snakeyaml.Yaml;

public class Server {
    private final Map<String, Player> players = new HashMap<>();
    private final Map<String, PluginCommand> commands = new HashMap<>();
    private final PluginManager plugin_manager = new PluginManager();
    private final World world = new World();
    public final List<BukkitRunnable> tasks = new ArrayList<>();
    public final List<String> log = new ArrayList<>();
    public final CommandSender console = new CommandSender("console");

    public Server() {
        Bukkit.server = this;
        console.setOp(true);
    }

    public void load(ClassLoader loader) throws Exception {
        Map<String, Object> description = new Yaml().load(loader.getResourceAsStream("plugin.yml"));
        for (Object name : ((Map<?, ?>) description.get("commands")).keySet()) commands.put((String) name, new PluginCommand((String) name));
        JavaPlugin plugin = (JavaPlugin) loader.loadClass((String) description.get("main")).getDeclaredConstructor().newInstance();
        plugin.onEnable();
    }

    public Player join(String name) {
        Player player = new Player(name, world);
        players.put(name, player);
        return player;
    }

    public void quit(String name) {
        players.remove(name);
    }

    /**
     * The lookup is case-sensitive, unlike Bukkit's getPlayerExact, which ignores case.
     */
    public Player getPlayerExact(String name) {
        return players.get(name);
    }

    public PluginManager getPluginManager() {
        return plugin_manager;
    }

    public PluginCommand getPluginCommand(String name) {
        return commands.get(name);
    }

    /**
     * Logs the message once under "broadcast" instead of sending it to each player, and returns
     * the count of online players.
     */
    public int broadcastMessage(String message) {
        log("broadcast", message);
        return players.size();
    }

    public void log(String who, String text) {
        String line = who + ": " + text.replaceAll("\u00a7.", "");
        log.add(line);
        System.out.println(line);
    }

    /** Runs "/label args..." through the executor of its command. */
    public void dispatch(CommandSender sender, String line) {
        String[] words = line.trim().substring(1).split("\\s+");
        PluginCommand command = commands.get(words[0].toLowerCase());
        if (command == null) sender.sendMessage("Unknown command.");
        else command.execute(sender, words[0], Arrays.copyOfRange(words, 1, words.length));
    }

    public void die(Player player, DamageCause cause) throws ReflectiveOperationException {
        log("world", player.getName() + " died by " + cause);
        player.setLastDamageCause(new EntityDamageEvent(cause));
        // Fires only an EntityDeathEvent, where Bukkit fires a PlayerDeathEvent for a dying
        // player.
        plugin_manager.callEvent(new EntityDeathEvent(player));
    }

    public void advance(int seconds) {
        for (int i = 0; i < seconds * 20; i++) {
            for (BukkitRunnable task : new ArrayList<>(tasks)) if (!task.tick()) tasks.remove(task);
        }
    }

    public static void main(String[] args) throws Exception {
        Server server = new Server();
        server.load(new URLClassLoader(new URL[] {new File(args[0]).toURI().toURL()}, Server.class.getClassLoader()));
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        for (String line; (line = in.readLine()) != null; ) {
            String[] words = line.trim().split("\\s+");
            try {
                if (words[0].startsWith("/")) server.dispatch(server.console, line);
                else if (words.length > 1 && words[1].startsWith("/")) server.dispatch(server.getPlayerExact(words[0]), line.trim().substring(words[0].length()));
                else if (words[0].equals("join")) server.join(words[1]);
                else if (words[0].equals("quit")) server.quit(words[1]);
                else if (words[0].equals("op")) server.getPlayerExact(words[1]).setOp(true);
                else if (words[0].equals("die")) server.die(server.getPlayerExact(words[1]), DamageCause.valueOf(words[2]));
                else if (words[0].equals("wait")) server.advance(Integer.parseInt(words[1]));
                else if (!line.isBlank()) System.out.println("Lines: see README.md");
            } catch (Exception e) {
                System.out.println("error: " + e);
            }
        }
    }
}
