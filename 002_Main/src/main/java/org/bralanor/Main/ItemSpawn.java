/*
 * Holds one item spawn point: the item, where it appears, and a countdown that starts at the full
 * interval.
 */
package org.bralanor.Main;

import org.bukkit.Location;
import org.bukkit.inventory.ItemStack;

public class ItemSpawn 
{
	public String Name;
	public int Time;
	public int CurrentTime;
	public Location Loc;
	public ItemStack Item;
	
	public ItemSpawn(String name, int time, Location loc, ItemStack item) 
	{
		Name = name;
		Time = time;
		Loc = loc;
		CurrentTime = time;
		Item = item;
	}
}
