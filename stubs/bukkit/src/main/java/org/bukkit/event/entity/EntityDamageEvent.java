// A plain stand-in of the Bukkit 1.7.2 server API, there so BeastMode can run here.
package org.bukkit.event.entity;

import org.bukkit.entity.Entity;

/** Unless cancelled, the entity loses getDamage() health. */
public class EntityDamageEvent extends EntityEvent {
    private double damage;
    private boolean cancelled;

    public boolean isCancelled() { return cancelled; }
    public void setCancelled(boolean cancel) { cancelled = cancel; }

    public EntityDamageEvent(Entity damagee, double damage) {
        super(damagee);
        this.damage = damage;
    }

    public double getDamage() { return damage; }
}
