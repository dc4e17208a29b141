// A plain stand-in of the Bukkit 1.7.2 server API, there so BeastMode can run here.
package org.bukkit;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/** The materials the stand-in knows, with their numeric ids and how many fit in one stack. */
public enum Material {
    AIR(0), STONE(1), GRASS(2), DIRT(3), COBBLESTONE(4), WOOD(5), SAND(12), GLASS(20), WOOL(35),
    TNT(46), CHEST(54), SIGN_POST(63), WALL_SIGN(68), DIAMOND(264), IRON_SWORD(267, 1),
    DIAMOND_SWORD(276, 1), STICK(280), BREAD(297), GOLD_NUGGET(371);

    private static final Map<Integer, Material> BY_ID = new HashMap<Integer, Material>();
    static {
        for (Material m : values()) {
            BY_ID.put(m.id, m);
        }
    }
    private final int id;
    private final int maxStack;

    Material(int id) {
        this(id, 64);
    }

    Material(int id, int maxStack) {
        this.id = id;
        this.maxStack = maxStack;
    }

    public int getId() { return id; }
    public int getMaxStackSize() { return maxStack; }

    /** The material with that id, or null. */
    public static Material getMaterial(int id) { return BY_ID.get(id); }

    /** The material with that name (any case), or null. */
    public static Material getMaterial(String name) {
        try {
            return valueOf(name.toUpperCase(Locale.ROOT));
        } catch (IllegalArgumentException e) {
            return null;
        }
    }
}
