// A plain stand-in of the Bukkit 1.7.2 server API, there so BeastMode can run here.
package org.bukkit.event.inventory;

import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;

/**
 * A click on a raw slot of the open view: slots below the open inventory's size are its own,
 * the next 27 are the player's slots 9-35 and the last 9 the hotbar 0-8. getCurrentItem() is the
 * very stack in that slot (null when empty).
 */
public class InventoryClickEvent extends InventoryEvent {
    private final Player who;
    private final int rawSlot;
    private final ItemStack current;
    private final boolean shift;
    private final boolean right;
    private boolean cancelled;

    public boolean isCancelled() { return cancelled; }
    public void setCancelled(boolean cancel) { cancelled = cancel; }

    public InventoryClickEvent(Player who, Inventory top, int rawSlot, ItemStack current, boolean right, boolean shift) {
        super(top);
        this.who = who;
        this.rawSlot = rawSlot;
        this.current = current;
        this.right = right;
        this.shift = shift;
    }

    public Player getWhoClicked() { return who; }
    public int getRawSlot() { return rawSlot; }
    public ItemStack getCurrentItem() { return current; }
    public boolean isShiftClick() { return shift; }
    public boolean isRightClick() { return right; }
    public boolean isLeftClick() { return !right; }
}
