/*
 * Captures a player's inventory, armor, health, food, total experience, location, game mode, fire
 * ticks, fall distance and potion effects when it is constructed, and keeps them in
 * package-private fields.
 */
package org.bralanor.Main;

import java.util.Collection;

import org.bukkit.GameMode;
import org.bukkit.Location;
import org.bukkit.craftbukkit.v1_7_R1.entity.CraftPlayer;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.potion.PotionEffect;

public class PlayerData
	    {
		   ItemStack[] inv;
		   ItemStack[] armor;
		   int hp;
		   int food;
		   int exp;
		   Location loc;
		   GameMode gm;
		   int fire;
		   float fall;
		   Collection<PotionEffect> pe;
		    public PlayerData(Player player)
		    {
		        inv = player.getInventory().getContents();            
		        armor = player.getInventory().getArmorContents();
		        // Health is read from the server-side handle and truncated to an int, so 19.5 is
		        // kept as 19.
		        hp = (int) ((CraftPlayer)player).getHandle().getHealth();
		        food = player.getFoodLevel();
		        exp = player.getTotalExperience();
		        loc = player.getLocation();
		        gm = player.getGameMode();
		        fire = player.getFireTicks();
		        pe = player.getActivePotionEffects();
		        fall = player.getFallDistance();
		    }
	   }
