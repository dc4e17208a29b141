/*
 * Bukkit listener that enforces the BeastMode arena rules and runs the shop that is opened from
 * signs. Arena membership, spawn locations and whether an arena is enabled come from static Arena
 * calls keyed by player name. Messages, prices and config saving go through plugin.misc.
 * SignCreate makes shop signs and PlayerInteract opens the shop from them; clicks in the shared
 * shop inventory either buy items (in an arena) or edit the layout and prices, and closing it
 * saves the contents, as closing the start and win item inventories does. Inside an arena,
 * commands are limited, lethal damage becomes a respawn or a removal, and block edits are limited
 * to spawn wool and configured blocks.
 */
package org.bralanor.Main;

import java.util.ArrayList;
import java.util.HashMap;

import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.block.Sign;
import org.bukkit.craftbukkit.v1_7_R1.entity.CraftPlayer;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.block.BlockPlaceEvent;
import org.bukkit.event.block.SignChangeEvent;
import org.bukkit.event.entity.EntityDamageEvent;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.inventory.InventoryCloseEvent;
import org.bukkit.event.player.PlayerCommandPreprocessEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.material.MaterialData;

public class EventListener implements Listener
{
	/**
	 * Shared plugin instance; every handler reads its settings (shop name, currency, money steps)
	 * and calls its misc helpers through it.
	 */
	public Main plugin;
	public EventListener(Main instance)
	{
		plugin = instance;
	}
	
	/**
	 * Handles clicks in the shop inventory. Inside an arena every click is cancelled, so the shop
	 * item itself never moves, and a click on a shop slot is a purchase attempt. Outside an arena,
	 * bm.changeshop holders edit the shop layout, and bm.changecost holders also adjust prices.
	 */
	@EventHandler  
     public void ItemClick(InventoryClickEvent event)
     {
			// inv is the clicker's own inventory, which both pays the price and receives the item
			// in a purchase.
			Player player = (Player) event.getWhoClicked();
			Inventory inv = player.getInventory();
			// Only inventories whose title matches plugin.shopName are handled; clicks in any
			// other inventory pass untouched.
			if(!event.getInventory().getTitle().equals(plugin.shopName)) return;
			if(Arena.IsInArena(plugin, player.getName()))
	        {
				event.setCancelled(true);
				// A click below the shop, in the player's own inventory, buys nothing.
				if(event.getRawSlot() >= event.getInventory().getSize()) return;
				// The price is the first lore line of the clicked shop item, parsed as an int;
				// getCost gives 0 when there is no lore or the line is not a number.
				int count = plugin.misc.getCost(event.getCurrentItem());
				ItemStack gold = new ItemStack(plugin.CurrencyID, count, plugin.CurrencyData);
				//noinspection deprecation
				gold.setData(new MaterialData(plugin.CurrencyID, plugin.CurrencyData));
				if(inv.containsAtLeast(gold, count))
				{
					try{
						// The item is added before the payment is removed. When not all of it
						// fits, what did fit is taken back and nothing is paid. Exceptions are
						// swallowed, so a failed purchase sends no message.
						HashMap<Integer, ItemStack> left = inv.addItem(event.getCurrentItem());
						if(left.isEmpty())
							inv.removeItem(gold);
						else
						{
							ItemStack fitted = event.getCurrentItem().clone();
							// A stack of 16 with 10 left over means 6 were added, so 6 of that
							// item are removed again.
							fitted.setAmount(fitted.getAmount() - left.get(0).getAmount());
							inv.removeItem(fitted);
						}
					}catch(Exception ex){}
				}
				else
					plugin.misc.SendMessage(player, "You can't afford that item");
	        }
			else
			{
				// Outside an arena, plain left clicks are never cancelled, so holders of
				// bm.changeshop can move items and change the layout.
				if(player.hasPermission("bm.changeshop"))
				{
					// Without bm.changecost the click is left uncancelled, so the layout edit
					// still happens and only a permission message is sent.
					if(player.hasPermission("bm.changecost"))
					{
						// The price lives in the first lore line and is written back as a
						// single-line lore by setDesc.
						ItemStack item = event.getCurrentItem();
						// A plain right click raises the price by plugin.AddMoney; missing or
						// non-numeric lore resets it to 0 instead of adding.
						if(event.isRightClick() && !event.isShiftClick())
						{
							event.setCancelled(true);
							try
							{
								if(!item.getItemMeta().hasLore())
									plugin.misc.setDesc(item, "0");
								else if(!plugin.misc.canParceInt(item.getItemMeta().getLore().get(0)))
									plugin.misc.setDesc(item, "0");
								else
								{
									int cost = Integer.parseInt(item.getItemMeta().getLore().get(0));
									cost+=plugin.AddMoney;
									plugin.misc.setDesc(item, String.valueOf(cost));
								}
							}
							catch(Exception ex){}
						}
						// A shift-right click raises the price by plugin.ShiftAddMoney, with the
						// same reset to 0 for missing or non-numeric lore.
						if(event.isRightClick() && event.isShiftClick())
						{
							event.setCancelled(true);
							try
							{
								if(!item.getItemMeta().hasLore())
									plugin.misc.setDesc(item, "0");
								else if(!plugin.misc.canParceInt(item.getItemMeta().getLore().get(0)))
									plugin.misc.setDesc(item, "0");
								else
								{
									int cost = Integer.parseInt(item.getItemMeta().getLore().get(0));
									cost+=plugin.ShiftAddMoney;
									plugin.misc.setDesc(item, String.valueOf(cost));
								}
							}
							catch(Exception ex){}
						}
						// A shift-left click lowers the price by plugin.DelMoney and clamps it at
						// 0: lore 10 with DelMoney 15 gives -5, which is stored as 0.
						if(event.isLeftClick() && event.isShiftClick())
						{
							event.setCancelled(true);
							try
							{
								if(!item.getItemMeta().hasLore())
									plugin.misc.setDesc(item, "0");
								if(!plugin.misc.canParceInt(item.getItemMeta().getLore().get(0)))
									plugin.misc.setDesc(item, "0");
								else
								{
									int cost = Integer.parseInt(item.getItemMeta().getLore().get(0));
									cost-=plugin.DelMoney;
									if(cost < 0)
										cost = 0;
									plugin.misc.setDesc(item, String.valueOf(cost));
								}
							}
							catch(Exception ex){}
						}
					}
					else
						plugin.misc.PermissionError(player);
				}
				else
				{
					// Without bm.changeshop, no click outside an arena can change the shop.
					event.setCancelled(true);
					plugin.misc.PermissionError(player);
				}
			}
     }
	@EventHandler 
     public void SignCreate(SignChangeEvent event)
     {
		 Player player = event.getPlayer();
		 // A first line of [bmshop], in any letter case, is replaced by plugin.BMShop, the exact
		 // text that PlayerInteract matches to open the shop.
		 if(event.getLine(0).equalsIgnoreCase("[bmshop]"))
		 {  
			 if(player.hasPermission("bm.createshop"))
             {  
				 event.setLine(0, plugin.BMShop);
                 plugin.misc.SendMessage(player, "You created a BeastMode Shop");
             }
             else
             {
                 plugin.misc.PermissionError(player);
                 // Clearing the line keeps a sign placed without permission from ever matching
                 // plugin.BMShop.
                 event.setLine(0, "");
             }
		 }
     }
	
	/**
	 * Right-clicking a sign whose first line equals plugin.BMShop opens the shared plugin.shop
	 * inventory. A player lacking bm.shop gets the permission error on such a sign.
	 */
	@EventHandler 
     public void PlayerInteract(PlayerInteractEvent event)
     {
             Player player = event.getPlayer();
             Block block = event.getClickedBlock();
             // The action is tested first, so getClickedBlock is only used when a block was
             // actually clicked.
             if (event.getAction() == Action.RIGHT_CLICK_BLOCK && (block.getType() == Material.SIGN_POST || block.getType() == Material.WALL_SIGN))
             {
                     if (player.hasPermission("bm.shop"))
                     {
                             Sign sign = (Sign) block.getState();
                             if (sign.getLine(0).equals(plugin.BMShop))
                             {
                                     // Every player opens the same plugin.shop inventory, so price
                                     // and layout edits made in ItemClick are seen by all of them.
                                     player.openInventory(plugin.shop);
                             }
                     }
                     else if (((Sign) block.getState()).getLine(0).equals(plugin.BMShop))
                     {
                             plugin.misc.PermissionError(player);
                     }
             }
     }
	@EventHandler
	public void PlayerQuit(PlayerQuitEvent event)
	{
		Player player = event.getPlayer();
		String pn = player.getName();
		// A player who quits while in an arena is removed from it, so name-based arena lookups
		// don't keep a departed player.
		String arena = Arena.GetPlayerArena(plugin, pn);
		if(arena != null)
			Arena.LeaveArena(plugin, player, arena, true);
	}
	@EventHandler 
	public void onInventoryClose(InventoryCloseEvent event)
	{
		Player player = (Player) event.getPlayer();
		Inventory inv = event.getInventory();
		// The start and win item inventories are saved by title with no permission check; empty
		// slots are skipped, so items in slots 0 and 5 are saved as Item-0 and Item-1.
		if(inv.getName().equals(plugin.startItems))
		{
			ArrayList<ItemStack> startitems = new ArrayList<ItemStack>();
			for(ItemStack item : inv.getContents())
			{
				if(item != null)
					startitems.add(item);
			}
			// SaveItemStack clears the path first, so items that were removed don't linger in the
			// config.
			plugin.misc.SaveItemStack("start", startitems);
			plugin.misc.SendMessage(player, "Start items saved");
		}
		if(inv.getName().equals(plugin.winItems))
		{
			ArrayList<ItemStack> winitems = new ArrayList<ItemStack>();
			for(ItemStack item : inv.getContents())
			{
				if(item != null)
					winitems.add(item);
			}
			plugin.misc.SaveItemStack("win", winitems);
			plugin.misc.SendMessage(player, "Win items saved");
		}
		
		// The shop is saved only for bm.saveshop holders outside an arena, so closing it after
		// buying never rewrites the layout.
		if(player.hasPermission("bm.saveshop") && !Arena.IsInArena(plugin, player.getName()) && inv.getName().equals(plugin.shopName))
		{		
			ArrayList<ItemStack> shopitems = new ArrayList<ItemStack>();
			for(ItemStack item : inv.getContents())
			{
				if(item != null)
					shopitems.add(item);
			}
			plugin.misc.SaveItemStack("shop", shopitems);
			plugin.misc.SendMessage(player, "Shop items saved");
			return;
		}
	}
	@EventHandler
	public void OnCommand(PlayerCommandPreprocessEvent event)
	{
		Player player = event.getPlayer();
		// Only arena players are restricted; everyone else runs commands freely.
		if(!Arena.IsInArena(plugin, player.getName()))
			return;
		String command = event.getMessage();
		// The first word must be /bm or /beastmode, in any letter case; /spawn, for example, is
		// cancelled.
		if(!(command.split(" ")[0].equalsIgnoreCase("/bm") || command.split(" ")[0].equalsIgnoreCase("/beastmode")))
		{
			event.setCancelled(true);
			plugin.misc.SendMessage(player, "You cant excecute that command in BeastMode Arena");
			return;
		}
		// A subcommand, if given, must be choose, leave or players: /bm leave passes, /bm start is
		// cancelled, and /bm on its own passes.
		if(command.split(" ").length > 1 && !(command.split(" ")[1].equalsIgnoreCase("choose") || command.split(" ")[1].equalsIgnoreCase("leave") || command.split(" ")[1].equalsIgnoreCase("players")))
		{
			event.setCancelled(true);
			plugin.misc.SendMessage(player, "You cant excecute that command in BeastMode Arena");
			return;
		}
	}
	
	/**
	 * A hit that would take an arena player's health to 0 or below is cancelled: health 19.5 and
	 * damage 19.9 give -0.4, which counts as lethal, while damage 19.4 leaves the player alive.
	 */
	@EventHandler
	public void OnPlayerDamage(EntityDamageEvent event)
	{
		Entity pEntity = event.getEntity();
		if(!(pEntity instanceof Player))
			return;
		Player player = (Player) pEntity;
		// Health is read from the server-side handle as a float and compared with the damage
		// before the damage is applied.
		float damage = (float) event.getDamage();
		float pHealth = ((CraftPlayer)player).getHandle().getHealth();
		String arena = Arena.GetPlayerArena(plugin, player.getName());
		String team = Arena.GetPlayerTeam(plugin, player.getName());
		// Players outside an arena take lethal hits as normal.
		if(pHealth - damage <= 0 && arena != null)
		{
			event.setCancelled(true);
			// The spawn key is the team name plus Spawn, so team red gives redSpawn.
			Location spawn = Arena.GetArenaLocation(plugin, arena, team + "Spawn");
			// data holds the wool data value that the code pairs with each team: red 14, blue 11,
			// green 13, yellow 4; any other team keeps 0.
			byte data = 0;
			if(team.equals("red"))
				data = 14;
			if(team.equals("blue"))
				data = 11;
			if(team.equals("green"))
				data = 13;
			if(team.equals("yellow"))
				data = 4;
			// && binds tighter than ||, so a lobby player always respawns, while a team player
			// respawns only while the team's spawn wool is intact.
			if(spawn.getBlock().getType() == Material.WOOL && spawn.getBlock().getData() == data || team.equals("lobby"))
			{
				World world = Arena.GetArenaWorld(plugin, arena);
				// KillMoney worth of currency drops where the player fell, before the teleport
				// moves them away.
				world.dropItemNaturally(player.getLocation(), new ItemStack(plugin.CurrencyID, plugin.KillMoney, plugin.CurrencyData));
				// The offset puts the player on top of the spawn block, centred on it: block
				// 10,64,5 gives 10.5,65,5.5.
				player.teleport(spawn.add(0.5, 1.0, 0.5));
				// Inventory, health, food, experience, fire and fall distance are all reset, so
				// the respawned player starts again from nothing.
				player.getInventory().clear();
				player.setHealth(20);
				player.setFoodLevel(20);
				player.setExp(0);
				player.setLevel(0);
				player.setTotalExperience(0);
				player.setFireTicks(0);
				player.setFallDistance(0);
				
			}
			else
			{
				// Once the team's spawn wool is gone, the player is removed from the arena instead
				// of respawning.
				Arena.LeaveArena(plugin, player, arena, true);
				plugin.misc.SendMessage(player, "You have died");
			}
		}
	}
	
	@EventHandler
	public void OnBlockBreak(BlockBreakEvent event)
	{
		Player player = event.getPlayer();
		Location breakloc = event.getBlock().getLocation();
		// arena is the arena that contains the block and playerArena is the breaker's own arena;
		// either can be null.
		String arena = Arena.LocationInArenas(plugin, breakloc);
		String playerArena = Arena.GetPlayerArena(plugin, player.getName());
		// Blocks outside every arena, or inside a disabled one, are left to normal rules.
		if(arena == null)
			return;
		if(!Arena.IsEnabled(plugin, arena))
			return;
		// Anyone who is not playing in this very arena, including players who are in no arena, may
		// not break blocks inside it.
		if(playerArena == null || !playerArena.equals(arena))
		{
			event.setCancelled(true);
			plugin.misc.SendMessage(player, "You cant break " + ChatColor.GOLD + event.getBlock().getType().name() + ChatColor.RED + " in arena " + ChatColor.GOLD + arena);
			return;
		}
		Location red = Arena.GetArenaLocation(plugin, arena, "redSpawn");
		Location blue = Arena.GetArenaLocation(plugin, arena, "blueSpawn");
		Location green = Arena.GetArenaLocation(plugin, arena, "greenSpawn");
		Location yellow = Arena.GetArenaLocation(plugin, arena, "yellowSpawn");
		// Spawns are checked in the order red, blue, green, yellow. At a team's spawn only that
		// team's wool may be broken, which is announced to the whole server; any other block there
		// is refused.
		if(!plugin.misc.LocEqualsLoc(red, breakloc))
		{
			if(!plugin.misc.LocEqualsLoc(blue, breakloc))
			{
				if(!plugin.misc.LocEqualsLoc(green, breakloc))
				{
					if(!plugin.misc.LocEqualsLoc(yellow, breakloc))
					{
						// Away from the spawns, breaking a block needs a break.<typeId> config
						// entry that matches the block's data.
						if(!plugin.misc.CanBreak(event.getBlock()))
						{
							event.setCancelled(true);
							plugin.misc.SendMessage(player, "You cant break " + ChatColor.GOLD + event.getBlock().getType().name() + ChatColor.RED + " in arena " + ChatColor.GOLD + arena);
						}
					}
					else
					{
						if(event.getBlock().getType() == Material.WOOL && event.getBlock().getData() == 4)
							plugin.misc.BrodcastMessage(ChatColor.GOLD + player.getName() + ChatColor.RED + " Has broken " + ChatColor.YELLOW + "yellow" + ChatColor.RED + " team's spawn block in Arena " + ChatColor.GOLD + arena);
						else
						{
							event.setCancelled(true);
							plugin.misc.SendMessage(player, "You cant break on spawn block location");
						}
					}
				}
				else
				{
					if(event.getBlock().getType() == Material.WOOL && event.getBlock().getData() == 13)
						plugin.misc.BrodcastMessage(ChatColor.GOLD + player.getName() + ChatColor.RED + " Has broken " + ChatColor.GREEN + "green" + ChatColor.RED + " team's spawn block in Arena " + ChatColor.GOLD + arena);
					else
					{
						event.setCancelled(true);
						plugin.misc.SendMessage(player, "You cant break on spawn block location");
					}
				}
			}
			else
			{
				if(event.getBlock().getType() == Material.WOOL && event.getBlock().getData() == 11)
					plugin.misc.BrodcastMessage(ChatColor.GOLD + player.getName() + ChatColor.RED + " Has broken " + ChatColor.BLUE + "blue" + ChatColor.RED + " team's spawn block in Arena " + ChatColor.GOLD + arena);
				else
				{
					event.setCancelled(true);
					plugin.misc.SendMessage(player, "You cant break on spawn block location");
				}
			}
		}
		else
		{
			if(event.getBlock().getType() == Material.WOOL && event.getBlock().getData() == 14)
				plugin.misc.BrodcastMessage(ChatColor.GOLD + player.getName() + ChatColor.RED + " Has broken " + ChatColor.DARK_RED + "red" + ChatColor.RED + " team's spawn block in Arena " + ChatColor.GOLD + arena);
			else
			{
				event.setCancelled(true);
				plugin.misc.SendMessage(player, "You cant break on spawn block location");
			}
		}
	}
	@EventHandler
	public void OnBlockPlace(BlockPlaceEvent event)
	{
		Player player = event.getPlayer();
		Location placeloc = event.getBlock().getLocation();
		// Works like OnBlockBreak but uses CanPlace and restore messages; event.getBlock() is the
		// block as placed, so its type and data are those of the new block.
		String arena = Arena.LocationInArenas(plugin, placeloc);
		String playerArena = Arena.GetPlayerArena(plugin, player.getName());
		if(arena == null)
			return;
		if(!Arena.IsEnabled(plugin, arena))
			return;
		if(playerArena == null || !playerArena.equals(arena))
		{
			event.setCancelled(true);
			plugin.misc.SendMessage(player, "You cant place " + ChatColor.GOLD + event.getBlock().getType().name() + ChatColor.RED + " in arena " + ChatColor.GOLD + arena);
			return;
		}
		Location red = Arena.GetArenaLocation(plugin, arena, "redSpawn");
		Location blue = Arena.GetArenaLocation(plugin, arena, "blueSpawn");
		Location green = Arena.GetArenaLocation(plugin, arena, "greenSpawn");
		Location yellow = Arena.GetArenaLocation(plugin, arena, "yellowSpawn");
		// Placing a team's wool on its spawn location restores it, which lets OnPlayerDamage
		// respawn that team's players again.
		if(!plugin.misc.LocEqualsLoc(red, placeloc))
		{
			if(!plugin.misc.LocEqualsLoc(blue, placeloc))
			{
				if(!plugin.misc.LocEqualsLoc(green, placeloc))
				{
					if(!plugin.misc.LocEqualsLoc(yellow, placeloc))
					{
						if(!plugin.misc.CanPlace(event.getBlock()))
						{
							event.setCancelled(true);
							plugin.misc.SendMessage(player, "You cant place " + ChatColor.GOLD + event.getBlock().getType().name() + ChatColor.RED + " in arena " + ChatColor.GOLD + arena);
						}
					}
					else
					{
						if(event.getBlock().getType() == Material.WOOL && event.getBlock().getData() == 4)
							plugin.misc.BrodcastMessage(ChatColor.GOLD + player.getName() + ChatColor.RED + " Has restored " + ChatColor.YELLOW + "yellow" + ChatColor.RED + " team's spawn block in Arena " + ChatColor.GOLD + arena);
						else
						{
							event.setCancelled(true);
							plugin.misc.SendMessage(player, "You cant place on spawn block location");
						}
					}
				}
				else
				{
					if(event.getBlock().getType() == Material.WOOL && event.getBlock().getData() == 13)
						plugin.misc.BrodcastMessage(ChatColor.GOLD + player.getName() + ChatColor.RED + " Has restored " + ChatColor.GREEN + "green" + ChatColor.RED + " team's spawn block in Arena " + ChatColor.GOLD + arena);
					else
					{
						event.setCancelled(true);
						plugin.misc.SendMessage(player, "You cant place on spawn block location");
					}
				}
			}
			else
			{
				if(event.getBlock().getType() == Material.WOOL && event.getBlock().getData() == 11)
					plugin.misc.BrodcastMessage(ChatColor.GOLD + player.getName() + ChatColor.RED + " Has restored " + ChatColor.BLUE + "blue" + ChatColor.RED + " team's spawn block in Arena " + ChatColor.GOLD + arena);
				else
				{
					event.setCancelled(true);
					plugin.misc.SendMessage(player, "You cant place on spawn block location");
				}
			}
		}
		else
		{
			if(event.getBlock().getType() == Material.WOOL && event.getBlock().getData() == 14)
				plugin.misc.BrodcastMessage(ChatColor.GOLD + player.getName() + ChatColor.RED + " Has restored " + ChatColor.DARK_RED + "red" + ChatColor.RED + " team's spawn block in Arena " + ChatColor.GOLD + arena);
			else
			{
				event.setCancelled(true);
				plugin.misc.SendMessage(player, "You cant place on spawn block location");
			}
		}
	}
}
