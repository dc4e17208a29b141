/*
 * Shared helpers reached through plugin.misc: item names and one-line lore, price parsing from
 * lore, block-position comparison, config rules for breaking and placing by block type id and
 * data, prefixed chat messages, and saving item lists into the plugin config. It also holds the
 * ArenaStatus enum.
 */
package org.bralanor.Main;

import java.util.ArrayList;
import java.util.Arrays;

import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.block.Block;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

public class Misc {
	public Main plugin;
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
        // Replaces the whole lore with one line, which getCost later reads back as the price.
        m.setLore(Arrays.asList(desc));
        is.setItemMeta(m);
        return is;
    }
	/**
	 * Lore 12 gives 12 and lore 12 gold gives 0; missing meta or any other exception also gives 0.
	 */
	public int getCost(ItemStack is)
    {
        try
        {
            if(!is.getItemMeta().hasLore()){
                return 0;
            }
            else if(!plugin.misc.canParceInt(is.getItemMeta().getLore().get(0)))
                return 0;
            else {
                return Integer.parseInt(is.getItemMeta().getLore().get(0));
            }
        }
        catch(Exception ex)
        {
            return 0;
        }
    }
	public enum ArenaStatus
	{
		Waiting,
		Starting,
		InProgress;
	}
	public boolean LocEqualsLoc(Location loc1, Location loc2)
	{
		// Compares floored block coordinates and the very same World object: 10.2,64,-3.7 and
		// 10.9,64.5,-3.1 both fall in block 10,64,-4.
		if(loc1.getBlockX() == loc2.getBlockX() && loc1.getBlockY() == loc2.getBlockY() && loc1.getBlockZ() == loc2.getBlockZ() && loc1.getWorld() == loc2.getWorld())
			return true;
		return false;
	}
    @SuppressWarnings("deprecation")
	public boolean CanBreak(Block block)
    {
           // Only one data value per type id can be allowed: an entry break.<id> set to 3 permits
           // only blocks of that id with data 3, and the int is cast to byte before the
           // comparison.
           if(plugin.getConfig().contains("break." + block.getTypeId()) && (byte) plugin.getConfig().getInt("break." + block.getTypeId()) == block.getData())
                   return true;
           return false;
    }
    @SuppressWarnings("deprecation")
	public boolean CanPlace(Block block)
    {
           if(plugin.getConfig().contains("place." + block.getTypeId()) && (byte) plugin.getConfig().getInt("place." + block.getTypeId()) == block.getData())
                   return true;
           return false;
    }
	public void SendMessage(Player player,String message)
    {
              // Every message gets the plugin.BMName prefix and ends with a period added here.
              player.sendMessage(plugin.BMName + ChatColor.RED + ": " + message +".");
    }
	public void PermissionError(Player player)
    {
              player.sendMessage(this.plugin.BMName + ChatColor.DARK_RED + ": You dont have permission to do that.");
    }
	public void BrodcastMessage(String message)
    {
              plugin.getServer().broadcastMessage(this.plugin.BMName + ChatColor.RED + ": " + message +".");
    }
	public boolean canParceInt(String number)
    {
        try
        {
            Integer.parseInt(number);
            return true;
        }
        catch(Exception ex)
        {
            return false;
        }
    }
    public boolean canParceDoubble(String number)
    {
        try
        {
            Double.parseDouble(number);
            return true;
        }
        catch(Exception ex)
        {
            return false;
        }
    }
	public String getArenaPath(String Name)
    {
        return "Arenas." + Name;
    }
	public void SaveItemStack(String path,ArrayList<ItemStack> inv)
    {
        // Clearing the path first removes entries beyond the new list, such as Item-5 after saving
        // only 3 items; saveConfig then writes the file.
        this.plugin.getConfig().set(path, null);
        for(int i = 0;i < inv.size();i++)
        {
            this.plugin.getConfig().set(path + ".Item-" + i,inv.get(i));
        }
        this.plugin.saveConfig();
    }
}
