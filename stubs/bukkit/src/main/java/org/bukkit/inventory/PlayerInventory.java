// A plain stand-in of the Bukkit 1.7.2 server API, there so BeastMode can run here.
package org.bukkit.inventory;

import org.bukkit.Material;

/**
 * A player's 36 slots (0-8 the hotbar), four armour slots (boots, leggings, chestplate, helmet)
 * and the held slot. clear() empties the 36 slots only.
 */
public class PlayerInventory extends Inventory {
    private final ItemStack[] armor = new ItemStack[4];
    private volatile int held;

    public PlayerInventory() { super(36, "Inventory"); }
    public synchronized ItemStack[] getArmorContents() { return armor.clone(); }

    /** null empties the armour slots. */
    public synchronized void setArmorContents(ItemStack[] items) {
        if (items != null && items.length > 4) {
            throw new IllegalArgumentException("Invalid armor size; expected 4 or less");
        }
        for (int i = 0; i < 4; i++) {
            armor[i] = items != null && i < items.length && items[i] != null ? items[i].clone() : null;
        }
    }

    /** The stack in the held slot, or AIR with amount 0 when that slot is empty. */
    public synchronized ItemStack getItemInHand() {
        ItemStack s = getItem(held);
        return s != null ? s : new ItemStack(Material.AIR, 0);
    }

    /** The stand-in lets a player hold any of the 36 slots. */
    public void setHeldItemSlot(int slot) {
        if (slot < 0 || slot >= 36) {
            throw new IllegalArgumentException("Slot is not between 0 and 35");
        }
        held = slot;
    }
}
