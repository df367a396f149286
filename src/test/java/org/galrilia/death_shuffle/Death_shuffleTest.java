package org.galrilia.death_shuffle;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.stream.Collectors;

import org.bukkit.Server;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.event.entity.EntityDamageEvent.DamageCause;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** Drives the plug-in, loaded from its plugin.yml, through the stand-in server. */
class Death_shuffleTest {
    /**
     * JUnit makes a new instance for each test, so these fields, and the server the Server
     * constructor hands to Bukkit, are fresh every time.
     */
    Server server = new Server();
    Player alice = server.join("Alice");
    Player bob = server.join("Bob");

    @BeforeEach void load() throws Exception {
        // Runs after the fields are set, so the commands are registered on the server that Alice
        // and Bob joined.
        server.load(getClass().getClassLoader());
    }

    interface Action { void run() throws Exception; }

    /** The lines that the server logged while the action ran. */
    String out(Action action) throws Exception {
        // Only lines logged after this point are returned, each followed by a newline; an action
        // that logs nothing gives an empty string.
        int from = server.log.size();
        action.run();
        return server.log.subList(from, server.log.size()).stream().map(line -> line + "\n").collect(Collectors.joining());
    }

    String type(CommandSender sender, String line) throws Exception {
        return out(() -> server.dispatch(sender, line));
    }

    String startRound() throws Exception {
        type(alice, "/players add Alice");
        type(alice, "/players add Bob");
        return type(server.console, "/galrilia start");
    }

    Countdown round() {
        // Assumes that the running round is the most recently registered listener.
        return (Countdown) server.getPluginManager().listeners.get(server.getPluginManager().listeners.size() - 1);
    }

    static DamageCause other(DamageCause cause) {
        // Always differs from the given cause: LAVA gives FIRE and every other cause gives LAVA.
        return cause == DamageCause.LAVA ? DamageCause.FIRE : DamageCause.LAVA;
    }

    void stopEndsTheRoundOnce() throws Exception {
        // The round must end with Bob's failure and exactly one Game over, and 400 more seconds
        // must log nothing, so no timer is left running.
        String stopped = out(() -> { type(server.console, "/galrilia stop"); server.advance(1); });
        assertTrue(stopped.endsWith("broadcast: Bob has failed to complete their task\nbroadcast: Game over!\n"), stopped);
        assertEquals(stopped.indexOf("Game over"), stopped.lastIndexOf("Game over"));
        assertEquals("", out(() -> server.advance(400)));
    }

    @Test void galriliaShowsHelpToAnyoneAndStartNeedsPermission() throws Exception {
        // Help needs no permission but start does; an unknown subcommand also prints help, and
        // stop before any start is refused.
        assertTrue(type(bob, "/galrilia").startsWith("Bob: Death shuffle, inspired by Dream"));
        assertEquals("Bob: You do not have permission to execute this command.\n", type(bob, "/galrilia start"));
        assertTrue(type(server.console, "/galrilia dance").contains("/galrilia stop"));
        bob.permissions.add("galrilia.admin");
        assertEquals("Bob: Game has not started yet.\n", type(bob, "/galrilia stop"));
    }

    @Test void playersAddViewRemove() throws Exception {
        // The reply goes to the named player, not to the sender: Bob adds Alice and Alice is told.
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
        type(server.join("Carol"), "/players add Carol");
        server.quit("Carol");
        String started = startRound();
        for (String player : new String[] {"Alice", "Bob"}) {
            assertTrue(started.contains(player + ": New round has started") && started.contains(player + ": → Die to "), started);
        }
        // 301 seconds is 6020 ticks, enough for the countdown to reach 0; Carol, still listed
        // though offline, is reported as failed.
        assertTrue(out(() -> server.advance(301)).contains("Alice: [title] 0\nBob: [title] 0\nbroadcast: Carol has failed"));
    }

    @Test void deathsAreJudgedAndRoundsEnd() throws Exception {
        startRound();
        DamageCause first = round().player_dict.get("Alice");
        assertFalse(out(() -> server.die(alice, other(first))).contains("completed"));
        assertTrue(out(() -> server.die(alice, first)).contains("Alice: You have successfully completed your death task!"));
        server.die(alice, first);
        // A second death by the same cause counts once, so Alice alone cannot end the round.
        assertFalse(out(() -> server.advance(2)).contains("Well done"));
        server.die(bob, round().player_dict.get("Bob"));
        assertTrue(out(() -> server.advance(1)).contains("broadcast: Well done, everyone has completed their tasks.\nAlice: New round has started"));
        // Changing Alice's assigned cause makes her death by the old cause a failure.
        round().player_dict.put("Alice", other(first));
        assertFalse(out(() -> server.die(alice, first)).contains("completed"));
        String end = out(() -> server.advance(301));
        // substring(15) strips "Alice: [title] " (7 plus 8 characters), leaving the count from 10
        // down to 0.
        assertEquals("10 9 8 7 6 5 4 3 2 1 0", end.lines().filter(line -> line.startsWith("Alice: [title]")).map(line -> line.substring(15)).collect(Collectors.joining(" ")));
        assertTrue(end.endsWith("broadcast: Alice has failed to complete their task\nbroadcast: Bob has failed to complete their task\nbroadcast: Game over!\n"), end);
    }

    @Test void stopEndsWhicheverRoundIsRunning() throws Exception {
        startRound();
        // The round is stopped mid-round here, and again later in the round that starts after both
        // players complete.
        server.advance(5);
        stopEndsTheRoundOnce();
        type(server.console, "/galrilia start");
        server.die(alice, round().player_dict.get("Alice"));
        server.die(bob, round().player_dict.get("Bob"));
        server.advance(1);
        stopEndsTheRoundOnce();
    }
}
