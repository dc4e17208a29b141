// A plain stand-in of the Bukkit 1.7.2 server API, there so BeastMode can run here.
package org.bukkit.potion;

/** A kind of potion effect. */
public final class PotionEffectType {
    private final String name;

    private PotionEffectType(String name) { this.name = name; }
}
