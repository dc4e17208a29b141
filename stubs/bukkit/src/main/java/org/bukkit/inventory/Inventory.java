// A plain stand-in of the Bukkit 1.7.2 server API, there so BeastMode can run here.
package org.bukkit.inventory;

import java.util.HashMap;

/**
 * A row of slots. An empty slot holds null. addItem stores copies, first topping up similar
 * stacks to their stack size, then filling empty slots; it returns what did not fit, keyed by
 * argument index. getItem and getContents hand out the very stacks in the slots.
 */
public class Inventory {
    private final String title;
    protected final ItemStack[] slots;

    public Inventory(int size, String title) {
        this.title = title;
        this.slots = new ItemStack[size];
    }

    public int getSize() { return slots.length; }
    public String getName() { return title; }
    public String getTitle() { return title; }
    public synchronized ItemStack getItem(int index) { return slots[index]; }
    public synchronized void setItem(int index, ItemStack item) { slots[index] = item; }
    public synchronized ItemStack[] getContents() { return slots.clone(); }

    public synchronized void setContents(ItemStack[] items) {
        if (items.length > slots.length) {
            throw new IllegalArgumentException("Invalid inventory size; expected " + slots.length + " or less");
        }
        for (int i = 0; i < slots.length; i++) {
            slots[i] = i < items.length && items[i] != null ? items[i].clone() : null;
        }
    }

    public synchronized HashMap<Integer, ItemStack> addItem(ItemStack... items) {
        HashMap<Integer, ItemStack> left = new HashMap<Integer, ItemStack>();
        for (int i = 0; i < items.length; i++) {
            ItemStack item = items[i];
            if (item == null) {
                throw new IllegalArgumentException("Item cannot be null");
            }
            int rest = item.getAmount();
            int max = item.getMaxStackSize();
            for (int s = 0; s < slots.length && rest > 0; s++) {
                ItemStack here = slots[s];
                if (here != null && here.isSimilar(item) && here.getAmount() < max) {
                    int n = Math.min(rest, max - here.getAmount());
                    here.setAmount(here.getAmount() + n);
                    rest -= n;
                }
            }
            for (int s = 0; s < slots.length && rest > 0; s++) {
                if (slots[s] == null) {
                    ItemStack copy = item.clone();
                    copy.setAmount(Math.min(rest, max));
                    slots[s] = copy;
                    rest -= copy.getAmount();
                }
            }
            if (rest > 0) {
                ItemStack copy = item.clone();
                copy.setAmount(rest);
                left.put(i, copy);
            }
        }
        return left;
    }

    /** Takes each stack's amount from the similar stacks, slot by slot; returns what was missing. */
    public synchronized HashMap<Integer, ItemStack> removeItem(ItemStack... items) {
        HashMap<Integer, ItemStack> left = new HashMap<Integer, ItemStack>();
        for (int i = 0; i < items.length; i++) {
            ItemStack item = items[i];
            if (item == null) {
                throw new IllegalArgumentException("Item cannot be null");
            }
            int rest = item.getAmount();
            for (int s = 0; s < slots.length && rest > 0; s++) {
                ItemStack here = slots[s];
                if (here != null && here.isSimilar(item)) {
                    int n = Math.min(rest, here.getAmount());
                    rest -= n;
                    if (n == here.getAmount()) {
                        slots[s] = null;
                    } else {
                        here.setAmount(here.getAmount() - n);
                    }
                }
            }
            if (rest > 0) {
                ItemStack copy = item.clone();
                copy.setAmount(rest);
                left.put(i, copy);
            }
        }
        return left;
    }

    /** True when the similar stacks hold at least that many items together. */
    public synchronized boolean containsAtLeast(ItemStack item, int amount) {
        if (item == null) {
            return false;
        }
        if (amount <= 0) {
            return true;
        }
        int have = 0;
        for (ItemStack here : slots) {
            if (here != null && here.isSimilar(item)) {
                have += here.getAmount();
            }
        }
        return have >= amount;
    }

    /** Empties every slot holding a stack equal to this one (amount included). */
    public synchronized void remove(ItemStack item) {
        for (int s = 0; s < slots.length; s++) {
            if (slots[s] != null && slots[s].equals(item)) {
                slots[s] = null;
            }
        }
    }

    public synchronized int firstEmpty() {
        for (int s = 0; s < slots.length; s++) {
            if (slots[s] == null) {
                return s;
            }
        }
        return -1;
    }

    public synchronized void clear() {
        for (int s = 0; s < slots.length; s++) {
            slots[s] = null;
        }
    }
}
