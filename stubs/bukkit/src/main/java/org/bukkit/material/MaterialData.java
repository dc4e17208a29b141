// A plain stand-in of the Bukkit 1.7.2 server API, there so BeastMode can run here.
package org.bukkit.material;

import org.bukkit.Material;

/** A material with its data value. Equal when both match. */
public class MaterialData {
    private final int type;
    private byte data;

    public MaterialData(Material type, byte data) { this(type.getId(), data); }

    public MaterialData(int type, byte data) {
        this.type = type;
        this.data = data;
    }

    public Material getItemType() { return Material.getMaterial(type); }
    public byte getData() { return data; }

    @Override
    public boolean equals(Object o) {
        return o instanceof MaterialData && ((MaterialData) o).type == type && ((MaterialData) o).data == data;
    }

    @Override
    public int hashCode() { return type * 256 + data; }
}
