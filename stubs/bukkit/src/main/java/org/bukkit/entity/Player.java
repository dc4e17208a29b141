// A plain stand-in of the Bukkit 1.7.2 server API, there so BeastMode can run here.
package org.bukkit.entity;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import org.bukkit.GameMode;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Server;
import org.bukkit.WeatherType;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.command.CommandSender;
import org.bukkit.event.inventory.InventoryCloseEvent;
import org.bukkit.event.player.PlayerTeleportEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryHolder;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.PlayerInventory;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;
import org.bukkit.scoreboard.Scoreboard;

/**
 * An online player. Every player the stand-in makes is a CraftPlayer. Messages it receives are
 * printed as "[NAME] text". At 0 health it dies: "NAME died" is broadcast and it respawns at
 * 0.5 64 0.5 in "world" with 20 health and 20 food, keeping its inventory.
 */
public abstract class Player extends LivingEntity implements CommandSender, InventoryHolder {
    private final String name;
    private final PlayerInventory inventory = new PlayerInventory();
    private final Set<String> permissions = ConcurrentHashMap.newKeySet();
    private final Map<PotionEffectType, PotionEffect> effects =
            Collections.synchronizedMap(new LinkedHashMap<PotionEffectType, PotionEffect>());
    private volatile boolean op;
    private volatile int foodLevel = 20;
    private volatile int level;
    private volatile int totalExperience;
    private volatile int fireTicks;
    private volatile float exp;
    private volatile float fallDistance;
    private volatile GameMode gameMode = GameMode.SURVIVAL;
    private volatile boolean flying;
    private volatile WeatherType playerWeather;
    private volatile long playerTime;
    private volatile boolean playerTimeRelative = true;
    private volatile Scoreboard scoreboard;
    private volatile Inventory open;
    private volatile Block look;

    protected Player(Server server, String name, Location location) {
        super(server, location, 20);
        this.name = name;
        this.scoreboard = server.getScoreboardManager().getMainScoreboard();
    }

    public String getName() { return name; }

    /** Printed as "[NAME] text", one line for each line of the message. */
    public void sendMessage(String message) {
        for (String line : String.valueOf(message).split("\n", -1)) {
            server.print("[" + name + "] " + line);
        }
    }

    /** An op has every permission; anyone else only those granted. */
    public boolean hasPermission(String node) { return op || permissions.contains(node.toLowerCase(Locale.ROOT)); }
    public void setOp(boolean value) { op = value; }

    /** Types a line: a command when it starts with "/", else chat. */
    public void chat(String message) { server.chat(this, message); }

    /** Fires PlayerTeleportEvent; the player stays put when it is cancelled. */
    public boolean teleport(Location to) {
        PlayerTeleportEvent event = new PlayerTeleportEvent(this, to.clone());
        server.getPluginManager().callEvent(event);
        if (event.isCancelled()) {
            return false;
        }
        moveTo(event.getTo());
        return true;
    }

    @Override
    protected void die() {
        server.broadcastMessage(name + " died");
        moveTo(new Location(server.getWorld("world"), 0.5, 64, 0.5));
        setHealth(getMaxHealth());
        foodLevel = 20;
        fireTicks = 0;
        fallDistance = 0;
    }

    public PlayerInventory getInventory() { return inventory; }
    public ItemStack getItemInHand() { return inventory.getItemInHand(); }

    /** Shows that inventory, closing (with InventoryCloseEvent) the one open before. */
    public void openInventory(Inventory inv) {
        if (open != null) {
            closeInventory();
        }
        open = inv;
    }

    /** Fires InventoryCloseEvent for the open inventory, if any; nothing is open after it. */
    public void closeInventory() {
        Inventory was = open;
        open = null;
        if (was != null) {
            server.getPluginManager().callEvent(new InventoryCloseEvent(this, was));
        }
    }

    public void updateInventory() { }
    public int getFoodLevel() { return foodLevel; }
    public void setFoodLevel(int value) { foodLevel = value; }
    public void setExp(float value) { exp = value; }
    public int getLevel() { return level; }
    public void setLevel(int value) { level = value; }
    public int getTotalExperience() { return totalExperience; }
    public void setTotalExperience(int value) { totalExperience = value; }

    /** Adds to the total; a positive amount fills the bar and raises the level as it fills. */
    public synchronized void giveExp(int amount) {
        totalExperience = Math.max(0, totalExperience + amount);
        float e = exp + (float) amount / expToLevel(level);
        while (e >= 1) {
            e = (e - 1) * expToLevel(level);
            level++;
            e /= expToLevel(level);
        }
        exp = Math.max(0, e);
    }

    private static int expToLevel(int level) {
        return level >= 30 ? 62 + (level - 30) * 7 : level >= 15 ? 17 + (level - 15) * 3 : 17;
    }

    public GameMode getGameMode() { return gameMode; }
    public void setGameMode(GameMode mode) { gameMode = mode; }
    public int getFireTicks() { return fireTicks; }
    public void setFireTicks(int ticks) { fireTicks = ticks; }
    public float getFallDistance() { return fallDistance; }
    public void setFallDistance(float distance) { fallDistance = distance; }
    public boolean isFlying() { return flying; }
    public void setFlying(boolean value) { flying = value; }

    /** null while the player sees the world's weather. */
    public WeatherType getPlayerWeather() { return playerWeather; }
    public void setPlayerWeather(WeatherType type) { playerWeather = type; }

    /** Relative: the world's time plus the offset; else the offset alone. */
    public long getPlayerTime() { return playerTimeRelative ? getWorld().getTime() + playerTime : playerTime; }
    public long getPlayerTimeOffset() { return playerTime; }
    public boolean isPlayerTimeRelative() { return playerTimeRelative; }

    public void setPlayerTime(long time, boolean relative) {
        playerTime = time;
        playerTimeRelative = relative;
    }

    public void resetPlayerTime() { setPlayerTime(0, true); }
    public Scoreboard getScoreboard() { return scoreboard; }

    public void setScoreboard(Scoreboard board) {
        if (board == null) {
            throw new IllegalArgumentException("Scoreboard cannot be null");
        }
        scoreboard = board;
    }

    public Collection<PotionEffect> getActivePotionEffects() {
        synchronized (effects) {
            return new ArrayList<PotionEffect>(effects.values());
        }
    }


    public boolean addPotionEffect(PotionEffect effect) {
        effects.put(effect.getType(), effect);
        return true;
    }

    public boolean addPotionEffects(Collection<PotionEffect> list) {
        for (PotionEffect e : list) {
            addPotionEffect(e);
        }
        return true;
    }

    public void removePotionEffect(PotionEffectType type) { effects.remove(type); }

    /**
     * The first block along the line from the eyes (1.62 above the feet) to the block set by
     * lookAt (straight ahead along +z when none is set) that is not transparent, or that block
     * itself; an AIR block when nothing is met within maxDistance. null means only AIR is
     * transparent.
     */
    public Block getTargetBlock(Set<Byte> transparent, int maxDistance) {
        Location eye = getLocation().add(0, 1.62, 0);
        World w = eye.getWorld();
        Block target = look;
        double dx = 0, dy = 0, dz = 1;
        if (target != null) {
            dx = target.getX() + 0.5 - eye.getX();
            dy = target.getY() + 0.5 - eye.getY();
            dz = target.getZ() + 0.5 - eye.getZ();
            double len = Math.sqrt(dx * dx + dy * dy + dz * dz);
            if (len < 1e-9) {
                return target;
            }
            dx /= len;
            dy /= len;
            dz /= len;
        }
        for (double t = 0; t <= maxDistance; t += 0.05) {
            Block b = w.getBlockAt((int) Math.floor(eye.getX() + dx * t), (int) Math.floor(eye.getY() + dy * t),
                    (int) Math.floor(eye.getZ() + dz * t));
            Material m = b.getType();
            boolean see = transparent == null ? m == Material.AIR : transparent.contains((byte) m.getId());
            if (!see || b.equals(target)) {
                return b;
            }
        }
        return w.getBlockAt((int) Math.floor(eye.getX() + dx * maxDistance),
                (int) Math.floor(eye.getY() + dy * maxDistance), (int) Math.floor(eye.getZ() + dz * maxDistance));
    }

    // Stand-in only.

    /** Grants one permission node. */
    public void addPermission(String node) { permissions.add(node.toLowerCase(Locale.ROOT)); }

    /** From now on the player looks at this block (see getTargetBlock). */
    public void lookAt(Block block) { look = block; }

    /** The inventory the player has open, or null. */
    public Inventory openedInventory() { return open; }
}
