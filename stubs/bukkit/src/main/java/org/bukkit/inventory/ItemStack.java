// A plain stand-in of the Bukkit 1.7.2 server API, there so BeastMode can run here.
package org.bukkit.inventory;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import org.bukkit.Material;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.material.MaterialData;

/**
 * A stack: type, amount, durability (which getData() reads as a MaterialData until setData
 * sets one) and meta. Two stacks are similar when type, durability and meta match; equal when the
 * amount does too.
 */
public class ItemStack implements Cloneable {
    /** The tag a serialized stack carries in a config file. */
    public static final String SERIAL_TAG = "org.bukkit.inventory.ItemStack";
    private Material type;
    private int amount;
    private short durability;
    private MaterialData data;
    private ItemMeta meta;

    public ItemStack(Material type, int amount) { this(type, amount, (short) 0); }
    public ItemStack(Material type, int amount, short damage) { this(type, amount, damage, null); }

    /** A non-null data value replaces the damage. */
    public ItemStack(Material type, int amount, short damage, Byte data) {
        if (type == null) {
            throw new IllegalArgumentException("Material cannot be null");
        }
        this.type = type;
        this.amount = amount;
        this.durability = data != null ? data : damage;
    }

    public ItemStack(int type, int amount) { this(type, amount, (short) 0); }
    public ItemStack(int type, int amount, short damage) { this(type, amount, damage, null); }
    /**
     * An id that Material does not know throws here, while Bukkit 1.7.2 keeps any raw type id.
     */
    public ItemStack(int type, int amount, short damage, Byte data) { this(material(type), amount, damage, data); }

    public ItemStack(ItemStack other) {
        this(other.type, other.amount, other.durability);
        data = other.data;
        meta = other.meta == null ? null : other.meta.clone();
    }

    private static Material material(int id) {
        Material m = Material.getMaterial(id);
        if (m == null) {
            throw new IllegalArgumentException("The stand-in knows no material with id " + id);
        }
        return m;
    }

    public Material getType() { return type; }
    public int getTypeId() { return type.getId(); }
    public int getAmount() { return amount; }
    public void setAmount(int amount) { this.amount = amount; }
    public short getDurability() { return durability; }
    /**
     * Builds a fresh plain MaterialData on each call, while Bukkit caches the value and uses the
     * material's own data class.
     */
    public MaterialData getData() { return data != null ? data : new MaterialData(type, (byte) durability); }
    /** As in Bukkit, the durability stays as it was. */
    public void setData(MaterialData data) { this.data = data; }
    public int getMaxStackSize() { return type.getMaxStackSize(); }

    /** A copy of the meta (an empty one when there is none); null for AIR. */
    public ItemMeta getItemMeta() {
        if (type == Material.AIR) {
            return null;
        }
        return meta == null ? new ItemMeta() : meta.clone();
    }

    /**
     * Always returns true here, while Bukkit returns false when the meta does not suit the item's
     * type.
     */
    public boolean setItemMeta(ItemMeta itemMeta) {
        meta = itemMeta == null || itemMeta.isEmpty() ? null : itemMeta.clone();
        return true;
    }

    public boolean isSimilar(ItemStack o) {
        return o != null && o.type == type && o.durability == durability && Objects.equals(o.meta, meta);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof ItemStack && isSimilar((ItemStack) o) && ((ItemStack) o).amount == amount;
    }

    @Override
    public int hashCode() { return Objects.hash(type, amount, durability, meta); }
    @Override
    public ItemStack clone() { return new ItemStack(this); }

    @Override
    public String toString() {
        return "ItemStack{" + type + (durability != 0 ? ":" + durability : "") + " x " + amount
                + (meta == null ? "" : ", name=" + meta.getDisplayName() + ", lore=" + meta.getLore()) + "}";
    }

    /** The form a config file keeps: type, damage, amount, display name and lore. */
    public Map<String, Object> serialize() {
        Map<String, Object> m = new LinkedHashMap<String, Object>();
        m.put("==", SERIAL_TAG);
        m.put("type", type.name());
        if (durability != 0) {
            m.put("damage", (int) durability);
        }
        if (amount != 1) {
            m.put("amount", amount);
        }
        if (meta != null) {
            Map<String, Object> mm = new LinkedHashMap<String, Object>();
            mm.put("==", "ItemMeta");
            mm.put("meta-type", "UNSPECIFIC");
            if (meta.hasDisplayName()) {
                mm.put("display-name", meta.getDisplayName());
            }
            if (meta.hasLore()) {
                mm.put("lore", meta.getLore());
            }
            m.put("meta", mm);
        }
        return m;
    }

    public static ItemStack deserialize(Map<?, ?> m) {
        Object t = m.get("type");
        Material type = t instanceof Number ? material(((Number) t).intValue()) : Material.getMaterial(String.valueOf(t));
        if (type == null) {
            throw new IllegalArgumentException("Unknown material " + t);
        }
        int amount = m.get("amount") instanceof Number ? ((Number) m.get("amount")).intValue() : 1;
        short damage = m.get("damage") instanceof Number ? ((Number) m.get("damage")).shortValue() : 0;
        ItemStack s = new ItemStack(type, amount, damage);
        // Reads meta from a plain map, while Bukkit only takes a value the configuration layer has
        // already built into an ItemMeta.
        if (m.get("meta") instanceof Map) {
            Map<?, ?> mm = (Map<?, ?>) m.get("meta");
            ItemMeta meta = new ItemMeta();
            if (mm.get("display-name") != null) {
                meta.setDisplayName(String.valueOf(mm.get("display-name")));
            }
            if (mm.get("lore") instanceof List) {
                List<String> lore = new ArrayList<String>();
                for (Object line : (List<?>) mm.get("lore")) {
                    lore.add(String.valueOf(line));
                }
                meta.setLore(lore);
            }
            s.setItemMeta(meta);
        }
        return s;
    }
}
