// A plain stand-in of the Bukkit 1.7.2 server API, there so BeastMode can run here.
package org.bukkit.entity;

import org.bukkit.Location;
import org.bukkit.Server;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.entity.EntityDamageEvent;

/** Something with health. damage() fires the damage event and, unless it is cancelled, takes the health. */
public abstract class LivingEntity extends Entity {
    private final double maxHealth;
    private volatile double health;

    protected LivingEntity(Server server, Location location, double maxHealth) {
        super(server, location);
        this.maxHealth = maxHealth;
        this.health = maxHealth;
    }

    public double getHealth() { return health; }
    public double getMaxHealth() { return maxHealth; }

    public void setHealth(double value) {
        if (value < 0 || value > maxHealth) {
            throw new IllegalArgumentException("Health must be between 0 and " + maxHealth + "(" + value + ")");
        }
        health = value;
    }

    /** Fires EntityDamageEvent. */
    public void damage(double amount) { hurt(new EntityDamageEvent(this, amount)); }

    /** Fires EntityDamageByEntityEvent. */
    public void damage(double amount, Entity source) { hurt(new EntityDamageByEntityEvent(source, this, amount)); }

    private void hurt(EntityDamageEvent event) {
        server.getPluginManager().callEvent(event);
        if (event.isCancelled() || isDead()) {
            return;
        }
        health = Math.max(0, health - event.getDamage());
        if (health <= 0) {
            die();
        }
    }

    /** What happens when the health reaches 0: it is removed. Players respawn instead. */
    protected void die() { remove(); }
}
