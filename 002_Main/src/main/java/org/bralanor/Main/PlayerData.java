/*
 * Captures a player's scoreboard, inventory, armour, health, hunger, experience, location, game
 * mode, fire, fall distance, potion effects, flight, and personal weather and time when
 * constructed. ResetPlayer later writes those stored values back onto a player.
 */
package org.bralanor.Main;

import java.util.Collection;

import org.bukkit.GameMode;
import org.bukkit.Location;
import org.bukkit.WeatherType;
import org.bukkit.craftbukkit.v1_7_R1.entity.CraftPlayer;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.potion.PotionEffect;
import org.bukkit.scoreboard.Scoreboard;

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
	Scoreboard sb;
	Collection<PotionEffect> pe;
	boolean flying;
	WeatherType weather;
	long time;
	boolean relative;
	
	public PlayerData(Player player)
	{
		sb = player.getScoreboard();
		inv = player.getInventory().getContents();
		armor = player.getInventory().getArmorContents();
		// Reads health through the CraftBukkit handle and truncates it to int, so 19.5 is restored
		// as 19.
		hp = (int) ((CraftPlayer) player).getHandle().getHealth();
		food = player.getFoodLevel();
		exp = player.getTotalExperience();
		loc = player.getLocation();
		gm = player.getGameMode();
		fire = player.getFireTicks();
		pe = player.getActivePotionEffects();
		fall = player.getFallDistance();
		flying = player.isFlying();
		weather = player.getPlayerWeather();
		time = player.getPlayerTimeOffset();
		relative = player.isPlayerTimeRelative();
	}
	
	public void ResetPlayer(Player player)
	{
		player.setScoreboard(sb);
		player.setGameMode(gm);
		player.setFoodLevel(food);
		player.setHealth(hp);
		// Experience is zeroed before giveExp, so the saved total replaces the current amount
		// rather than adding to it.
		player.setExp(0);
		player.setLevel(0);
		player.setTotalExperience(0);
		player.giveExp(exp);
		player.teleport(loc);
		player.getInventory().setContents(inv);
		player.getInventory().setArmorContents(armor);
		player.updateInventory();
		player.setFireTicks(fire);
		player.setFallDistance(fall);
		// Adds the saved effects but does not remove effects gained since the snapshot.
		player.addPotionEffects(pe);
		player.setFlying(flying);
		player.setPlayerWeather(weather);
		// Clears any personal time before applying the saved offset and relative flag.
		player.resetPlayerTime();
		player.setPlayerTime(time, relative);
	}
}
