// A plain stand-in of the Bukkit 1.7.2 server API, there so BeastMode can run here.
package org.bukkit.entity;

import org.bukkit.Location;
import org.bukkit.Server;
import org.bukkit.inventory.ItemStack;

/** A stack lying in a world. */
public class Item extends Entity {
    private volatile ItemStack stack;

    public Item(Server server, Location location, ItemStack stack) {
        super(server, location);
        this.stack = stack;
    }

    /** The stack itself, not a copy. */
    public ItemStack getItemStack() { return stack; }
    public void setItemStack(ItemStack stack) { this.stack = stack; }
}
