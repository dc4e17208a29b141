// A plain stand-in of the Bukkit 1.7.2 server API, there so BeastMode can run here.
package org.bukkit;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import org.bukkit.block.Block;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Item;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;

/** An in-memory world: every block is AIR until set; items dropped here lie until picked up or removed. */
public class World {
    private static final class Cell {
        volatile Material type = Material.AIR;
        volatile byte data;
        volatile String[] lines;
        volatile Inventory chest;
    }

    private final String name;
    private volatile Server server;
    private final Map<String, Cell> cells = new ConcurrentHashMap<String, Cell>();
    private final List<Entity> entities = new CopyOnWriteArrayList<Entity>();
    private volatile long time;

    public World(Server server, String name) {
        this.server = server;
        this.name = name;
    }

    public String getName() { return name; }
    /** The stand-in's time stands still until set. */
    public long getTime() { return time; }
    public void setTime(long time) { this.time = time; }
    public Block getBlockAt(int x, int y, int z) { return new Block(this, x, y, z); }
    public Block getBlockAt(Location loc) { return getBlockAt(loc.getBlockX(), loc.getBlockY(), loc.getBlockZ()); }

    /** The online players standing in this world. */
    public List<Player> getPlayers() {
        List<Player> list = new ArrayList<Player>();
        for (Player p : server.getOnlinePlayers()) {
            if (p.getWorld() == this) {
                list.add(p);
            }
        }
        return list;
    }

    /** The items and chickens in this world (players are not listed). */
    public List<Entity> getEntities() { return new ArrayList<Entity>(entities); }

    /** Leaves a copy of the stack lying at that spot. */
    public Item dropItemNaturally(Location loc, ItemStack item) {
        Item drop = new Item(server, loc.clone(), item.clone());
        addEntity(drop);
        return drop;
    }

    // Stand-in only: the block store behind Block, and the entity list.

    private static String key(int x, int y, int z) { return x + "," + y + "," + z; }

    public Material typeAt(int x, int y, int z) {
        Cell c = cells.get(key(x, y, z));
        return c == null ? Material.AIR : c.type;
    }

    public byte dataAt(int x, int y, int z) {
        Cell c = cells.get(key(x, y, z));
        return c == null ? 0 : c.data;
    }

    public synchronized void setAt(int x, int y, int z, Material type, byte data) {
        String k = key(x, y, z);
        if (type == Material.AIR && data == 0) {
            cells.remove(k);
            return;
        }
        Cell c = cells.get(k);
        if (c == null) {
            c = new Cell();
            cells.put(k, c);
        }
        if (type != Material.SIGN_POST && type != Material.WALL_SIGN) {
            c.lines = null;
        }
        if (type != Material.CHEST) {
            c.chest = null;
        }
        c.type = type;
        c.data = data;
    }

    /** The four lines of the sign at that block (the live array). */
    public synchronized String[] linesAt(int x, int y, int z) {
        Cell c = cells.get(key(x, y, z));
        if (c == null) {
            return new String[] {"", "", "", ""};
        }
        if (c.lines == null) {
            c.lines = new String[] {"", "", "", ""};
        }
        return c.lines;
    }

    /** The 27-slot inventory of the chest at that block. */
    public synchronized Inventory chestAt(int x, int y, int z) {
        Cell c = cells.get(key(x, y, z));
        if (c == null) {
            return new Inventory(27, "Chest");
        }
        if (c.chest == null) {
            c.chest = new Inventory(27, "Chest");
        }
        return c.chest;
    }

    public void addEntity(Entity e) { entities.add(e); }
    public void removeEntity(Entity e) { entities.remove(e); }
    public void setServer(Server server) { this.server = server; }
}
