/*
 * Enforces the arena game's rules through Bukkit events: it keeps arena players apart from
 * everyone else in chat, commands, teleports and fights, and runs shop signs, shop buying and cost
 * editing. Each handler first asks Arena which arena the player is in (null when not playing). For
 * block events it also asks which arena contains the location. It then reads shared state on
 * plugin: the per-arena Status map, the shop and start inventories, currency settings and the
 * helpers on plugin.misc. Each team's spawn is a wool block at the arena location "<team>Spawn".
 * Breaking it turns it into a named item, and dropping that item, dying with it or breaking a
 * chest that holds it puts the block back. A player whose team block is missing at death leaves
 * the arena.
 */
package org.bralanor.Main;

import java.util.ArrayList;
import java.util.HashMap;

import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.block.Chest;
import org.bukkit.block.Sign;
import org.bukkit.craftbukkit.v1_7_R1.entity.CraftPlayer;
import org.bukkit.entity.Chicken;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.block.BlockPlaceEvent;
import org.bukkit.event.block.SignChangeEvent;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.entity.EntityDamageEvent;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.inventory.InventoryCloseEvent;
import org.bukkit.event.player.AsyncPlayerChatEvent;
import org.bukkit.event.player.PlayerCommandPreprocessEvent;
import org.bukkit.event.player.PlayerDropItemEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.event.player.PlayerTeleportEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.material.MaterialData;

/**
 * Holds no state beyond the plugin reference; every lookup goes through Arena's static methods or
 * fields and helpers on the plugin.
 */
public class EventListener implements Listener{

	/**
	 * Shared plugin instance whose maps (Status, shop, start), currency and cost settings and misc
	 * helpers every handler reads.
	 */
	public Main plugin;

	public EventListener(Main instance) {
		this.plugin = instance;
	}

	@EventHandler
	public void ChatEvent(AsyncPlayerChatEvent event){
		Player player = event.getPlayer();
		String pn = player.getName();
			String arena = Arena.GetPlayerArena(plugin, pn);
			if (arena == null){
				// Only players in the sender's world are checked, so a recipient who is in an
				// arena in another world is not removed.
				for (Player p : event.getPlayer().getWorld().getPlayers()){
					if (Arena.IsInArena(plugin, p.getName())){
						event.getRecipients().remove(p);						
					}
		     	}
				return;
			}
			event.setCancelled(true);
			plugin.misc.ArenaChat(event.getMessage(), Arena.GetPlayerTeam(plugin, pn), arena, pn);
	}
	
	@EventHandler
	public void TeleportEvent(PlayerTeleportEvent event){
		Player player = event.getPlayer();
		String pn = player.getName();
			String arena = Arena.GetPlayerArena(plugin, pn);			
			if (arena != null){
				// The offset moves the target to the block's centre, one block up: a spawn at (10,
				// 64, -3) allows only (10.5, 65, -2.5). OnPlayerDamage teleports with the same
				// offset, so its respawn is the teleport that matches here.
				Location TeamSpawn = Arena.GetArenaLocation(plugin, arena, Arena.GetPlayerTeam(plugin,pn) + "Spawn").add(0.5, 1, 0.5);
				if (!plugin.misc.LocEqualsLoc(event.getTo(), TeamSpawn)){
					event.setCancelled(true);
				}
			}
	}
	
	@EventHandler
	public void ItemClick(InventoryClickEvent event){
		final Player player = (Player) event.getWhoClicked();
		final Inventory inv = player.getInventory();
		// The title is split at ':' into arena name and inventory kind, the same form
		// onInventoryClose reads.
		String[] nameParts = event.getInventory().getName().split(":");
		
		if (Arena.ArenaExist(plugin, nameParts[0]) && nameParts[1].equalsIgnoreCase(plugin.shopName)){
			Inventory destInvent = event.getInventory();
			int slotClicked = event.getRawSlot();
			// Raw slots below the top inventory's size belong to the shop, so in a 27-slot shop
			// raw slots 0 to 26 are handled. Higher raw slots are the player's own inventory and
			// are left alone.
			if (slotClicked < destInvent.getSize()) {
				if (Arena.IsInArena(plugin, player.getName())){
					event.setCancelled(true);
					// The price comes from misc.getCost on the clicked item. The currency stack
					// uses CurrencyID and CurrencyData with the gold name "Money", so
					// containsAtLeast counts only stacks that match that name, the same ones
					// OnPlayerDamage drops as kill money.
					int count = plugin.misc.getCost(event.getCurrentItem());
					ItemStack gold = new ItemStack(plugin.CurrencyID, count,(short) 0,plugin.CurrencyData);
					gold = plugin.misc.setName(gold, ChatColor.GOLD + "Money");
					if (inv.containsAtLeast(gold, count)){
						try{
							// The item is given before the money is taken; when not all of it
							// fits, what did fit is taken back and no money is taken. A failure in
							// either step is ignored.
							HashMap<Integer, ItemStack> left = inv.addItem(event.getCurrentItem());
							if (left.isEmpty()){
								inv.removeItem(gold);
							}else{
								ItemStack fitted = event.getCurrentItem().clone();
								// addItem was given one stack, so what did not fit is under key 0.
								// With 16 offered and 6 left over, fitted becomes 10 and those 10
								// are removed again.
								fitted.setAmount(fitted.getAmount() - left.get(0).getAmount());
								inv.removeItem(fitted);
							}
						}catch(Exception e){}
					}else{
						plugin.misc.SendMessage(player, "You can't afford that item");
					}
				}else{
					// Without bm.changeshop every click in the shop is cancelled. With it but
					// without bm.changecost the click is not cancelled, so items can be moved
					// around in the shop.
					if (player.hasPermission("bm.changeshop")){
						if (player.hasPermission("bm.changecost")){
							ItemStack item = event.getCurrentItem();
							// A plain right click raises the cost by AddMoney: with AddMoney 10,
							// lore "5" becomes "15". An item without lore, or whose first lore
							// line is not a number, is set to "0" instead of being raised. A plain
							// left click matches none of the three branches and is not cancelled,
							// so it moves the item.
							if (event.isRightClick() && !event.isShiftClick()){
								event.setCancelled(true);
								try{
									if (!item.getItemMeta().hasLore()) {
										plugin.misc.setDesc(item, "0");
									}else{
										if (!plugin.misc.canParceInt(item.getItemMeta().getLore().get(0))){
											plugin.misc.setDesc(item, "0");										
										}else{
											int cost = Integer.parseInt(item.getItemMeta().getLore().get(0));
											cost = cost + plugin.AddMoney;										
											plugin.misc.setDesc(item,""+cost);
										}
									}
								}catch(Exception e){}
							}
							// A shift right click works the same way but adds ShiftAddMoney.
							if (event.isRightClick() && event.isShiftClick()){
								event.setCancelled(true);
								try{
								if (!item.getItemMeta().hasLore()) {
									plugin.misc.setDesc(item, "0");										
								}else{
									if (!plugin.misc.canParceInt(item.getItemMeta().getLore().get(0))){
										plugin.misc.setDesc(item, "0");										
									}else{
										int cost = Integer.parseInt(item.getItemMeta().getLore().get(0));
										cost = cost + plugin.ShiftAddMoney;
										plugin.misc.setDesc(item,""+cost);
									}
								}
								}catch(Exception e){}
							}
							// A shift left click lowers the cost by DelMoney and clamps it at 0,
							// so cost 3 with DelMoney 5 gives 0. An empty slot gives a null item,
							// and the exception that follows is swallowed by the catch.
							if (event.isLeftClick() && event.isShiftClick()){
								event.setCancelled(true);
								try{
									if (!item.getItemMeta().hasLore()) {
										plugin.misc.setDesc(item, "0");
									}										
								if (!plugin.misc.canParceInt(item.getItemMeta().getLore().get(0))){
									plugin.misc.setDesc(item, "0");										
								}else{
									int cost = Integer.parseInt(item.getItemMeta().getLore().get(0));
									cost = cost - plugin.DelMoney;
									if (cost<0){cost = 0;}
									plugin.misc.setDesc(item,""+cost);
								}
								}catch(Exception e){}
							}
						}else{
							plugin.misc.PermissionError(player);
						}
					}else{
						event.setCancelled(true);
						plugin.misc.PermissionError(player);
					}
				}
			}
		}				
	}
	
	@EventHandler
	public void SignCreate(SignChangeEvent event){
		Player player = event.getPlayer();
		if (event.getLine(0).equalsIgnoreCase("[bmshop]")){
			if (player.hasPermission("bm.createshop")){
				// The name is upper-cased before the lookup and written back that way, so the sign
				// holds the exact string PlayerInteract passes to ArenaExist and to the shop map.
				String name = event.getLine(1).toUpperCase();
				if (Arena.ArenaExist(plugin, name)){
					event.setLine(0, plugin.BMShop);
					event.setLine(1, name);
					plugin.misc.SendMessage(player, "You created a BeastMode Shop");
				}else{
					plugin.misc.SendMessage(player, "You must enter the Arena Name on line 2");
				}
			}else{
				plugin.misc.PermissionError(player);
				event.setLine(0,"");
			}
		}
	}
	
	@EventHandler
	public void PlayerInteract(PlayerInteractEvent event){
		Player player = event.getPlayer();
		// block is used only under RIGHT_CLICK_BLOCK, the action for which the event has a clicked
		// block.
		Block block = event.getClickedBlock();		
		if (event.getAction() == Action.RIGHT_CLICK_BLOCK){
			if (block.getType() == Material.SIGN_POST || block.getType() == Material.WALL_SIGN){
				// The permission is checked only on shop signs.
				if (player.hasPermission("bm.shop")){
					Sign sign = (Sign) block.getState();
					if (sign.getLine(0).equals(plugin.BMShop)){
						String arena = sign.getLine(1).toUpperCase();
						if (Arena.ArenaExist(plugin, arena)){
							player.openInventory(plugin.shop.get(arena));
						}
					}
				}else if (((Sign) block.getState()).getLine(0).equals(plugin.BMShop)){
					plugin.misc.PermissionError(player);
				}
			}
		}
	}
	
	@EventHandler
	public void PlayerQuit(PlayerQuitEvent event){
		Player player = event.getPlayer();
		String pn = player.getName();
		String arena = Arena.GetPlayerArena(plugin, pn);
		if (arena != null){
			Arena.LeaveArena(plugin, player, arena, true);
		}
	}
	
	@EventHandler
	public void onInventoryClose(InventoryCloseEvent event){
		Player player = (Player) event.getPlayer();
		Inventory inv = event.getInventory();
		String[] nameParts = inv.getName().split(":");
		// Exactly two parts are required, so titles with no ':' or with more than one are ignored.
		if (nameParts.length == 2){
			if (Arena.ArenaExist(plugin, nameParts[0]) && nameParts[1].equalsIgnoreCase(plugin.startItems)) {
				ArrayList<ItemStack> startitems = new ArrayList<ItemStack>();
				// Empty slots come back as null and are skipped, so slot positions are not kept:
				// items in slots 0 and 5 are saved as a two-element list.
				for (ItemStack item : inv.getContents()) {
					if (item != null){
						startitems.add(item);
					}
				}
				plugin.misc.SaveItemStack(plugin.misc.getArenaPath(nameParts[0])+".start", startitems);
				plugin.misc.SendMessage(player, "Arena " + ChatColor.GOLD + nameParts[0] + "'s" + ChatColor.RED + " Start items have been saved");
			}
			if (Arena.ArenaExist(plugin, nameParts[0]) && nameParts[1].equalsIgnoreCase(plugin.winItems)) {
				ArrayList<ItemStack> winitems = new ArrayList<ItemStack>();
				for (ItemStack item : inv.getContents()) {
					if (item != null){
						winitems.add(item);
					}
				}
				plugin.misc.SaveItemStack(plugin.misc.getArenaPath(nameParts[0])+".win", winitems);
				plugin.misc.SendMessage(player, "Arena " + ChatColor.GOLD + nameParts[0] + "'s" + ChatColor.RED + " Win items have been saved");
			}
			// The shop is saved for the same title form ItemClick handles, after any cost edits
			// made there.
			if (player.hasPermission("bm.saveshop")){
				if (!Arena.IsInArena(plugin, player.getName())){
					if(Arena.ArenaExist(plugin, nameParts[0]) && nameParts[1].equalsIgnoreCase(plugin.shopName)) {
						ArrayList<ItemStack> shopitems = new ArrayList<ItemStack>();
						for (ItemStack item : inv.getContents()) {
							if (item != null){
								shopitems.add(item);
							}
						}
						plugin.misc.SaveItemStack(plugin.misc.getArenaPath(nameParts[0])+".shop", shopitems);
						plugin.misc.SendMessage(player, "Arena " + ChatColor.GOLD + nameParts[0] + "'s" + ChatColor.RED + " Shop items have been saved");
					}
				}
			}			
		}
	}
	
	@EventHandler
	public void OnCommand(PlayerCommandPreprocessEvent event){
		Player player = event.getPlayer();
		// Inside an arena only /bm or /beastmode, alone or with choose, leave, players, status, shop
		// or randomize, is allowed; every other command is cancelled.
		if (Arena.IsInArena(plugin, player.getName())){
			// The message keeps its leading slash and is split on single spaces. Only the first
			// two words matter: "/BM leave now" passes, while "/spawn" and "/bm reload" are
			// cancelled.
			String command = event.getMessage();
			if (command.split(" ")[0].equalsIgnoreCase("/bm") || command.split(" ")[0].equalsIgnoreCase("/beastmode")){
				// Bare /bm, with fewer than two words, is allowed; the empty branch lets the
				// command run.
				if(command.split(" ").length < 2 || command.split(" ")[1].equalsIgnoreCase("choose") || command.split(" ")[1].equalsIgnoreCase("leave") || 
						command.split(" ")[1].equalsIgnoreCase("players") || command.split(" ")[1].equalsIgnoreCase("status") ||
						command.split(" ")[1].equalsIgnoreCase("shop") || command.split(" ")[1].equalsIgnoreCase("randomize")){
				}else{
					event.setCancelled(true);
					plugin.misc.SendMessage(player, "You can't excecute that command in BeastMode Arena");
				}
			}else{
				event.setCancelled(true);
				plugin.misc.SendMessage(player, "You can't excecute that command in BeastMode Arena");
			}
		}
	}
	
	@EventHandler
	public void PlayerDamagePlayer(EntityDamageByEntityEvent event){
		Entity damaged = event.getEntity();
		Entity damager = event.getDamager();
		// Both sides must be Player objects themselves, so damage whose damager is a projectile or
		// other entity is not checked in this branch.
		if (damaged instanceof Player && damager instanceof Player){
			Player victim = (Player) damaged;
			Player attacker = (Player) damager;
			if (Arena.IsInArena(plugin, victim.getName())){
				if (Arena.IsInArena(plugin, attacker.getName())){
					if (Arena.GetPlayerTeam(plugin, victim.getName()).equalsIgnoreCase(Arena.GetPlayerTeam(plugin, attacker.getName()))){
						event.setCancelled(true);
					}
				}else{
					event.setCancelled(true);
				}
			}
		}else if (damaged instanceof Chicken){
			// The chicken's vehicle is the player, so this covers a chicken riding an arena
			// player; any damage to it is cancelled.
			if(damaged.isInsideVehicle() && damaged.getVehicle() instanceof Player){
				Player p = (Player) damaged.getVehicle();
				if (Arena.IsInArena(plugin, p.getName())){
					event.setCancelled(true);
				}
			}
		}
	}
	
	@EventHandler
	public void OnPlayerDamage(EntityDamageEvent event){
		Entity pEntity = event.getEntity();
		if (pEntity instanceof Player){
			final Player player = (Player) pEntity;
			// EntityDamageByEntityEvent is a subclass of this event, so hits from players and mobs
			// arrive here too, as well as falls, fire and other causes.
			float damage = (float) event.getDamage();
			// Health is read through the CraftBukkit handle, whose package is tied to the v1_7_R1
			// server build.
			float pHealth = ((CraftPlayer) player).getHandle().getHealth();
			String arena = Arena.GetPlayerArena(plugin, player.getName());
			String team = Arena.GetPlayerTeam(plugin, player.getName());
			if (arena != null){
				if (plugin.Status.get(arena) != Misc.ArenaStatus.InProgress){
					event.setCancelled(true);
					return;
				}
				// A hit that takes health to 0 or below counts as a death; health 5.9 and damage 5.4
				// leave 0.5, so the player lives. The event is cancelled, so the server never kills
				// the player; the plugin's own respawn below runs instead.
				if ((pHealth - damage) <=0){
					event.setCancelled(true);
					Location spawn = Arena.GetArenaLocation(plugin, arena, team + "Spawn");
					// data is the wool data value the team's spawn block must still have. The four
					// team names map to the same values the spawn items use below and in
					// OnBlockBreak; any other team, such as lobby, keeps 0.
					byte data = 0;
					if (team.equals("red")){data = 14;}
			    	if (team.equals("blue")){data = 11;}
			    	if (team.equals("green")){data = 13;}
			    	if (team.equals("yellow")){data = 4;}
					// This runs before the spawn check. A player carrying their own team's block
					// puts it back first and then counts as having a spawn. The items themselves
					// stay in the inventory until the clear further down on the respawn path.
					for (ItemStack item : player.getInventory().getContents()){
						if (item != null){
							MaterialData red = new MaterialData(Material.WOOL,(byte) 14);
							MaterialData blue = new MaterialData(Material.WOOL,(byte) 11);
							MaterialData green = new MaterialData(Material.WOOL,(byte) 13);
							MaterialData yellow = new MaterialData(Material.WOOL,(byte) 4);
							// A spawn item needs both the wool data value and the coloured display
							// name given in OnBlockBreak, compared ignoring case. Wool of the
							// right colour with any other name does not count.
							if (item.getData().equals(red) && (ChatColor.RED + "RedSpawn").equalsIgnoreCase(item.getItemMeta().getDisplayName())){
								Location redspawn = Arena.GetArenaLocation(plugin, arena, "redSpawn");
								redspawn.getBlock().setType(Material.WOOL);
								redspawn.getBlock().setData((byte) 14);
								plugin.misc.ArenaChat(ChatColor.GOLD + player.getName() + ChatColor.RED + " Has droped the " + ChatColor.DARK_RED + "red" + ChatColor.RED +  " Team's Spawn block", "BM", arena, "");
							}
							if (item.getData().equals(blue) && (ChatColor.BLUE + "BlueSpawn").equalsIgnoreCase(item.getItemMeta().getDisplayName())){
								Location bluespawn = Arena.GetArenaLocation(plugin, arena, "blueSpawn");
								bluespawn.getBlock().setType(Material.WOOL);
								bluespawn.getBlock().setData((byte) 11);
								plugin.misc.ArenaChat(ChatColor.GOLD + player.getName() + ChatColor.RED + " Has droped the " + ChatColor.BLUE + "blue" + ChatColor.RED +  " Team's Spawn block", "BM", arena, "");
							}
							if (item.getData().equals(green) && (ChatColor.GREEN + "GreenSpawn").equalsIgnoreCase(item.getItemMeta().getDisplayName())){
								Location greenspawn = Arena.GetArenaLocation(plugin, arena, "greenSpawn");
								greenspawn.getBlock().setType(Material.WOOL);
								greenspawn.getBlock().setData((byte) 13);
								plugin.misc.ArenaChat(ChatColor.GOLD + player.getName() + ChatColor.RED + " Has droped the " + ChatColor.GREEN + "green" + ChatColor.RED +  " Team's Spawn block", "BM", arena, "");
							}
							if (item.getData().equals(yellow) && (ChatColor.YELLOW + "YellowSpawn").equalsIgnoreCase(item.getItemMeta().getDisplayName())){
								Location yellowspawn = Arena.GetArenaLocation(plugin, arena, "yellowSpawn");
								yellowspawn.getBlock().setType(Material.WOOL);
								yellowspawn.getBlock().setData((byte) 4);
								plugin.misc.ArenaChat(ChatColor.GOLD + player.getName() + ChatColor.RED + " Has droped the " + ChatColor.YELLOW + "yellow" + ChatColor.RED +  " Team's Spawn block", "BM", arena, "");
							}
						}
					}
					// Without the team's spawn block (and outside the lobby) the player is out
					if (!(spawn.getBlock().getType() == Material.WOOL && spawn.getBlock().getData() == data) && !team.equals("lobby")){
						Arena.LeaveArena(plugin, player, arena, true);
						plugin.misc.SendMessage(player, "You have died");
						return;
					}
					World world = Arena.GetArenaWorld(plugin, arena);					
					// The money is dropped at the player's location before the teleport below
					// moves them away. It is named "Money", so the shop's price check counts it
					// once picked up.
					ItemStack i = new ItemStack(plugin.CurrencyID,plugin.KillMoney,plugin.CurrencyData);
					i = plugin.misc.setName(i, ChatColor.GOLD + "Money");		
					world.dropItemNaturally(player.getLocation(), i);
					player.teleport(spawn.add(0.5, 1, 0.5));
					// The inventory and armour are emptied before the start kit is added, so
					// carried spawn items and anything bought are gone after the respawn.
					player.getInventory().clear();
					player.getInventory().setArmorContents(null);
					player.setHealth(20);
					player.setFoodLevel(20);
					player.setExp(0);
					player.setLevel(0);
					player.setTotalExperience(0);
					player.setFireTicks(0);
					player.setFallDistance(0);
					// The start kit is copied from the arena's inventory in plugin.start, skipping
					// empty slots.
					for (ItemStack item : plugin.start.get(arena).getContents()) {
						if (item != null){
							player.getInventory().addItem(item);
						}
					}
				}
			}
		}
	}
	
	@EventHandler
	public void OnBlockBreak(BlockBreakEvent event) {
		Player player = event.getPlayer();
		Location breakloc = event.getBlock().getLocation();
		// arena is the arena that contains the block and may differ from playerArena, the arena
		// the player is in. The spawn lookups use playerArena, while the announcements and the
		// chest check use arena.
		String arena = Arena.LocationInArenas(plugin, breakloc);
		String playerArena = Arena.GetPlayerArena(plugin, player.getName());
		if (playerArena != null){
			if (plugin.Status.get(playerArena) == Misc.ArenaStatus.InProgress){								
				
				Location red = Arena.GetArenaLocation(plugin, playerArena, "redSpawn");
				Location blue = Arena.GetArenaLocation(plugin, playerArena, "blueSpawn");
				Location green = Arena.GetArenaLocation(plugin, playerArena, "greenSpawn");
				Location yellow = Arena.GetArenaLocation(plugin, playerArena, "yellowSpawn");
				
				if (plugin.misc.LocEqualsLoc(red, breakloc)) {
					if (event.getBlock().getType() == Material.WOOL && event.getBlock().getData() == 14){
						// firstEmpty is -1 when no slot is free. The spawn item needs a whole
						// empty slot; without one the break is refused and the block stays.
						if (player.getInventory().firstEmpty() != -1) {
							plugin.misc.ArenaChat(ChatColor.GOLD + player.getName() + ChatColor.RED + " Has broken "+ ChatColor.DARK_RED + "red" + ChatColor.RED + " team's spawn block in Arena " + ChatColor.GOLD + arena,"BM",arena,"");
							// The break is cancelled and the block is set to air by type id 0 by
							// hand, so the wool never drops as a plain item. The named stack given
							// to the player is the only copy.
							event.setCancelled(true);
							// The stack has amount 1, damage 0 and the block's data byte, which is
							// the MaterialData the death, drop and chest checks compare against.
							ItemStack i = new ItemStack(event.getBlock().getType(), 1,(short)0, event.getBlock().getData());
							i = plugin.misc.setName(i, ChatColor.RED + "RedSpawn");
							player.getInventory().addItem(i);
							event.getBlock().setTypeId(0);
						}else{
							event.setCancelled(true);
							plugin.misc.SendMessage(player, "You dont have enough inventory space");
						}
					}else{
						// Anything other than that team's wool at a team spawn location cannot be
						// broken, whatever CanBreak says.
						event.setCancelled(true);
						plugin.misc.SendMessage(player, "You cant break "+ ChatColor.GOLD + event.getBlock().getType().name() + ChatColor.RED + " in arena "+ ChatColor.GOLD + playerArena);
					}
				}else if (plugin.misc.LocEqualsLoc(blue, breakloc)) {
					if (event.getBlock().getType() == Material.WOOL && event.getBlock().getData() == 11){
						if (player.getInventory().firstEmpty() != -1) {
							plugin.misc.ArenaChat(ChatColor.GOLD + player.getName() + ChatColor.RED + " Has broken "+ ChatColor.BLUE + "blue" + ChatColor.RED + " team's spawn block in Arena " + ChatColor.GOLD + arena,"BM",arena,"");
							event.setCancelled(true);
							ItemStack i = new ItemStack(event.getBlock().getType(), 1,(short)0, event.getBlock().getData());
							i = plugin.misc.setName(i, ChatColor.BLUE + "BlueSpawn");
							player.getInventory().addItem(i);
							event.getBlock().setTypeId(0);
						}else{
							event.setCancelled(true);
							plugin.misc.SendMessage(player, "You dont have enough inventory space");
						}
					}else{
						event.setCancelled(true);
						plugin.misc.SendMessage(player, "You cant break "+ ChatColor.GOLD + event.getBlock().getType().name() + ChatColor.RED + " in arena "+ ChatColor.GOLD + playerArena);
					}
				}else if (plugin.misc.LocEqualsLoc(green, breakloc)) {
					if (event.getBlock().getType() == Material.WOOL && event.getBlock().getData() == 13){
						if (player.getInventory().firstEmpty() != -1) {
							plugin.misc.ArenaChat(ChatColor.GOLD + player.getName() + ChatColor.RED + " Has broken "+ ChatColor.GREEN + "green" + ChatColor.RED + " team's spawn block in Arena " + ChatColor.GOLD + arena,"BM",arena,"");
							event.setCancelled(true);
							ItemStack i = new ItemStack(event.getBlock().getType(), 1,(short)0, event.getBlock().getData());
							i = plugin.misc.setName(i, ChatColor.GREEN + "GreenSpawn");
							player.getInventory().addItem(i);
							event.getBlock().setTypeId(0);
						}else{
							event.setCancelled(true);
							plugin.misc.SendMessage(player, "You dont have enough inventory space");
						}
					}else{
						event.setCancelled(true);
						plugin.misc.SendMessage(player, "You cant break "+ ChatColor.GOLD + event.getBlock().getType().name() + ChatColor.RED + " in arena "+ ChatColor.GOLD + playerArena);
					}
				}else if (plugin.misc.LocEqualsLoc(yellow, breakloc)) {
					if (event.getBlock().getType() == Material.WOOL && event.getBlock().getData() == 4){
						if (player.getInventory().firstEmpty() != -1) {
							plugin.misc.ArenaChat(ChatColor.GOLD + player.getName() + ChatColor.RED + " Has broken "+ ChatColor.YELLOW + "yellow" + ChatColor.RED + " team's spawn block in Arena " + ChatColor.GOLD + arena,"BM",arena,"");
							event.setCancelled(true);
							ItemStack i = new ItemStack(event.getBlock().getType(), 1,(short)0, event.getBlock().getData());
							i = plugin.misc.setName(i, ChatColor.YELLOW + "YellowSpawn");
							player.getInventory().addItem(i);
							event.getBlock().setTypeId(0);
						}else{
							event.setCancelled(true);
							plugin.misc.SendMessage(player, "You dont have enough inventory space");
						}
					}else{
						event.setCancelled(true);
						plugin.misc.SendMessage(player, "You cant break "+ ChatColor.GOLD + event.getBlock().getType().name() + ChatColor.RED + " in arena "+ ChatColor.GOLD + playerArena);
					}
				}else{
					// Away from the four spawn locations, misc.CanBreak decides for this block and
					// arena.
					if (!plugin.misc.CanBreak(event.getBlock(),playerArena)){				
						event.setCancelled(true);
						plugin.misc.SendMessage(player, "You cant break "+ ChatColor.GOLD + event.getBlock().getType().name() + ChatColor.RED + " in arena "+ ChatColor.GOLD + playerArena);
					}
				}
			}
		}else{
			// Outside any arena, blocks inside an enabled arena are protected. Blocks in an arena
			// that is not enabled can be broken.
			if (arena != null && Arena.IsEnabled(plugin, arena)){
				event.setCancelled(true);
				plugin.misc.SendMessage(player, "You cant break "+ ChatColor.GOLD + event.getBlock().getType().name() + ChatColor.RED + " in arena "+ ChatColor.GOLD + arena);		
			}
		}
		
		// Only when the break went through inside an arena and the block has type id 54, read as a
		// Chest. Any team spawn item stored in it goes back to its spawn and is taken out, so
		// breaking the container cannot lose a spawn block.
		if (!event.isCancelled() && arena != null && event.getBlock().getTypeId() == 54){
		    // The chest's state is read while the block still exists, since this event fires
		    // before the server removes it.
		    Chest chest = (Chest) event.getBlock().getState();
		    for (ItemStack item : chest.getInventory().getContents()){
				if (item != null){
					MaterialData red = new MaterialData(Material.WOOL,(byte) 14);
					MaterialData blue = new MaterialData(Material.WOOL,(byte) 11);
					MaterialData green = new MaterialData(Material.WOOL,(byte) 13);
					MaterialData yellow = new MaterialData(Material.WOOL,(byte) 4);
					if (item.getData().equals(red) && (ChatColor.RED + "RedSpawn").equalsIgnoreCase(item.getItemMeta().getDisplayName())){
						Location redspawn = Arena.GetArenaLocation(plugin, arena, "redSpawn");
						redspawn.getBlock().setType(Material.WOOL);
						redspawn.getBlock().setData((byte) 14);
						plugin.misc.ArenaChat(ChatColor.GOLD + player.getName() + ChatColor.RED + " Has droped the " + ChatColor.DARK_RED + "red" + ChatColor.RED + " Team's Spawn block", "BM", arena, "");
						chest.getInventory().remove(item);
					}
					if (item.getData().equals(blue) && (ChatColor.BLUE + "BlueSpawn").equalsIgnoreCase(item.getItemMeta().getDisplayName())){
						Location bluespawn = Arena.GetArenaLocation(plugin, arena, "blueSpawn");
						bluespawn.getBlock().setType(Material.WOOL);
						bluespawn.getBlock().setData((byte) 11);
						plugin.misc.ArenaChat(ChatColor.GOLD + player.getName() + ChatColor.RED + " Has droped the " + ChatColor.BLUE + "blue" + ChatColor.RED + " Team's Spawn block", "BM", arena, "");
						chest.getInventory().remove(item);
					}
					if (item.getData().equals(green) && (ChatColor.GREEN + "GreenSpawn").equalsIgnoreCase(item.getItemMeta().getDisplayName())){
						Location greenspawn = Arena.GetArenaLocation(plugin, arena, "greenSpawn");
						greenspawn.getBlock().setType(Material.WOOL);
						greenspawn.getBlock().setData((byte) 13);
						plugin.misc.ArenaChat(ChatColor.GOLD + player.getName() + ChatColor.RED + " Has droped the " + ChatColor.GREEN + "green" + ChatColor.RED + " Team's Spawn block", "BM", arena, "");
						chest.getInventory().remove(item);
					}
					if (item.getData().equals(yellow) && (ChatColor.YELLOW + "YellowSpawn").equalsIgnoreCase(item.getItemMeta().getDisplayName())){
						Location yellowspawn = Arena.GetArenaLocation(plugin, arena, "yellowSpawn");
						yellowspawn.getBlock().setType(Material.WOOL);
						yellowspawn.getBlock().setData((byte) 4);
						plugin.misc.ArenaChat(ChatColor.GOLD + player.getName() + ChatColor.RED + " Has droped the " + ChatColor.YELLOW + "yellow" + ChatColor.RED + " Team's Spawn block", "BM", arena, "");
						chest.getInventory().remove(item);
					}
				}
		    }
		}		
	}
	
	@EventHandler
	public void OnBlockPlace(BlockPlaceEvent event) {
		Player player = event.getPlayer();
		Location placeloc = event.getBlock().getLocation();
		String arena = Arena.LocationInArenas(plugin, placeloc);
		String playerArena = Arena.GetPlayerArena(plugin, player.getName());
		if (playerArena != null){
			if (plugin.Status.get(playerArena) == Misc.ArenaStatus.InProgress){								
				
				Location red = Arena.GetArenaLocation(plugin, playerArena, "redSpawn");
				Location blue = Arena.GetArenaLocation(plugin, playerArena, "blueSpawn");
				Location green = Arena.GetArenaLocation(plugin, playerArena, "greenSpawn");
				Location yellow = Arena.GetArenaLocation(plugin, playerArena, "yellowSpawn");

				// CanPlace is asked first. Only when it refuses are the spawn locations checked,
				// so a block CanPlace allows goes down even on a spawn location, with no
				// announcement.
				if (!plugin.misc.CanPlace(event.getBlock(),playerArena)){	
					if (plugin.misc.LocEqualsLoc(red, placeloc)) {
						if (event.getBlock().getType() == Material.WOOL && event.getBlock().getData() == 14){
							// A cancel set earlier on this event is lifted, so putting the right
							// wool back on its spawn goes through.
							if (event.isCancelled()) {
								event.setCancelled(false);
							}
							plugin.misc.ArenaChat(ChatColor.GOLD + player.getName() + ChatColor.RED + " Has restored "+ ChatColor.DARK_RED + "red" + ChatColor.RED + " team's spawn block in Arena " + ChatColor.GOLD + arena,"BM",arena,"");
						}else{
							event.setCancelled(true);
							plugin.misc.SendMessage(player, "You cant place "+ ChatColor.GOLD + event.getBlock().getType().name() + ChatColor.RED + " in arena "+ ChatColor.GOLD + playerArena);
						}
					}else if (plugin.misc.LocEqualsLoc(blue, placeloc)) {
						if (event.getBlock().getType() == Material.WOOL && event.getBlock().getData() == 11){
							if (event.isCancelled()) {
								event.setCancelled(false);
							}
							plugin.misc.ArenaChat(ChatColor.GOLD + player.getName() + ChatColor.RED + " Has restored "+ ChatColor.BLUE + "blue" + ChatColor.RED + " team's spawn block in Arena " + ChatColor.GOLD + arena,"BM",arena,"");
						}else{
							event.setCancelled(true);
							plugin.misc.SendMessage(player, "You cant place "+ ChatColor.GOLD + event.getBlock().getType().name() + ChatColor.RED + " in arena "+ ChatColor.GOLD + playerArena);
						}
					}else if (plugin.misc.LocEqualsLoc(green, placeloc)) {
						if (event.getBlock().getType() == Material.WOOL && event.getBlock().getData() == 13){
							if (event.isCancelled()) {
								event.setCancelled(false);
							}
							plugin.misc.ArenaChat(ChatColor.GOLD + player.getName() + ChatColor.RED + " Has restored "+ ChatColor.GREEN + "green" + ChatColor.RED + " team's spawn block in Arena " + ChatColor.GOLD + arena,"BM",arena,"");
						}else{
							event.setCancelled(true);
							plugin.misc.SendMessage(player, "You cant place "+ ChatColor.GOLD + event.getBlock().getType().name() + ChatColor.RED + " in arena "+ ChatColor.GOLD + playerArena);
						}
					}else if (plugin.misc.LocEqualsLoc(yellow, placeloc)) {
						if (event.getBlock().getType() == Material.WOOL && event.getBlock().getData() == 4){
							if (event.isCancelled()) {
								event.setCancelled(false);
							}
							plugin.misc.ArenaChat(ChatColor.GOLD + player.getName() + ChatColor.RED + " Has restored "+ ChatColor.YELLOW + "yellow" + ChatColor.RED + " team's spawn block in Arena " + ChatColor.GOLD + playerArena,"BM",arena,"");
						}else{
							event.setCancelled(true);
							plugin.misc.SendMessage(player, "You cant place "+ ChatColor.GOLD + event.getBlock().getType().name() + ChatColor.RED + " in arena "+ ChatColor.GOLD + playerArena);
						}
					}else{
						// Placement refused by CanPlace anywhere other than a team spawn is
						// cancelled.
						event.setCancelled(true);
						plugin.misc.SendMessage(player, "You cant place "+ ChatColor.GOLD + event.getBlock().getType().name() + ChatColor.RED + " in arena "+ ChatColor.GOLD + playerArena);
					}
				}
			}else{
				// Placement by an arena player is cancelled outright until their arena is
				// InProgress.
				event.setCancelled(true);
				plugin.misc.SendMessage(player, "You cant place "+ ChatColor.GOLD + event.getBlock().getType().name() + ChatColor.RED + " in arena "+ ChatColor.GOLD + playerArena);
			}
		}else{
			if (arena != null && Arena.IsEnabled(plugin, arena)){
				event.setCancelled(true);
				plugin.misc.SendMessage(player, "You cant place "+ ChatColor.GOLD + event.getBlock().getType().name() + ChatColor.RED + " in arena "+ ChatColor.GOLD + arena);		
			}
		}
	}
	
	@EventHandler
	public void dropEvent(PlayerDropItemEvent event) {
		ItemStack item = event.getItemDrop().getItemStack();
		Player player = event.getPlayer();
		String arena = Arena.GetPlayerArena(plugin, player.getName());
		if (arena != null){
			// getData().getData() is the item's wool data byte. The four checks differ in data
			// value, so one item matches at most one of them.
			if (item.getData().getItemType() == Material.WOOL && item.getData().getData() == 14 && (ChatColor.RED + "RedSpawn").equalsIgnoreCase(item.getItemMeta().getDisplayName())){
				// The drop itself is not cancelled; removing the spawned item entity is what keeps
				// anyone from picking it up.
				event.getItemDrop().remove();
				Location spawn = Arena.GetArenaLocation(plugin, arena, "redSpawn");
		    	spawn.getBlock().setType(Material.WOOL);
		    	spawn.getBlock().setData((byte) 14);
				plugin.misc.ArenaChat(ChatColor.GOLD + player.getName() + ChatColor.RED + " Has droped the " + ChatColor.DARK_RED + "red" + ChatColor.RED + " Team's Spawn block", "BM", arena, "");
			}
			if (item.getData().getItemType() == Material.WOOL && item.getData().getData() == 11 && (ChatColor.BLUE + "BlueSpawn").equalsIgnoreCase(item.getItemMeta().getDisplayName())){
				event.getItemDrop().remove();
				Location spawn = Arena.GetArenaLocation(plugin, arena, "blueSpawn");
		    	spawn.getBlock().setType(Material.WOOL);
		    	spawn.getBlock().setData((byte) 11);
		    	plugin.misc.ArenaChat(ChatColor.GOLD + player.getName() + ChatColor.RED + " Has droped the " + ChatColor.BLUE + "blue" + ChatColor.RED + " Team's Spawn block", "BM", arena, "");
			}
			if (item.getData().getItemType() == Material.WOOL && item.getData().getData() == 13 && (ChatColor.GREEN + "GreenSpawn").equalsIgnoreCase(item.getItemMeta().getDisplayName())){
				event.getItemDrop().remove();
				Location spawn = Arena.GetArenaLocation(plugin, arena, "greenSpawn");
		    	spawn.getBlock().setType(Material.WOOL);
		    	spawn.getBlock().setData((byte) 13);
		    	plugin.misc.ArenaChat(ChatColor.GOLD + player.getName() + ChatColor.RED + " Has droped the " + ChatColor.GREEN + "green" + ChatColor.RED + " Team's Spawn block", "BM", arena, "");
			}
			if (item.getData().getItemType() == Material.WOOL && item.getData().getData() == 4 && (ChatColor.YELLOW + "YellowSpawn").equalsIgnoreCase(item.getItemMeta().getDisplayName())){
				event.getItemDrop().remove();
				Location spawn = Arena.GetArenaLocation(plugin, arena, "yellowSpawn");
		    	spawn.getBlock().setType(Material.WOOL);
		    	spawn.getBlock().setData((byte) 4);
		    	plugin.misc.ArenaChat(ChatColor.GOLD + player.getName() + ChatColor.RED + " Has droped the " + ChatColor.YELLOW + "yellow" + ChatColor.RED + " Team's Spawn block", "BM", arena, "");
			}
		}
	}
}
