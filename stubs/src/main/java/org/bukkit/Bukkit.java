// Stand-in for the server API.
package org.bukkit;

import org.bukkit.entity.Player;

public final class Bukkit {
    /**
     * Replaced by every new Server, where Bukkit refuses to set its server twice.
     */
    static Server server;

    public static Server getServer() {
        return server;
    }

    public static Player getPlayerExact(String name) {
        return server.getPlayerExact(name);
    }

    public static int broadcastMessage(String message) {
        return server.broadcastMessage(message);
    }
}
