// A plain stand-in of the Bukkit 1.7.2 server API, there so BeastMode can run here.
package org.bukkit.event.inventory;

import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;

public class InventoryCloseEvent extends InventoryEvent {
    private final Player player;

    public InventoryCloseEvent(Player player, Inventory inventory) {
        super(inventory);
        this.player = player;
    }

    public Player getPlayer() { return player; }
}
