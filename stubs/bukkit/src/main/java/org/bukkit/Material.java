// A plain stand-in of the Bukkit 1.7.2 server API, there so BeastMode can run here.
package org.bukkit;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/** The materials the stand-in knows, with their numeric ids and how many fit in one stack. */
public enum Material {
    AIR(0), STONE(1), GRASS(2), DIRT(3), COBBLESTONE(4), WOOD(5), BEDROCK(7), SAND(12), GRAVEL(13),
    LOG(17), GLASS(20), WOOL(35), GOLD_BLOCK(41), IRON_BLOCK(42), TNT(46), OBSIDIAN(49), CHEST(54),
    DIAMOND_BLOCK(57), WORKBENCH(58), SIGN_POST(63), WALL_SIGN(68), GLOWSTONE(89),
    APPLE(260), BOW(261, 1), ARROW(262), COAL(263), DIAMOND(264), IRON_INGOT(265), GOLD_INGOT(266),
    IRON_SWORD(267, 1), WOOD_SWORD(268, 1), STONE_SWORD(272, 1), DIAMOND_SWORD(276, 1), STICK(280),
    GOLD_SWORD(283, 1), BREAD(297), IRON_HELMET(306, 1), IRON_CHESTPLATE(307, 1),
    IRON_LEGGINGS(308, 1), IRON_BOOTS(309, 1), SIGN(323, 16), SNOW_BALL(332, 16), EGG(344, 16),
    COOKED_BEEF(364), ENDER_PEARL(368, 16), GOLD_NUGGET(371), EMERALD(388);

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
