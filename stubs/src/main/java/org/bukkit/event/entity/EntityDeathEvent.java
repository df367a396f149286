// Stand-in for the server API.
package org.bukkit.event.entity;

import org.bukkit.entity.Player;

public class EntityDeathEvent {
    /**
     * Typed as Player, not as Bukkit's LivingEntity.
     */
    private final Player entity;

    public EntityDeathEvent(Player entity) {
        this.entity = entity;
    }

    public Player getEntity() {
        return entity;
    }
}
