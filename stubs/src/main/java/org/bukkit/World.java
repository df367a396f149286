// Stand-in for the server API.
package org.bukkit;

public class World {
    public void setStorm(boolean storm) {
        Bukkit.getServer().log("world", "storm " + storm);
    }
}
