/*
 * Shared helpers for the plugin. They set an item's name and lore and read a cost back from the
 * first lore line. They compare block positions and check per-arena break and place lists kept in
 * config under "Arenas.<name>". They format player, arena and server messages, test whether
 * strings parse as numbers, and save item lists to config.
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

public class Misc 
{
	public enum ArenaStatus
	{
		Waiting,
		Starting,
		InProgress
	}
	
	public Main plugin;

	public Misc(Main instance)
	{
		plugin = instance;
	}
	
	/**
	 * Changes the given stack in place and returns that same stack, so calls can be chained.
	 */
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
		// Replaces any existing lore with this single line; getCost later parses that line as the
		// price.
		m.setLore(Arrays.asList(desc));
		is.setItemMeta(m);
		return is;
	}
	
	/**
	 * Returns the first lore line as an integer, for example lore ["25"] gives 25 and ["abc"]
	 * gives 0. It also returns 0 when there is no lore or any exception occurs.
	 */
	public int getCost(ItemStack is)
	{
		try
		{
			if(!is.getItemMeta().hasLore()) return 0;
			if(!plugin.misc.canParceInt(is.getItemMeta().getLore().get(0))) return 0;
			
			return Integer.parseInt(is.getItemMeta().getLore().get(0));
		}
		catch(Exception ex)
		{
			return 0;
		}		
		
	}
	
	public boolean LocEqualsLoc(Location loc1, Location loc2)
	{
		// Compares block coordinates only, so x 10.2 and 10.9 both count as block 10 and match;
		// worlds are compared by reference.
		if(loc1.getBlockX() == loc2.getBlockX() && loc1.getBlockY() == loc2.getBlockY() && loc1.getBlockZ() == loc2.getBlockZ() && loc1.getWorld() == loc2.getWorld())
			return true;
		else
			return false;
	}
	
	public boolean CanBreak(Block block, String Name)
	{
		String path = getArenaPath(Name) + ".break";
		List<String> breakable = plugin.getConfig().getStringList(path);
		
		// Config entries have the form "typeId#data", so a block needs both values to match
		// exactly here.
		if(breakable.contains(block.getTypeId() + "#" + block.getData()))return true;
		
		for(int i = 0; i < breakable.size(); i++)
		{
			String s = breakable.get(i);		
			// A block of type 54 is allowed whatever its data value if any entry's id part is 54.
			if(block.getTypeId() == 54 && Integer.parseInt(s.split("#")[0]) == 54) return true;
		}
		
		return false;
	}
	
	public boolean CanPlace(Block block, String Name)
	{
		String path = getArenaPath(Name) + ".place";
		List<String> placeable = plugin.getConfig().getStringList(path);
		
		// Placing has only the exact "typeId#data" match, with no id-only fallback.
		if(placeable.contains(block.getTypeId() + "#" + block.getData()))return true;
		
		return false;
	}
	
	public void SendMessage(Player player, String message)
	{
		player.sendMessage(plugin.BMName + ChatColor.RED + ": " + message + ".");
	}
	
	public void ArenaChat(String message, String team, String arena, String playerName)
	{
		// Only players that Arena.GetArenaPlayers returns for this arena receive the line.
		ArrayList<Player> players = Arena.GetArenaPlayers(plugin, arena);
		String Chat = "";
		
		team = team.toLowerCase();	
		
		// Known team names get a coloured tag plus the player name. Any other team string becomes
		// the tag itself, and the player name is left out.
		if(team.equalsIgnoreCase("red"))
			Chat = ChatColor.DARK_RED +	"[Red]" + ChatColor.RED + playerName + ": " + ChatColor.GOLD + message;
		else if(team.equalsIgnoreCase("blue"))
			Chat = ChatColor.BLUE + "[Blue]" + ChatColor.RED + playerName + ": " + ChatColor.GOLD + message; 
		else if(team.equalsIgnoreCase("green"))
			Chat = ChatColor.GREEN + "[Green]" + ChatColor.RED + playerName + ": " + ChatColor.GOLD + message;        
		else if(team.equalsIgnoreCase("yellow"))
			Chat = ChatColor.YELLOW + "[Yellow]" +  ChatColor.RED + playerName + ": " + ChatColor.GOLD + message;
		else if(team.equalsIgnoreCase("lobby"))
			Chat = ChatColor.GOLD + "[Lobby]" + ChatColor.RED + playerName + ": " + ChatColor.GOLD + message;
		else
			Chat = ChatColor.RED + "[" + ChatColor.GOLD + team + ChatColor.RED + "] " + ChatColor.GOLD + message;

		
		
		for(Player p : players)
		{
			p.sendMessage(Chat);
		}
	}
	
	public void PermissionError(Player player)
	{
		player.sendMessage(plugin.BMName + ChatColor.DARK_RED + ": You don't have permission to do that.");
	}
	
	public void BrodcastMessage(String message)
	{
		plugin.getServer().broadcastMessage(plugin.BMName + ChatColor.RED + ": " + message + ".");
	}
	
	/**
	 * Any parse failure, null included, gives false and is never thrown to the caller.
	 */
	public boolean canParceInt(String number)
	{
		try
		{
			Integer.parseInt(number);
			return true;
		}
		catch(Exception ex){}
		
		return false;
	}
	
	public boolean canParceDoubble(String number)
	{
		try
		{
			Double.parseDouble(number);
			return true;
		}
		catch(Exception ex){}
		
		return false;
	}
	
	public String getArenaPath(String Name)
	{
		return "Arenas." + Name;
	}
	
	public void SaveItemStack(String path, ArrayList<ItemStack> inv)
	{
		// Clears the whole section first, so a shorter list leaves no old entries behind. For
		// example, 5 saved items replaced by 3 removes Item-3 and Item-4.
		plugin.getConfig().set(path, null);
		
		for(int i = 0; i < inv.size(); i++)
		{
			plugin.getConfig().set(path + ".Item-" + i, inv.get(i));
		}
		
		// Writes the config to disk on every call.
		plugin.saveConfig();
	}
}
