// A plain stand-in of the Bukkit 1.7.2 server API, there so BeastMode can run here.
package org.bukkit.block;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;

/** One block of a world, read and written through the world's store. */
public class Block {
    private final World world;
    private final int x, y, z;

    public Block(World world, int x, int y, int z) {
        this.world = world;
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public World getWorld() { return world; }
    public int getX() { return x; }
    public int getY() { return y; }
    public int getZ() { return z; }
    public Location getLocation() { return new Location(world, x, y, z); }
    public Material getType() { return world.typeAt(x, y, z); }
    public int getTypeId() { return getType().getId(); }
    public byte getData() { return world.dataAt(x, y, z); }

    /** Keeps the data value, except that AIR has data 0. */
    public void setType(Material type) { world.setAt(x, y, z, type, type == Material.AIR ? 0 : getData()); }

    public boolean setTypeId(int id) {
        Material m = Material.getMaterial(id);
        if (m == null) {
            return false;
        }
        setType(m);
        return true;
    }

    public void setData(byte data) { world.setAt(x, y, z, getType(), data); }

    /** A Sign for SIGN_POST and WALL_SIGN, a Chest for CHEST, else a plain BlockState. */
    public BlockState getState() {
        Material t = getType();
        if (t == Material.SIGN_POST || t == Material.WALL_SIGN) {
            return new Sign(this);
        }
        if (t == Material.CHEST) {
            return new Chest(this);
        }
        return new BlockState(this);
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof Block)) {
            return false;
        }
        Block b = (Block) o;
        return b.world == world && b.x == x && b.y == y && b.z == z;
    }

    @Override
    public int hashCode() { return ((x * 31 + y) * 31 + z) * 31 + world.getName().hashCode(); }
}
