// A plain stand-in of the Bukkit 1.7.2 server API, there so BeastMode can run here.
package org.bukkit.craftbukkit.v1_7_R1.entity;

import org.bukkit.Location;
import org.bukkit.Server;
import org.bukkit.entity.Player;

/** The server's player; every Player of the stand-in is one. */
public class CraftPlayer extends Player {
    public CraftPlayer(Server server, String name, Location location) { super(server, name, location); }
    public Handle getHandle() { return new Handle(); }

    /** The server-side player, as far as the plug-in reads it. */
    public class Handle {
        public float getHealth() { return (float) CraftPlayer.this.getHealth(); }
    }
}
