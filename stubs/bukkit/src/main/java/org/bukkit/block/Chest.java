// A plain stand-in of the Bukkit 1.7.2 server API, there so BeastMode can run here.
package org.bukkit.block;

import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryHolder;

/** A chest, whose 27-slot inventory the world keeps. */
public class Chest extends BlockState implements InventoryHolder {
    public Chest(Block block) { super(block); }
    public Inventory getInventory() { return block.getWorld().chestAt(block.getX(), block.getY(), block.getZ()); }
}
