// A plain stand-in of the Bukkit 1.7.2 server API, there so BeastMode can run here.
package org.bukkit.entity;

import org.bukkit.Location;
import org.bukkit.Server;
import org.bukkit.World;

/** Something in a world. A rider stands where its vehicle stands. */
public abstract class Entity {
    protected final Server server;
    private volatile Location location;
    private volatile Entity vehicle;
    private volatile Entity passenger;
    private volatile boolean dead;

    protected Entity(Server server, Location location) {
        this.server = server;
        this.location = location.clone();
    }

    /** A copy of where it stands. */
    public Location getLocation() {
        Entity v = vehicle;
        return v != null ? v.getLocation() : location.clone();
    }

    public World getWorld() { return getLocation().getWorld(); }

    /** Stand-in only: moves it without any event. */
    public void moveTo(Location to) { location = to.clone(); }
    public boolean isInsideVehicle() { return vehicle != null; }
    public Entity getVehicle() { return vehicle; }

    public boolean setPassenger(Entity rider) {
        Entity old = passenger;
        if (old != null) {
            old.location = getLocation();
            old.vehicle = null;
        }
        passenger = rider;
        if (rider != null) {
            rider.vehicle = this;
        }
        return true;
    }

    public boolean isDead() { return dead; }

    /** Takes it out of the world. */
    public void remove() {
        Location here = getLocation();
        dead = true;
        if (vehicle != null) {
            vehicle.passenger = null;
            vehicle = null;
        }
        if (passenger != null) {
            setPassenger(null);
        }
        location = here;
        for (World w : server.getWorlds()) {
            w.removeEntity(this);
        }
    }
}
