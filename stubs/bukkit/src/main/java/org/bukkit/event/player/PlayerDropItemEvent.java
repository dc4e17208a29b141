// A plain stand-in of the Bukkit 1.7.2 server API, there so BeastMode can run here.
package org.bukkit.event.player;

import org.bukkit.entity.Item;
import org.bukkit.entity.Player;

/** Fired with the item already lying in the world; a cancel puts it back in the inventory. */
public class PlayerDropItemEvent extends PlayerEvent {
    private final Item drop;
    private boolean cancelled;

    public boolean isCancelled() { return cancelled; }

    public PlayerDropItemEvent(Player player, Item drop) {
        super(player);
        this.drop = drop;
    }

    public Item getItemDrop() { return drop; }
}
