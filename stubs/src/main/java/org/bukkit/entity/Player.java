// Stand-in for the server API.
package org.bukkit.entity;

import org.bukkit.Bukkit;
import org.bukkit.World;
import org.bukkit.command.CommandSender;
import org.bukkit.event.entity.EntityDamageEvent;

public class Player extends CommandSender {
    private final World world;
    private EntityDamageEvent last_damage_cause;

    public Player(String name, World world) {
        super(name);
        this.world = world;
    }

    public World getWorld() {
        return world;
    }

    /**
     * Ignores the three timing arguments and only logs the text.
     */
    public void sendTitle(String title, String subtitle, int fade_in, int stay, int fade_out) {
        Bukkit.getServer().log(getName(), ("[title] " + title + " " + subtitle).strip());
    }

    public EntityDamageEvent getLastDamageCause() {
        return last_damage_cause;
    }

    public void setLastDamageCause(EntityDamageEvent event) {
        last_damage_cause = event;
    }
}
