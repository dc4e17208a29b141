/*
 * Enforces the rules of team arenas through Bukkit event handlers, all of which read and change
 * state held on the shared Main instance and through the static Arena helpers, keyed by player
 * name and by upper-case arena name. Inventories titled "<ARENA>:<kind>" hold three kinds of
 * contents: a shop that arena players buy from and permitted editors price, and start, win and
 * shop contents that are saved when the inventory is closed. Signs created here open those shops.
 * During play, lethal damage either respawns a player or removes them, depending on whether their
 * team's wool spawn block still stands. Block breaking and placing are limited to what Misc allows
 * plus the team spawn blocks, and teleports and commands are restricted for anyone in an arena.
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
import org.bukkit.event.player.PlayerTeleportEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.material.MaterialData;

public class EventListener implements Listener {
	/**
	 * Set once by the constructor; every handler reads configuration, the shop and start
	 * inventories and arena status from it.
	 */
	public Main plugin;
	
	public EventListener(Main instance){
		plugin = instance;
	}
	
	/**
	 * A player in an arena may only be teleported onto their own team's spawn, offset by 0.5, 1,
	 * 0.5 to the top centre of the spawn block. For example, a spawn block at 10, 64, -3 allows
	 * only the target 10.5, 65, -2.5. The respawn in OnPlayerDamage uses the same offset, so its
	 * teleport passes this check.
	 */
	@EventHandler
	public void TeleportEvent(PlayerTeleportEvent event){
		Player player = event.getPlayer();
		String pn = player.getName();
		String arena = Arena.GetPlayerArena(plugin, pn);
		if(arena != null){
			// The team name plus "Spawn" forms the location key, for example "redSpawn".
			Location TeamSpawn = Arena.GetArenaLocation(plugin, arena, Arena.GetPlayerTeam(plugin, pn)+"Spawn").add(0.5, 1, 0.5);
			if(!plugin.misc.LocEqualsLoc(event.getTo(), TeamSpawn)){
				event.setCancelled(true);
			}
		}
	}
	
	/**
	 * The inventory title is split on ":"; the first part must be an existing arena and the second
	 * must match shopName. Arena players buy, other players with bm.changeshop and bm.changecost
	 * edit prices, and everyone else has the click cancelled.
	 */
	@EventHandler
	public void ItemClick(InventoryClickEvent event){
		Player player = (Player) event.getWhoClicked();
		Inventory inv = player.getInventory();
		String[] nameParts = event.getInventory().getName().split(":");
		if(Arena.ArenaExist(plugin, nameParts[0])){
			if(nameParts[1].equalsIgnoreCase(plugin.shopName)){
				if(Arena.IsInArena(plugin, player.getName())){
					event.setCancelled(true);
					// A click below the shop, in the player's own inventory, buys nothing.
					if(event.getRawSlot() >= event.getInventory().getSize()) return;
					// The result is used as the number of currency items the clicked item costs.
					int count = plugin.misc.getCost(event.getCurrentItem());
					ItemStack gold = new ItemStack(plugin.CurrencyID, count, plugin.CurrencyData);
					gold.setData(new MaterialData(plugin.CurrencyID, plugin.CurrencyData));
					// The price is paid in CurrencyID/CurrencyData items. The bought item is added
					// before the currency is taken. When not all of it fits, what did fit is taken
					// back and nothing is paid.
					if(inv.containsAtLeast(gold, count)){
						try {
							// addItem reports what did not fit under the index of its argument, so
							// with one argument the leftover is under key 0. For example, buying
							// 16 items when only 10 fit leaves 6, so 10 are removed again.
							HashMap<Integer, ItemStack> left = inv.addItem(event.getCurrentItem());
							if(left.isEmpty()){
								inv.removeItem(gold);
							} else {
								ItemStack fitted = event.getCurrentItem().clone();
								fitted.setAmount(fitted.getAmount() - left.get(0).getAmount());
								inv.removeItem(fitted);
							}
						} catch (Exception e) {}
					} else {
						plugin.misc.SendMessage(player, "You can't afford that item");
					}
				} else if(player.hasPermission("bm.changeshop")){
					if(player.hasPermission("bm.changecost")){
						ItemStack item = event.getCurrentItem();
						// The shift check keeps a plain right click (adds AddMoney) apart from a
						// shift right click (adds ShiftAddMoney) in the next branch.
						if(event.isRightClick() && !event.isShiftClick()){
							event.setCancelled(true);
							try {
								if(!item.getItemMeta().hasLore()){
									plugin.misc.setDesc(item, "0");
								} else if(!plugin.misc.canParceInt(item.getItemMeta().getLore().get(0))){
									plugin.misc.setDesc(item, "0");
								}
								else {
									int cost = Integer.parseInt(item.getItemMeta().getLore().get(0));
									cost += plugin.AddMoney;
									plugin.misc.setDesc(item, cost+"");
								}
							} catch (Exception e) {}
						}
						if(event.isRightClick() && event.isShiftClick()){
							event.setCancelled(true);
							try {
								if(!item.getItemMeta().hasLore()){
									plugin.misc.setDesc(item, "0");
								} else if(!plugin.misc.canParceInt(item.getItemMeta().getLore().get(0))){
									plugin.misc.setDesc(item, "0");
								} else {
									int cost = Integer.parseInt(item.getItemMeta().getLore().get(0));
									cost += plugin.ShiftAddMoney;
									plugin.misc.setDesc(item, cost+"");
								}
							} catch (Exception e) {}
						}
						// Shift left click lowers the price by DelMoney, with a floor of 0. For
						// example, a price of 5 with DelMoney 10 gives -5, which is stored as 0.
						if(event.isLeftClick() && event.isShiftClick()){
							event.setCancelled(true);
							try {
								if(!item.getItemMeta().hasLore()){
									plugin.misc.setDesc(item, "0");
								}
								if(!plugin.misc.canParceInt(item.getItemMeta().getLore().get(0))){
									plugin.misc.setDesc(item, "0");
								} else {
									int cost = Integer.parseInt(item.getItemMeta().getLore().get(0));
									cost -= plugin.DelMoney;
									if(cost < 0){
										cost = 0;
									}
									plugin.misc.setDesc(item, cost+"");
								}
							} catch (Exception e) {}
						}
					} else plugin.misc.PermissionError(player);
				} else {
					// Players neither in an arena nor allowed to edit the shop cannot take or move
					// shop items.
					event.setCancelled(true);
					plugin.misc.PermissionError(player);
				}
			}
		}
	}
	
	@EventHandler
	public void SignCreate(SignChangeEvent event){
		Player player = event.getPlayer();
		if(event.getLine(0).equalsIgnoreCase("[bmshop]")){
			if(player.hasPermission("bm.createshop")){
				// Upper case matches the way arena names are looked up here and when the sign is
				// clicked.
				String name = event.getLine(1).toUpperCase();
				if(Arena.ArenaExist(plugin, name)){
					event.setLine(0, plugin.BMShop);
					event.setLine(1, name);
					plugin.misc.SendMessage(player, "You created a BeastMode Shop");
				} else {
					plugin.misc.SendMessage(player, "You must enter the Arena Name on line 2");
				}
			} else {
				plugin.misc.PermissionError(player);
				// Clearing the marker line keeps a sign placed without permission from staying a
				// shop request.
				event.setLine(0, "");
			}
		}
	}
	
	/**
	 * The action is tested first, so the clicked block is only read for RIGHT_CLICK_BLOCK, where
	 * one exists.
	 */
	@EventHandler
	public void PlayerInteract(PlayerInteractEvent event){
		Player player = event.getPlayer();
		Block block = event.getClickedBlock();
		if(event.getAction() == Action.RIGHT_CLICK_BLOCK && (block.getType() == Material.SIGN_POST || block.getType() == Material.WALL_SIGN)){
			if(player.hasPermission("bm.shop")){
				Sign sign = (Sign) block.getState();
				if(sign.getLine(0).equals(plugin.BMShop)){
					String arena = sign.getLine(1).toUpperCase();
					if(Arena.ArenaExist(plugin, arena)){
						// The Inventory stored in plugin.shop for the arena is opened, so every
						// player who opens that shop sees the same object.
						player.openInventory(plugin.shop.get(arena));
					}
				}
			} else if(((Sign) block.getState()).getLine(0).equals(plugin.BMShop)) plugin.misc.PermissionError(player);
		}
	}
	
	/**
	 * A player who quits while in an arena is taken out of it through the same call used for a
	 * death without respawn.
	 */
	@EventHandler
	public void PlayerQuit(PlayerQuitEvent event){
		Player player = event.getPlayer();
		String pn = player.getName();
		String arena = Arena.GetPlayerArena(plugin, pn);
		if(arena != null){
			Arena.LeaveArena(plugin, player, arena, true);
		}
	}
	
	/**
	 * Closing an inventory titled "<ARENA>:<kind>", with exactly two parts, saves its non-null
	 * slots in order under the arena path. Gaps are dropped, so [stone, empty, dirt] is saved as
	 * [stone, dirt].
	 */
	@EventHandler
	public void onInventoryClose(InventoryCloseEvent event){
		Player player = (Player) event.getPlayer();
	    Inventory inv = event.getInventory();
	    String[] nameParts = inv.getName().split(":");
	    if(nameParts.length == 2){
	    if(Arena.ArenaExist(plugin, nameParts[0])){
	    	if(nameParts[1].equalsIgnoreCase(plugin.startItems)){
	    		ArrayList<ItemStack> startitems = new ArrayList<ItemStack>();
	    		for(ItemStack item : inv.getContents()){
	    			if(item != null){
	    			startitems.add(item);
	    			}
	    		}
	    		plugin.misc.SaveItemStack(plugin.misc.getArenaPath(nameParts[0])+".start", startitems);
	    		plugin.misc.SendMessage(player,"Arena "+ChatColor.GOLD+nameParts[0]+"'s"+ChatColor.RED+" Start items have been saved");
	    	}
	    }
	    if(Arena.ArenaExist(plugin, nameParts[0])){
	    	if(nameParts[1].equalsIgnoreCase(plugin.winItems)){
	    		ArrayList<ItemStack> winitems = new ArrayList<ItemStack>();
	    		for(ItemStack item : inv.getContents()){
	    			if(item != null){
	    			winitems.add(item);
	    			}
	    		}
	    		plugin.misc.SaveItemStack(plugin.misc.getArenaPath(nameParts[0])+".win", winitems);
	    		plugin.misc.SendMessage(player,"Arena "+ChatColor.GOLD+nameParts[0]+"'s"+ChatColor.RED+" Win items have been saved");
	    	}
	    }
	    // Shop contents are saved only by holders of bm.saveshop who are outside any arena, so an
	    // arena player closing the shop after buying never overwrites it.
	    if(player.hasPermission("bm.saveshop")){
	    	if(!Arena.IsInArena(plugin, player.getName())){
	    		if(Arena.ArenaExist(plugin, nameParts[0])){
	    			if(nameParts[1].equalsIgnoreCase(plugin.shopName)){
	    				ArrayList<ItemStack> shopitems = new ArrayList<ItemStack>();
	    		    		for(ItemStack item : inv.getContents()){
	    		    			if(item != null){
	    		    			shopitems.add(item);
	    		    			}
	    		    		}
	    		    		plugin.misc.SaveItemStack(plugin.misc.getArenaPath(nameParts[0])+".shop", shopitems);
	    		    		plugin.misc.SendMessage(player,"Arena "+ChatColor.GOLD+nameParts[0]+"'s"+ChatColor.RED+" Shop items have been saved");
	    			}
	    		}
	    	}
	    }
	    }
	}
	
	/**
	 * Only players in an arena are restricted. The message is split on spaces, so "/bm" alone has
	 * one token and is allowed, while "/bm join x" is cancelled.
	 */
	@EventHandler
	public void OnCommand(PlayerCommandPreprocessEvent event){
		Player p = event.getPlayer();
		if(Arena.IsInArena(plugin, p.getName())){
			String command = event.getMessage();
			// Inside an arena, only /bm or /beastmode, alone or with choose, leave, players, status,
			// shop or randomize, may run. Every other command is cancelled.
			if(command.split(" ")[0].equalsIgnoreCase("/bm") || command.split(" ")[0].equalsIgnoreCase("/beastmode")){
				if(command.split(" ").length < 2 || command.split(" ")[1].equalsIgnoreCase("choose") || command.split(" ")[1].equalsIgnoreCase("leave") || command.split(" ")[1].equalsIgnoreCase("players") || command.split(" ")[1].equalsIgnoreCase("status") || command.split(" ")[1].equalsIgnoreCase("shop") || command.split(" ")[1].equalsIgnoreCase("randomize")){} else {
					event.setCancelled(true);
					plugin.misc.SendMessage(p, "You can't excecute that command in BeastMode Arena");
				}
			} else {
				event.setCancelled(true);
				plugin.misc.SendMessage(p, "You can't excecute that command in BeastMode Arena");
			}
		}
	}
		
	/**
	 * Health is read from the server handle through CraftPlayer. An arena player takes no damage
	 * unless the arena's status is InProgress.
	 */
	@EventHandler
	public void OnPlayerDamage(EntityDamageEvent event){
		Entity pEntity = event.getEntity();
		if(pEntity instanceof Player){
			Player player = (Player) pEntity;
			float damage = (float) event.getDamage();
			float pHealth = ((CraftPlayer) player).getHandle().getHealth();
			String arena = Arena.GetPlayerArena(plugin, player.getName());
			String team = Arena.GetPlayerTeam(plugin, player.getName());
			if(arena != null){
				if(plugin.Status.get(arena) != Misc.ArenaStatus.InProgress){
					event.setCancelled(true);
				} else {
					// A hit that takes health to 0 or below counts as lethal. For example, health
					// 5.8 and damage 5.9 give -0.1, while damage 5.4 leaves the player alive.
					if((pHealth-damage) <= 0){
						// Cancelling the lethal hit keeps the player from dying normally; the
						// handler then respawns them or removes them from the arena.
						event.setCancelled(true);
						Location spawn = Arena.GetArenaLocation(plugin, arena, team+"Spawn");
						// Each team's wool data value is set below; any other team name keeps 0,
						// and the team "lobby" respawns without a block check.
						byte data = 0;
						if(team.equals("red")){
							data = 14;
						}
						if(team.equals("blue")){
							data = 11;
						}
						if(team.equals("green")){
							data = 13;
						}
						if(team.equals("yellow")){
							data = 4;
						}
						// The spawn block counts as the team's life: while it is that team's wool,
						// members respawn, and once it is broken in OnBlockBreak, a lethal hit
						// removes them instead.
						if((spawn.getBlock().getType() == Material.WOOL && spawn.getBlock().getData() == data) || team.equals("lobby")){
							World world = Arena.GetArenaWorld(plugin, arena);
							// KillMoney currency items are dropped where the player fell, to be
							// picked up by others.
							world.dropItemNaturally(player.getLocation(), new ItemStack(plugin.CurrencyID, plugin.KillMoney, plugin.CurrencyData));
							// The same offset that TeleportEvent checks, so this teleport is not
							// cancelled.
							player.teleport(spawn.add(0.5, 1, 0.5));
							player.getInventory().clear();
							player.getInventory().setArmorContents(null);
							player.setHealth(20);
							player.setFoodLevel(20);
							player.setExp(0.0F);
							player.setLevel(0);
							player.setTotalExperience(0);
							player.setFireTicks(0);
							player.setFallDistance(0.0F);
							// The player's inventory is refilled with the non-null items of the
							// arena's start inventory.
							for(ItemStack item : plugin.start.get(arena).getContents()){
								if(item != null){
									player.getInventory().addItem(item);
								}
							}
						} else {
							Arena.LeaveArena(plugin, player, arena, true);
							plugin.misc.SendMessage(player, "You have died");
						}
					}
				}
			}
		}
	}
	
	/**
	 * Before the arena is InProgress, its players cannot break blocks. During play, misc.CanBreak
	 * decides first. If it refuses, the block may still be broken only if it is a team spawn
	 * location holding that team's wool, and that break is announced. Players outside any arena
	 * cannot break blocks inside an enabled arena.
	 */
	@EventHandler
	public void OnBlockBreak(BlockBreakEvent event){
		Player player = event.getPlayer();
		Location breakloc = event.getBlock().getLocation();
		String arena = Arena.LocationInArenas(plugin, breakloc);
		String playerArena = Arena.GetPlayerArena(plugin, player.getName());
		if(playerArena != null){
			if(plugin.Status.get(playerArena) != Misc.ArenaStatus.InProgress){
				event.setCancelled(true);
				plugin.misc.SendMessage(player, "You cant break "+ChatColor.GOLD+event.getBlock().getType().name()+ChatColor.RED+" in arena "+ChatColor.GOLD+playerArena);
			} else {
				Location red = Arena.GetArenaLocation(plugin, playerArena, "redSpawn");
				Location blue = Arena.GetArenaLocation(plugin, playerArena, "blueSpawn");
				Location green = Arena.GetArenaLocation(plugin, playerArena, "greenSpawn");
				Location yellow = Arena.GetArenaLocation(plugin, playerArena, "yellowSpawn");
				if(!plugin.misc.CanBreak(event.getBlock(), playerArena)){
					// The spawn locations are checked in the order red, blue, green, yellow, and
					// the first match decides.
					if(plugin.misc.LocEqualsLoc(red, breakloc)){
						if(event.getBlock().getType() == Material.WOOL && event.getBlock().getData() == 14){
							// Clearing a cancel set earlier by another listener lets a spawn block
							// be broken even then.
							if(event.isCancelled()){
								event.setCancelled(false);
							}
							plugin.misc.BrodcastMessage(ChatColor.GOLD+player.getName()+ChatColor.RED+" Has broken "+ChatColor.DARK_RED+"red"+ChatColor.RED+" team's spawn block in Arena "+ChatColor.GOLD+arena);
						} else {
							event.setCancelled(true);
							plugin.misc.SendMessage(player, "You cant break on spawn block location");
						}
					}  else {
						if(plugin.misc.LocEqualsLoc(blue, breakloc)){
							if(event.getBlock().getType() == Material.WOOL && event.getBlock().getData() == 11){
								if(event.isCancelled()){
									event.setCancelled(false);
								}
								plugin.misc.BrodcastMessage(ChatColor.GOLD+player.getName()+ChatColor.RED+" Has broken "+ChatColor.BLUE+"blue"+ChatColor.RED+" team's spawn block in Arena "+ChatColor.GOLD+arena);
							} else {
								event.setCancelled(true);
								plugin.misc.SendMessage(player, "You cant break on spawn block location");
							}
						} else {
							if(plugin.misc.LocEqualsLoc(green, breakloc)){
								if(event.getBlock().getType() == Material.WOOL && event.getBlock().getData() == 13){
									if(event.isCancelled()){
										event.setCancelled(false);
									}
									plugin.misc.BrodcastMessage(ChatColor.GOLD+player.getName()+ChatColor.RED+" Has broken "+ChatColor.GREEN+"green"+ChatColor.RED+" team's spawn block in Arena "+ChatColor.GOLD+arena);
								} else {
									event.setCancelled(true);
									plugin.misc.SendMessage(player, "You cant break on spawn block location");
								}
							} else {
								if(plugin.misc.LocEqualsLoc(yellow, breakloc)){
									if(event.getBlock().getType() == Material.WOOL && event.getBlock().getData() == 4){
										if(event.isCancelled()){
											event.setCancelled(false);
										}
										plugin.misc.BrodcastMessage(ChatColor.GOLD+player.getName()+ChatColor.RED+" Has broken "+ChatColor.YELLOW+"yellow"+ChatColor.RED+" team's spawn block in Arena "+ChatColor.GOLD+arena);
									} else {
										event.setCancelled(true);
										plugin.misc.SendMessage(player, "You cant break on spawn block location");
									}
								} else {
									// A location that is no spawn, refused by CanBreak, cannot be
									// broken.
									event.setCancelled(true);
									plugin.misc.SendMessage(player, "You cant break "+ChatColor.GOLD+event.getBlock().getType().name()+ChatColor.RED+" in arena "+ChatColor.GOLD+playerArena);
								}
							}
						}
					}
				}
			}
		} else {
			// The arena is found from the block's location, since this player belongs to no arena.
			if(arena != null){
				if(Arena.IsEnabled(plugin, arena)){
					event.setCancelled(true);
					plugin.misc.SendMessage(player, "You cant break "+ChatColor.GOLD+event.getBlock().getType().name()+ChatColor.RED+" in arena "+ChatColor.GOLD+arena);
				}
			}
		}
	}
	/**
	 * Mirrors OnBlockBreak with misc.CanPlace. Placing a team's wool back on its spawn location is
	 * always let through and announced as a restore, which lets that team respawn again in
	 * OnPlayerDamage.
	 */
	@EventHandler
	public void OnBlockPlace(BlockPlaceEvent event){
		Player player = event.getPlayer();
		Location placeloc = event.getBlock().getLocation();
		String arena = Arena.LocationInArenas(plugin, placeloc);
		String playerArena = Arena.GetPlayerArena(plugin, player.getName());
		if(playerArena != null){
			if(plugin.Status.get(playerArena) != Misc.ArenaStatus.InProgress){
				event.setCancelled(true);
				plugin.misc.SendMessage(player, "You cant place "+ChatColor.GOLD+event.getBlock().getType().name()+ChatColor.RED+" in arena "+ChatColor.GOLD+playerArena);
			} else {
				Location red = Arena.GetArenaLocation(plugin, playerArena, "redSpawn");
				Location blue = Arena.GetArenaLocation(plugin, playerArena, "blueSpawn");
				Location green = Arena.GetArenaLocation(plugin, playerArena, "greenSpawn");
				Location yellow = Arena.GetArenaLocation(plugin, playerArena, "yellowSpawn");
				if(!plugin.misc.CanPlace(event.getBlock(), playerArena)){
					if(plugin.misc.LocEqualsLoc(red, placeloc)){
						if(event.getBlock().getType() == Material.WOOL && event.getBlock().getData() == 14){
							if(event.isCancelled()){
								event.setCancelled(false);
							}
							plugin.misc.BrodcastMessage(ChatColor.GOLD+player.getName()+ChatColor.RED+" Has restored "+ChatColor.DARK_RED+"red"+ChatColor.RED+" team's spawn block in Arena "+ChatColor.GOLD+arena);
						} else {
							event.setCancelled(true);
							plugin.misc.SendMessage(player, "You cant place on spawn block location");
						}
					}  else {
						if(plugin.misc.LocEqualsLoc(blue, placeloc)){
							if(event.getBlock().getType() == Material.WOOL && event.getBlock().getData() == 11){
								if(event.isCancelled()){
									event.setCancelled(false);
								}
								plugin.misc.BrodcastMessage(ChatColor.GOLD+player.getName()+ChatColor.RED+" Has restored "+ChatColor.BLUE+"blue"+ChatColor.RED+" team's spawn block in Arena "+ChatColor.GOLD+arena);
							} else {
								event.setCancelled(true);
								plugin.misc.SendMessage(player, "You cant place on spawn block location");
							}
						} else {
							if(plugin.misc.LocEqualsLoc(green, placeloc)){
								if(event.getBlock().getType() == Material.WOOL && event.getBlock().getData() == 13){
									if(event.isCancelled()){
										event.setCancelled(false);
									}
									plugin.misc.BrodcastMessage(ChatColor.GOLD+player.getName()+ChatColor.RED+" Has restored "+ChatColor.GREEN+"green"+ChatColor.RED+" team's spawn block in Arena "+ChatColor.GOLD+arena);
								} else {
									event.setCancelled(true);
									plugin.misc.SendMessage(player, "You cant place on spawn block location");
								}
							} else {
								// A spawn location only takes back wool with that team's data
								// value; any other block placed there is cancelled.
								if(plugin.misc.LocEqualsLoc(yellow, placeloc)){
									if(event.getBlock().getType() == Material.WOOL && event.getBlock().getData() == 4){
										if(event.isCancelled()){
											event.setCancelled(false);
										}
										plugin.misc.BrodcastMessage(ChatColor.GOLD+player.getName()+ChatColor.RED+" Has restored "+ChatColor.YELLOW+"yellow"+ChatColor.RED+" team's spawn block in Arena "+ChatColor.GOLD+playerArena);
									} else {
										event.setCancelled(true);
										plugin.misc.SendMessage(player, "You cant place on spawn block location");
									}
								} else {
									event.setCancelled(true);
									plugin.misc.SendMessage(player, "You cant place "+ChatColor.GOLD+event.getBlock().getType().name()+ChatColor.RED+" in arena "+ChatColor.GOLD+playerArena);
								}
							}
						}
					}
				}
			}
		} else {
			// Players outside any arena cannot place blocks inside an enabled arena's area.
			if(arena != null){
				if(Arena.IsEnabled(plugin, arena)){
					event.setCancelled(true);
					plugin.misc.SendMessage(player, "You cant place "+ChatColor.GOLD+event.getBlock().getType().name()+ChatColor.RED+" in arena "+ChatColor.GOLD+arena);
				}
			}
		}
	}
}
