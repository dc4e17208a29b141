// A plain stand-in of the Bukkit 1.7.2 server API, there so BeastMode can run here.
package org.bukkit.standin;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Server;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.block.BlockState;
import org.bukkit.block.Chest;
import org.bukkit.block.Sign;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Item;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Player;
import org.bukkit.event.block.Action;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.block.BlockPlaceEvent;
import org.bukkit.event.block.SignChangeEvent;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.player.PlayerDropItemEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

/**
 * The console's actions, one to a line, shared by the console and the test API:
 * <pre>
 * join NAME [op]                      NAME logs in at 0.5 64 0.5 in "world"; op: every permission
 * perm NAME NODE                      grants NAME one permission
 * NAME /LABEL ARGS...                 NAME types a command
 * console /LABEL ARGS...              the console types a command
 * NAME chat TEXT                      AsyncPlayerChatEvent; unless cancelled each recipient gets "&lt;NAME&gt; TEXT"
 * NAME tp X Y Z [WORLD]               teleport (PlayerTeleportEvent)
 * NAME look X Y Z                     NAME now looks at that block (getTargetBlock)
 * set X Y Z MATERIAL [DATA] [WORLD]   the world holds that block; no event
 * NAME place X Y Z MATERIAL [DATA]    BlockPlaceEvent; the block stays unless cancelled
 * NAME break X Y Z                    BlockBreakEvent; the block becomes AIR unless cancelled
 * NAME sign X Y Z L1|L2|L3|L4         a sign post goes up there; SignChangeEvent; the sign keeps the event's lines
 * NAME rightclick X Y Z               PlayerInteractEvent RIGHT_CLICK_BLOCK on that block
 * NAME give MATERIAL AMOUNT [DATA]    items into NAME's inventory
 * NAME hold SLOT                      NAME holds the stack in that inventory slot
 * NAME put SLOT MATERIAL AMOUNT [DATA]   drags a new stack into SLOT of the open inventory (InventoryClickEvent; it lands unless cancelled)
 * NAME click SLOT [left|right|shift-left|shift-right]   InventoryClickEvent on that raw slot of the open inventory
 * NAME close                          InventoryCloseEvent; nothing is open after it
 * NAME damage AMOUNT                  EntityDamageEvent; unless cancelled health drops; at 0 NAME dies and respawns
 * NAME hit TARGET AMOUNT              EntityDamageByEntityEvent from NAME on a player or a chicken
 * chicken ID on NAME                  a chicken ID appears, riding on NAME
 * NAME drop SLOT                      PlayerDropItemEvent for the stack in that slot; unless cancelled it lies in the world
 * NAME pickup                         every item lying in NAME's world goes into NAME's inventory
 * NAME quit                           PlayerQuitEvent; NAME leaves the server
 * tick N                              runs N server ticks
 * sleep SECONDS                       waits in real time
 * show NAME | show X Y Z [WORLD] | show drops
 * stop                                disables the plug-in
 * </pre>
 * Blank lines and lines starting with # are skipped. A line that cannot run prints one
 * "[error] ..." line.
 */
final class Actions {
    private static final class Bad extends RuntimeException {
        Bad(String message) {
            super(message);
        }
    }

    private final StandIn si;

    Actions(StandIn si) {
        this.si = si;
    }

    /** Runs one line; false after "stop". */
    boolean run(String line) {
        String l = line.trim();
        if (l.isEmpty() || l.startsWith("#")) {
            return true;
        }
        try {
            if (!si.isRunning()) {
                throw new Bad("the server has stopped");
            }
            return perform(si.server(), l, l.split("\\s+"));
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            si.emit("[error] interrupted in \"" + l + "\"");
        } catch (RuntimeException e) {
            String why = e instanceof Bad || e.getMessage() != null ? e.getMessage() : e.toString();
            si.emit("[error] " + why + " in \"" + l + "\"");
        }
        return true;
    }

    private boolean perform(Server s, String l, String[] t) throws InterruptedException {
        switch (t[0]) {
        case "join":
            count(t, 2, 3, "join NAME [op]");
            if (t.length == 3 && !t[2].equals("op")) {
                throw new Bad("usage: join NAME [op]");
            }
            if (s.getPlayer(t[1]) != null) {
                throw new Bad(t[1] + " is already online");
            }
            s.join(t[1]).setOp(t.length == 3);
            return true;
        case "perm":
            count(t, 3, 3, "perm NAME NODE");
            player(s, t[1]).addPermission(t[2]);
            return true;
        case "console":
            if (t.length < 2 || !t[1].startsWith("/")) {
                throw new Bad("usage: console /LABEL ARGS...");
            }
            s.dispatchCommand(s.getConsoleSender(), rest(l, 1).substring(1));
            return true;
        case "set": {
            count(t, 5, 7, "set X Y Z MATERIAL [DATA] [WORLD]");
            boolean data = t.length == 7 || t.length == 6 && t[5].matches("-?\\d+");
            World w = s.createWorld(t.length == 7 ? t[6] : t.length == 6 && !data ? t[5] : "world");
            Block b = block(w, t, 1);
            b.setType(material(t[4]));
            b.setData(data ? (byte) integer(t[5]) : 0);
            return true;
        }
        case "chicken":
            count(t, 4, 4, "chicken ID on NAME");
            if (!t[2].equals("on")) {
                throw new Bad("usage: chicken ID on NAME");
            }
            if (s.getChicken(t[1]) != null) {
                throw new Bad("chicken " + t[1] + " is already there");
            }
            s.spawnChicken(t[1], player(s, t[3]));
            return true;
        case "tick":
            count(t, 2, 2, "tick N");
            for (int n = integer(t[1]); n > 0; n--) {
                s.getScheduler().tick();
            }
            return true;
        case "sleep":
            count(t, 2, 2, "sleep SECONDS");
            Thread.sleep((long) (number(t[1]) * 1000));
            return true;
        case "show":
            show(s, t);
            return true;
        case "stop":
            count(t, 1, 1, "stop");
            si.stop();
            return false;
        default:
            playerAction(s, l, t);
            return true;
        }
    }

    private void playerAction(Server s, String l, String[] t) {
        Player p = s.getPlayer(t[0]);
        if (p == null) {
            throw new Bad(t.length > 1 ? "unknown player " + t[0] : "unknown action " + t[0]);
        }
        if (t.length < 2) {
            throw new Bad("no action for " + t[0]);
        }
        if (t[1].startsWith("/")) {
            p.chat(rest(l, 1));
            return;
        }
        World w = p.getWorld();
        switch (t[1]) {
        case "chat":
            if (t.length < 3) {
                throw new Bad("usage: NAME chat TEXT");
            }
            p.chat(rest(l, 2));
            return;
        case "tp":
            count(t, 5, 6, "NAME tp X Y Z [WORLD]");
            p.teleport(new Location(t.length == 6 ? s.createWorld(t[5]) : w, number(t[2]), number(t[3]), number(t[4])));
            return;
        case "look":
            count(t, 5, 5, "NAME look X Y Z");
            p.lookAt(block(w, t, 2));
            return;
        case "place": {
            count(t, 6, 7, "NAME place X Y Z MATERIAL [DATA]");
            Block b = block(w, t, 2);
            Material type = material(t[5]);
            Material oldType = b.getType();
            byte oldData = b.getData();
            b.setType(type);
            b.setData(t.length == 7 ? (byte) integer(t[6]) : 0);
            BlockPlaceEvent e = new BlockPlaceEvent(b, p);
            s.getPluginManager().callEvent(e);
            if (e.isCancelled()) {
                b.setType(oldType);
                b.setData(oldData);
            }
            return;
        }
        case "break": {
            count(t, 5, 5, "NAME break X Y Z");
            Block b = block(w, t, 2);
            BlockBreakEvent e = new BlockBreakEvent(b, p);
            s.getPluginManager().callEvent(e);
            if (!e.isCancelled()) {
                b.setType(Material.AIR);
            }
            return;
        }
        case "sign": {
            if (t.length < 5) {
                throw new Bad("usage: NAME sign X Y Z L1|L2|L3|L4");
            }
            Block b = block(w, t, 2);
            String[] given = t.length > 5 ? rest(l, 5).split("\\|", -1) : new String[0];
            if (given.length > 4) {
                throw new Bad("a sign has four lines");
            }
            String[] lines = {"", "", "", ""};
            System.arraycopy(given, 0, lines, 0, given.length);
            b.setType(Material.SIGN_POST);
            b.setData((byte) 0);
            Sign sign = (Sign) b.getState();
            for (int i = 0; i < 4; i++) {
                sign.setLine(i, "");
            }
            SignChangeEvent e = new SignChangeEvent(b, p, lines);
            s.getPluginManager().callEvent(e);
            if (!e.isCancelled()) {
                for (int i = 0; i < 4; i++) {
                    sign.setLine(i, e.getLine(i));
                }
            }
            return;
        }
        case "rightclick":
            count(t, 5, 5, "NAME rightclick X Y Z");
            s.getPluginManager().callEvent(new PlayerInteractEvent(p, Action.RIGHT_CLICK_BLOCK, block(w, t, 2)));
            return;
        case "give":
            count(t, 4, 5, "NAME give MATERIAL AMOUNT [DATA]");
            p.getInventory().addItem(stack(t, 2));
            return;
        case "hold":
            count(t, 3, 3, "NAME hold SLOT");
            p.getInventory().setHeldItemSlot(integer(t[2]));
            return;
        case "put":
            count(t, 5, 6, "NAME put SLOT MATERIAL AMOUNT [DATA]");
            click(s, p, integer(t[2]), "left", stack(t, 3));
            return;
        case "click":
            count(t, 3, 4, "NAME click SLOT [left|right|shift-left|shift-right]");
            click(s, p, integer(t[2]), t.length == 4 ? t[3] : "left", null);
            return;
        case "close":
            count(t, 2, 2, "NAME close");
            if (p.openedInventory() == null) {
                throw new Bad(p.getName() + " has no inventory open");
            }
            p.closeInventory();
            return;
        case "damage":
            count(t, 3, 3, "NAME damage AMOUNT");
            p.damage(number(t[2]));
            return;
        case "hit": {
            count(t, 4, 4, "NAME hit TARGET AMOUNT");
            LivingEntity target = s.getPlayer(t[2]);
            if (target == null) {
                target = s.getChicken(t[2]);
            }
            if (target == null) {
                throw new Bad("no player or chicken " + t[2]);
            }
            target.damage(number(t[3]), p);
            return;
        }
        case "drop": {
            count(t, 3, 3, "NAME drop SLOT");
            int slot = integer(t[2]);
            if (slot < 0 || slot >= 36) {
                throw new Bad("no slot " + slot);
            }
            ItemStack stack = p.getInventory().getItem(slot);
            if (stack == null) {
                throw new Bad("slot " + slot + " of " + p.getName() + " is empty");
            }
            p.getInventory().setItem(slot, null);
            Item item = new Item(s, p.getLocation(), stack);
            w.addEntity(item);
            PlayerDropItemEvent e = new PlayerDropItemEvent(p, item);
            s.getPluginManager().callEvent(e);
            if (e.isCancelled()) {
                item.remove();
                if (p.getInventory().getItem(slot) == null) {
                    p.getInventory().setItem(slot, stack);
                } else {
                    p.getInventory().addItem(stack);
                }
            }
            return;
        }
        case "pickup":
            count(t, 2, 2, "NAME pickup");
            for (Entity e : w.getEntities()) {
                if (e instanceof Item) {
                    Item item = (Item) e;
                    HashMap<Integer, ItemStack> left = p.getInventory().addItem(item.getItemStack());
                    if (left.isEmpty()) {
                        item.remove();
                    } else {
                        item.setItemStack(left.get(0));
                    }
                }
            }
            return;
        case "quit":
            count(t, 2, 2, "NAME quit");
            s.quit(p);
            return;
        default:
            throw new Bad("unknown action " + t[1]);
        }
    }

    /** A click on a raw slot of the view: the open inventory's slots, then the player's 9-35, then 0-8. */
    private void click(Server s, Player p, int raw, String how, ItemStack put) {
        Inventory top = p.openedInventory();
        if (top == null) {
            throw new Bad(p.getName() + " has no inventory open");
        }
        if (!how.matches("(shift-)?(left|right)")) {
            throw new Bad("a click is left, right, shift-left or shift-right");
        }
        if (raw < 0 || raw >= top.getSize() + 36) {
            throw new Bad("no slot " + raw + " in the open view");
        }
        Inventory inv = top;
        int slot = raw;
        if (raw >= top.getSize()) {
            inv = p.getInventory();
            int r = raw - top.getSize();
            slot = r < 27 ? r + 9 : r - 27;
        }
        InventoryClickEvent e = new InventoryClickEvent(p, top, raw, inv.getItem(slot), how.endsWith("right"), how.startsWith("shift"));
        s.getPluginManager().callEvent(e);
        if (put != null && !e.isCancelled()) {
            inv.setItem(slot, put);
        }
    }

    private void show(Server s, String[] t) {
        if (t.length == 2 && t[1].equals("drops")) {
            boolean any = false;
            for (World w : s.getWorlds()) {
                for (Entity e : w.getEntities()) {
                    if (e instanceof Item) {
                        any = true;
                        si.emit("[show] drop " + where(e.getLocation()) + ": " + item(((Item) e).getItemStack()));
                    }
                }
            }
            if (!any) {
                si.emit("[show] no drops");
            }
        } else if (t.length == 2) {
            Player p = player(s, t[1]);
            Inventory open = p.openedInventory();
            String n = "[show] " + p.getName();
            si.emit(n + " at " + where(p.getLocation()) + ", health " + num(p.getHealth()) + ", food " + p.getFoodLevel()
                    + ", level " + p.getLevel() + ", " + p.getGameMode() + ", open " + (open == null ? "none" : open.getTitle()));
            si.emit(n + " inventory: " + items(p.getInventory().getContents()));
            si.emit(n + " armour: " + items(p.getInventory().getArmorContents()));
            if (open != null) {
                si.emit(n + " open inventory: " + items(open.getContents()));
            }
        } else if (t.length == 4 || t.length == 5) {
            World w = s.getWorld(t.length == 5 ? t[4] : "world");
            if (w == null) {
                throw new Bad("no world " + t[4]);
            }
            Block b = block(w, t, 1);
            StringBuilder sb = new StringBuilder("[show] block " + where(b.getLocation()) + ": " + b.getType() + " " + b.getData());
            BlockState state = b.getState();
            if (state instanceof Sign) {
                sb.append(", sign ").append(join("|", ((Sign) state).getLines()));
            }
            if (state instanceof Chest) {
                sb.append(", chest: ").append(items(((Chest) state).getInventory().getContents()));
            }
            si.emit(sb.toString());
        } else {
            throw new Bad("usage: show NAME | show X Y Z [WORLD] | show drops");
        }
    }

    private static String where(Location l) {
        return l.getWorld().getName() + " " + num(l.getX()) + " " + num(l.getY()) + " " + num(l.getZ());
    }

    private static String num(double d) {
        return d == Math.rint(d) && Math.abs(d) < 1e15 ? String.valueOf((long) d) : String.valueOf(d);
    }

    /** "TYPE[:DATA] xAMOUNT" then the display name in quotes and the lore as lore[a|b]. */
    static String item(ItemStack s) {
        StringBuilder sb = new StringBuilder(s.getType().name());
        if (s.getDurability() != 0) {
            sb.append(':').append(s.getDurability());
        }
        sb.append(" x").append(s.getAmount());
        ItemMeta m = s.getItemMeta();
        if (m != null && m.hasDisplayName()) {
            sb.append(" \"").append(m.getDisplayName()).append('"');
        }
        if (m != null && m.hasLore()) {
            sb.append(" lore[").append(join("|", m.getLore().toArray(new String[0]))).append(']');
        }
        return sb.toString();
    }

    /** "SLOT ITEM, SLOT ITEM..." or "empty". */
    private static String items(ItemStack[] slots) {
        List<String> parts = new ArrayList<String>();
        for (int i = 0; i < slots.length; i++) {
            if (slots[i] != null) {
                parts.add(i + " " + item(slots[i]));
            }
        }
        return parts.isEmpty() ? "empty" : join(", ", parts.toArray(new String[0]));
    }

    private static String join(String sep, String[] parts) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < parts.length; i++) {
            sb.append(i == 0 ? "" : sep).append(parts[i]);
        }
        return sb.toString();
    }

    /** The line after its first n words. */
    private static String rest(String l, int n) {
        String r = l;
        for (int i = 0; i < n; i++) {
            r = r.replaceFirst("^\\S+\\s*", "");
        }
        return r;
    }

    private static void count(String[] t, int min, int max, String usage) {
        if (t.length < min || t.length > max) {
            throw new Bad("usage: " + usage);
        }
    }

    private static Player player(Server s, String name) {
        Player p = s.getPlayer(name);
        if (p == null) {
            throw new Bad("unknown player " + name);
        }
        return p;
    }

    private static Block block(World w, String[] t, int at) {
        return w.getBlockAt((int) Math.floor(number(t[at])), (int) Math.floor(number(t[at + 1])), (int) Math.floor(number(t[at + 2])));
    }

    /** MATERIAL AMOUNT [DATA] from word at on. */
    private static ItemStack stack(String[] t, int at) {
        return new ItemStack(material(t[at]), integer(t[at + 1]), t.length > at + 2 ? (short) integer(t[at + 2]) : 0);
    }

    private static Material material(String name) {
        Material m = name.matches("\\d+") ? Material.getMaterial(Integer.parseInt(name)) : Material.getMaterial(name);
        if (m == null) {
            throw new Bad("unknown material " + name);
        }
        return m;
    }

    private static int integer(String s) {
        try {
            return Integer.parseInt(s);
        } catch (NumberFormatException e) {
            throw new Bad("bad number " + s);
        }
    }

    private static double number(String s) {
        try {
            return Double.parseDouble(s);
        } catch (NumberFormatException e) {
            throw new Bad("bad number " + s);
        }
    }
}
