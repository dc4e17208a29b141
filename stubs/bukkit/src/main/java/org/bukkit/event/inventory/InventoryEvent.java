// A plain stand-in of the Bukkit 1.7.2 server API, there so BeastMode can run here.
package org.bukkit.event.inventory;

import org.bukkit.event.Event;
import org.bukkit.inventory.Inventory;

public abstract class InventoryEvent extends Event {
    protected final Inventory inventory;

    protected InventoryEvent(Inventory inventory) { this.inventory = inventory; }

    /** The open (top) inventory. */
    public Inventory getInventory() { return inventory; }
}
