package org.galrilia.death_shuffle;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.bukkit.Server;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.event.entity.EntityDamageEvent.DamageCause;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** Drives the plug-in, loaded from its plugin.yml, through the stand-in server. */
class Death_shuffleTest {
    final Server server = new Server();
    final Player alice = server.join("Alice");
    final Player bob = server.join("Bob");

    @BeforeEach void load() throws Exception {
        server.load(getClass().getClassLoader());
    }

    interface Action { void run() throws Exception; }

    /** What the server logged while the action ran. */
    String out(Action action) throws Exception {
        int from = server.log.size();
        action.run();
        return String.join("\n", server.log.subList(from, server.log.size())) + "\n";
    }

    String type(CommandSender sender, String line) throws Exception {
        return out(() -> server.dispatch(sender, line));
    }

    String startRound() throws Exception {
        type(alice, "/players add Alice");
        type(alice, "/players add Bob");
        return type(server.console, "/galrilia start");
    }

    DamageCause cause(String player) {
        return ((Countdown) server.getPluginManager().listeners.get(0)).player_dict.get(player);
    }

    static DamageCause other(DamageCause cause) {
        return cause == DamageCause.LAVA ? DamageCause.FIRE : DamageCause.LAVA;
    }

    @Test void galriliaShowsHelpToAnyoneAndStartNeedsPermission() throws Exception {
        assertTrue(type(bob, "/galrilia").startsWith("Bob: Death shuffle, inspired by Dream"));
        assertEquals("Bob: You do not have permission to execute this command.\n", type(bob, "/galrilia start"));
        assertTrue(type(server.console, "/galrilia dance").contains("/galrilia stop"));
        bob.permissions.add("galrilia.admin");
        assertEquals("Bob: Game has not started yet.\n", type(bob, "/galrilia stop"));
    }

    @Test void playersAddViewRemove() throws Exception {
        assertEquals("Alice: Player added successfully.\n", type(bob, "/players add Alice"));
        type(bob, "/players add Bob");
        assertEquals("Bob: Player already added!\n", type(alice, "/players add Bob"));
        assertEquals("Alice: Players: [Alice, Bob]\n", type(alice, "/players view"));
        assertEquals("Bob: Player successfully removed.\n", type(alice, "/players remove Bob"));
        assertEquals("Alice: Players: [Alice]\n", type(alice, "/players view"));
        assertEquals("Alice: Couldn't find online player with that name.\n", type(alice, "/players add Carol"));
        assertTrue(type(alice, "/players add Bob now").endsWith("Alice: Invalid usage!\n"));
    }

    @Test void startTellsEachListedPlayerACause() throws Exception {
        assertEquals("console: No players specified.\n", type(server.console, "/galrilia start"));
        String started = startRound();
        for (String player : new String[] {"Alice", "Bob"}) {
            assertTrue(started.contains(player + ": New round has started\n" + player + ": → Die to "), started);
        }
    }

    @Test void deathsByOwnCauseCompleteAndRoundsEnd() throws Exception {
        startRound();
        assertFalse(out(() -> server.die(alice, other(cause("Alice")))).contains("completed"));
        assertTrue(out(() -> server.die(alice, cause("Alice"))).contains("Alice: You have successfully completed your death task!"));
        server.die(alice, cause("Alice"));
        assertFalse(out(() -> server.advance(2)).contains("Well done"));
        server.die(bob, cause("Bob"));
        String next = out(() -> server.advance(1));
        assertTrue(next.contains("broadcast: Well done, everyone has completed their tasks.\nAlice: New round has started"), next);
        server.die(alice, cause("Alice"));
        String end = out(() -> server.advance(301));
        assertTrue(end.endsWith("broadcast: Bob has failed to complete their task\nbroadcast: Game over!\n"), end);
    }
}
