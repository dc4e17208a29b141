/*
 * Shared helpers for the plugin: item names, lore and lore-based costs, block-level location
 * comparison, per-arena break and place lists read from the config under "Arenas.<name>", prefixed
 * chat messages, number parse checks, and saving item lists to the config. Config and message
 * prefix come from the Main instance passed to the constructor.
 */
package org.bralanor.Main;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.block.Block;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

public class Misc {
    public Main plugin;

    public enum ArenaStatus
    {
        Waiting,
        Starting,
        InProgress,
    }

    public Misc(Main instance)
    {
        plugin = instance;
    }

    public ItemStack setName(ItemStack is, String name)
    {
        ItemMeta m = is.getItemMeta();
        m.setDisplayName(name);
        is.setItemMeta(m);
        return is;
    }

    public ItemStack setDesc(ItemStack is, String desc)
    {
        ItemMeta m = is.getItemMeta();
        // Replaces any existing lore with one line, which getCost later reads as a number.
        m.setLore(Arrays.asList(desc));
        is.setItemMeta(m);
        return is;
    }

    // The cost is read from the first lore line; anything unreadable counts as 0
    public int getCost(ItemStack is)
    {
        int cost;
        try
        {
            if (!is.getItemMeta().hasLore()) return 0;
            // If plugin.misc is not set yet, the exception is caught and the cost is 0.
            if (!plugin.misc.canParceInt(is.getItemMeta().getLore().get(0)))return 0;
            cost = Integer.parseInt(is.getItemMeta().getLore().get(0));
        } catch(Exception ex)
        {
            return 0;
        }
        return cost;
    }

    public boolean LocEqualsLoc(Location loc1, Location loc2)
    {
        // Compares whole block coordinates, so x values 10.2 and 10.9 match, and compares worlds
        // by reference.
        if ((loc1.getBlockX() == loc2.getBlockX()) && (loc1.getBlockY() == loc2.getBlockY()) && (loc1.getBlockZ() == loc2.getBlockZ()) && (loc1.getWorld() == loc2.getWorld()))
            return true;
        return false;
    }

    // Config entries are stored as "typeId#data"
    public boolean CanBreak(Block block, String Name)
    {
        String path = getArenaPath(Name)+".break";
        List<String> breakable = plugin.getConfig().getStringList(path);
        // A block of type id 1 with data 0 matches only the exact entry "1#0"; a missing list
        // reads as empty, so nothing is allowed.
        if (breakable.contains(block.getTypeId()+"#"+block.getData()))
        {
            return true;
        }
        return false;
    }

    public boolean CanPlace(Block block, String Name)
    {
        String path = getArenaPath(Name)+".place";
        List<String> placeable = plugin.getConfig().getStringList(path);
        if (placeable.contains(block.getTypeId()+"#"+block.getData()))
        {
            return true;
        }
        return false;
    }

    public void SendMessage(Player player, String message)
    {
        // A period is always appended after the message text.
        player.sendMessage(plugin.BMName+ChatColor.RED+": "+message+".");
    }

     public void PermissionError(Player player)
    {
        player.sendMessage(plugin.BMName+ChatColor.DARK_RED+": " + "You don't have permission to do that.");
    }

    public void BrodcastMessage(String message)
    {
        plugin.getServer().broadcastMessage(plugin.BMName+ChatColor.RED+": "+message+".");
    }

    public boolean canParceInt(String number)
    {
        try
        {
            Integer.parseInt(number);
            return true;
        } catch(Exception ex){return false;}
    }

    public boolean canParceDoubble(String number)
    {
        try
        {
            Double.parseDouble(number);
            return true;
        } catch(Exception ex){return false;}
    }

    public String getArenaPath(String Name)
    {
        return "Arenas."+Name;
    }

    public void SaveItemStack(String path, ArrayList<ItemStack> inv)
    {
        // Clearing the section first stops a shorter list leaving stale Item-N keys from an
        // earlier save; the file is written once after all items are set.
        plugin.getConfig().set(path, null);
        for (int i = 0; i < inv.size(); i++)
        {
            plugin.getConfig().set(path+".Item-"+i,inv.get(i));
        }
        plugin.saveConfig();
    }
}
