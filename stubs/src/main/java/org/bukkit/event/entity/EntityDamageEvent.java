// Stand-in for the server API.
package org.bukkit.event.entity;

public class EntityDamageEvent {
    private final DamageCause cause;

    public EntityDamageEvent(DamageCause cause) {
        this.cause = cause;
    }

    public DamageCause getCause() {
        return cause;
    }

    /**
     * Holds only some of Bukkit's causes.
     */
    public enum DamageCause {
        LAVA, CONTACT, WITHER, VOID, SUFFOCATION, FALL, FALLING_BLOCK, STARVATION, CRAMMING, DROWNING, LIGHTNING, HOT_FLOOR, FIRE, PROJECTILE
    }
}
