// A plain stand-in of the Bukkit 1.7.2 server API, there so BeastMode can run here.
package org.bukkit.entity;

import org.bukkit.Location;
import org.bukkit.Server;

/** A chicken, 4 health. */
public class Chicken extends LivingEntity {
    public Chicken(Server server, Location location) { super(server, location, 4); }
}
