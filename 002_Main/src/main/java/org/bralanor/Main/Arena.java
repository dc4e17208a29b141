/*
 * Runs team arena matches: each arena's spawns, corners, team flags and spawners live in the
 * plugin config under its arena path, and its runtime state (status, countdowns, inventories,
 * block snapshot, spawner lists) lives in the plugin's maps keyed by the upper-case arena name.
 * Membership is kept in plugin.PATData as strings "player#ARENA#team", which every lookup splits
 * on '#'. A player joins into the lobby team, ChooseTeam or RandomizeArena moves them to a colour
 * team, and once canStart holds StartArena sets the status to Starting with a countdown. The
 * repeating task from StartGameTimer counts that down once per second, teleports players to their
 * team spawns, switches to InProgress and ticks the money and item spawners. LeaveArena, WinArena
 * and EndArena take players out, call ResetPlayer on the PlayerData saved at join, and write back
 * the block snapshot taken by UpdateArenaBounds.
 */
package org.bralanor.Main;

import java.util.ArrayList;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.GameMode;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.WeatherType;
import org.bukkit.World;
import org.bukkit.block.Chest;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.potion.PotionEffect;

public class Arena 
{
	

	/**
	 * Tick counter shared by all arenas and by the repeating task. It climbs from 1 to 20 and
	 * wraps to 0, so once-per-second work runs on the tick where it equals 20.
	 */
	public static int Timer = 0;
	/**
	 * Deals the arena's players round-robin over the enabled teams, in the order red, blue, green,
	 * yellow. With three players and only red and blue enabled, they get red, blue, red. At least
	 * one team must be enabled, because get(0) is read for the first player.
	 */
	public static void RandomizeArena(Main plugin, String arena)
	{
		ArrayList<Player> arenaPlayers = GetArenaPlayers(plugin, arena);
		ArrayList<String> TeamsUsable = new ArrayList<String>();
		int teamIndex = 0;
		
		if(CanUseTeam(plugin, arena, "red")) TeamsUsable.add("red");
		if(CanUseTeam(plugin, arena, "blue")) TeamsUsable.add("blue");
		if(CanUseTeam(plugin, arena, "green")) TeamsUsable.add("green");
		if(CanUseTeam(plugin, arena, "yellow")) TeamsUsable.add("yellow");
		
		for(int i = 0; i < arenaPlayers.size(); i++)
		{
			// ChooseTeam may call StartArena once canStart holds. After that the status is
			// Starting, so later calls in this loop no longer start the arena, because ChooseTeam
			// only starts from Waiting.
			ChooseTeam(plugin, arenaPlayers.get(i), TeamsUsable.get(teamIndex));
			plugin.misc.SendMessage(arenaPlayers.get(i), "You have been assigned to the " + ChatColor.GOLD
					+ TeamsUsable.get(teamIndex) + ChatColor.RED + " Team");
			teamIndex++;
			// Wraps the index back to the first usable team after the last one.
			if(teamIndex >= TeamsUsable.size()) teamIndex = 0;
		}
	}
	
	/**
	 * Writes a fresh arena with every spawn and corner at 0#0#0, which isSetup treats as unset,
	 * and with all four teams and the enabled flag on. It then registers empty runtime entries
	 * under the upper-case name: three 54-slot inventories titled "NAME:" plus the configured
	 * title for shop, win rewards and start kit, an empty block snapshot, Waiting status and empty
	 * spawner lists.
	 */
	public static void CreateArena(Main plugin, String Name, Player player)
	{
		Name = Name.toUpperCase();
		String path = plugin.misc.getArenaPath(Name);
		
		Location zero = new Location(player.getWorld(), 0, 0, 0);
		// Positions are stored as "x#y#z" block coordinates, the format GetArenaLocation parses
		// back.
		String spawn = zero.getBlockX() + "#" + zero.getBlockY() + "#" + zero.getBlockZ();
		String point = zero.getBlockX() + "#" + zero.getBlockY() + "#" + zero.getBlockZ();
		
		plugin.getConfig().set(path + ".redSpawn", spawn);
		plugin.getConfig().set(path + ".blueSpawn", spawn);
		plugin.getConfig().set(path + ".greenSpawn", spawn);
		plugin.getConfig().set(path + ".yellowSpawn", spawn);
		plugin.getConfig().set(path + ".lobbySpawn", spawn);
		plugin.getConfig().set(path + ".p1", point);
		plugin.getConfig().set(path + ".p2", point);
		plugin.getConfig().set(path + ".world", player.getWorld().getName());
		plugin.getConfig().set(path + ".red", true);
		plugin.getConfig().set(path + ".blue", true);
		plugin.getConfig().set(path + ".green", true);
		plugin.getConfig().set(path + ".yellow", true);
		plugin.getConfig().set(path + ".enabled", true);
		plugin.saveConfig();
		plugin.shop.put(Name, Bukkit.createInventory(null, 54, Name + ":" + plugin.shopName));
		plugin.win.put(Name, Bukkit.createInventory(null, 54, Name + ":" + plugin.winItems));
		plugin.start.put(Name, Bukkit.createInventory(null, 54, Name + ":" + plugin.startItems));
		plugin.ArenaProt.put(Name, new ArrayList<RestoreBlock>());
		plugin.Status.put(Name, Misc.ArenaStatus.Waiting);
		plugin.MoneySpawners.put(Name, new ArrayList<Spawner>());
		plugin.ItemSpawners.put(Name, new ArrayList<ItemSpawn>());
		
		
	}
	
	/**
	 * Saves a money spawner under Spawners.<name>, with its block location and a timer counted in
	 * seconds by the repeating task, and adds the matching Spawner to the runtime list.
	 * MoneySpawners must already hold a list for the upper-case arena name, as CreateArena sets
	 * up.
	 */
	public static void SetSpawners(Main plugin, String arena, String Name, Location loc, int timer)
	{
		Name = Name.toLowerCase();
		arena = arena.toUpperCase();
		String path = plugin.misc.getArenaPath(arena);
		if(!plugin.getConfig().contains(path + ".Spawners"))
		{
			plugin.getConfig().createSection(path + ".Spawners");
		}
			


		// createSection puts an empty section at this path, so an earlier spawner with the same
		// name loses its old values before the new ones are written.
		plugin.getConfig().createSection(path + ".Spawners." + Name);
		plugin.getConfig().set(path + ".Spawners." + Name + ".location", loc.getBlockX() + "#" + loc.getBlockY() + "#"
				+ loc.getBlockZ());
		plugin.getConfig().set(path + ".Spawners." + Name + ".timer", timer);
		plugin.saveConfig();
		
		plugin.MoneySpawners.get(arena).add(new Spawner(Name, timer, loc));
		
	}
	
	/**
	 * Same as SetSpawners, but for the item spawner list. It also stores the ItemStack itself,
	 * which the repeating task drops each time the timer runs out.
	 */
	public static void SetItemSpawn(Main plugin, String arena, String Name, Location loc, int timer, ItemStack item)
	{
		Name = Name.toLowerCase();
		arena = arena.toUpperCase();
		String path = plugin.misc.getArenaPath(arena);
		if(!plugin.getConfig().contains(path + ".ItemSpawners"))
		{
			plugin.getConfig().createSection(path + ".ItemSpawners");
		}
			


		plugin.getConfig().createSection(path + ".ItemSpawners." + Name);
		plugin.getConfig().set(path + ".ItemSpawners." + Name + ".location", loc.getBlockX() + "#" + loc.getBlockY() + "#"
				+ loc.getBlockZ());
		plugin.getConfig().set(path + ".ItemSpawners." + Name + ".timer", timer);
		plugin.getConfig().set(path + ".ItemSpawners." + Name + ".item", item);
		plugin.saveConfig();
		
		plugin.ItemSpawners.get(arena).add(new ItemSpawn(Name, timer, loc, item));
		
	}
	
	
	/**
	 * getBoolean yields false when the key is absent, so an unknown team name or a missing arena
	 * counts as disabled.
	 */
	public static boolean CanUseTeam(Main plugin, String arena, String team)
	{
		team = team.toLowerCase();
		arena = arena.toUpperCase();
		String path = plugin.misc.getArenaPath(arena) + "." + team;
		
		return plugin.getConfig().getBoolean(path);
	}
	
	/**
	 * Checks the keys directly under the "Arenas" section, against the upper-cased name. The
	 * section must exist, because getConfigurationSection's result is dereferenced directly.
	 */
	public static boolean ArenaExist(Main plugin, String Name)
	{
		Name = Name.toUpperCase();
		if(plugin.getConfig()
				.getConfigurationSection("Arenas")
						.getKeys(false).contains(Name))
		{
			

			return true;
		}
		return false;
	}
	
	/**
	 * Linear scan of PATData. It returns the arena field of the first entry for this player,
	 * upper-cased, or null when the player is in no arena.
	 */
	public static String GetPlayerArena(Main plugin, String PlayerName)
	{
		
		for(String data : plugin.PATData)
		{
			String playerName = data.split("#")[0];
			String arenaName = data.split("#")[1];
			if(playerName.equals(PlayerName))
			{
				return arenaName.toUpperCase();
			}
		}
		return null;
	}
	
	/**
	 * A location counts as inside an arena only if it equals one of the snapshot blocks in
	 * ArenaProt. An arena whose snapshot was never built from p1 and p2 therefore matches nothing.
	 * When several arenas match, the first in the map's iteration order wins.
	 */
	public static String LocationInArenas(Main plugin, Location loc)
	{
		for(String arena : plugin.ArenaProt.keySet())
		{
			if(LocationInArena(plugin, arena, loc)) return arena;
		}
		return null;
	}
	
	public static boolean LocationInArena(Main plugin, String Name, Location loc)
	{
		Name = Name.toUpperCase();
		for(RestoreBlock block : plugin.ArenaProt.get(Name))
		{
			if(plugin.misc.LocEqualsLoc(loc, block.blockloc))
			{
				return true;
			}
		}
		return false;
	}
	
	/**
	 * Replaces the arena's block snapshot with the RestoreBlock list that Generator.GenerateCube
	 * builds from the stored corners p1 and p2. RestoreArena later writes this snapshot back, so
	 * the corners should be final before the arena is enabled.
	 */
	public static void UpdateArenaBounds(Main plugin, String ArenaName)
	{
		ArenaName = ArenaName.toUpperCase();
		Location p1 = GetArenaLocation(plugin, ArenaName, "p1");
		Location p2 = GetArenaLocation(plugin, ArenaName, "p2");
		
		plugin.ArenaProt.put(ArenaName, Generator.GenerateCube(p1, p2));

	}
	
	/**
	 * Returns the third field of the player's entry, either "lobby" or a colour, exactly as
	 * stored. It returns null when the player is not listed.
	 */
	public static String GetPlayerTeam(Main plugin, String PlayerName)
	{
		
		for(String data : plugin.PATData)
		{
			String playerName = data.split("#")[0];
			String team = data.split("#")[2];
			if(playerName.equals(PlayerName))
			{
				return team;
			}
		}
		return null;
	}
	
	/**
	 * True when any PATData entry has this player name as its first field.
	 */
	public static boolean IsInArena(Main plugin, String PlayerName)
	{
		for(String data : plugin.PATData)
		{
			String playerName = data.split("#")[0];
			if(playerName.equals(PlayerName))
			{
				return true;
			}
		}
		return false;
	}
	
	/**
	 * Returns the list index as a String, which ChooseTeam parses back to an int. It returns null
	 * when the player is not listed.
	 */
	public static String GetPlayerIndex(Main plugin, String PlayerName)
	{
		
		for(int i = 0; i < plugin.PATData.size(); i++)
		{
			String playerName = plugin.PATData.get(i).split("#")[0];
			if(playerName.equals(PlayerName))
			{
				return i+"";
			}
		}
		return null;
	}
	
	/**
	 * ArenaName must already be upper case, since the stored name is upper-cased before comparing.
	 * getPlayer returns null for a name not online, and that null is added as it is.
	 */
	public static ArrayList<Player> GetArenaPlayers(Main plugin, String ArenaName)
	{
		ArrayList<Player> players = new ArrayList<Player>();
		for(int i = 0; i < plugin.PATData.size(); i++)
		{
			String arena = plugin.PATData.get(i).split("#")[1].toUpperCase();
			if(arena.equals(ArenaName))
			{
				String playerName = plugin.PATData.get(i).split("#")[0];
				Player p = plugin.getServer().getPlayer(playerName);
				players.add(p);
			}
		}
		
		return players;
	}
	
	/**
	 * Keeps the arena players whose stored team equals Team, ignoring case. Each player costs one
	 * more scan of PATData through GetPlayerTeam.
	 */
	public static ArrayList<Player> GetArenaTeamPlayers(Main plugin, String ArenaName, String Team)
	{
		ArrayList<Player> players = new ArrayList<Player>();
		ArrayList<Player> Arenaplayers = GetArenaPlayers(plugin, ArenaName);
		
		for(Player player : Arenaplayers)
		{
			String team = GetPlayerTeam(plugin, player.getName());
			if(team.equalsIgnoreCase(Team))
			{
				players.add(player);
			}
		}
		
		return players;
	}
	
	/**
	 * Same filter as GetArenaTeamPlayers, but it collects names instead of Player objects.
	 */
	public static ArrayList<String> GetArenaTeamNames(Main plugin, String ArenaName, String Team)
	{
		ArrayList<String> players = new ArrayList<String>();
		ArrayList<Player> Arenaplayers = GetArenaPlayers(plugin, ArenaName);
		
		for(Player player : Arenaplayers)
		{
			String team = GetPlayerTeam(plugin, player.getName());
			if(team.equalsIgnoreCase(Team))
			{
				players.add(player.getName());
			}
		}
		
		return players;
	}
	
	/**
	 * Counts the matches instead of collecting them. canStart and the win check in LeaveArena rely
	 * on this count.
	 */
	public static int GetArenaTeamSize(Main plugin, String ArenaName, String Team)
	{
		int count = 0;
		ArrayList<Player> Arenaplayers = GetArenaPlayers(plugin, ArenaName);
		
		for(Player player : Arenaplayers)
		{
			String team = GetPlayerTeam(plugin, player.getName());
			if(team.equalsIgnoreCase(Team))
			{
				count++;
			}
		}
		
		return count;
	}
	
	
	/**
	 * Schedules a synchronous task with no delay and a period of one tick, so it runs on the
	 * server thread every tick. It should be scheduled once, because every task it creates
	 * increments the same static Timer.
	 */
	public static void StartGameTimer(final Main plugin)
	{
		
		plugin.getServer().getScheduler().scheduleSyncRepeatingTask(plugin, new Runnable()
		      {
		           public void run()
		           {
		        	   Timer++;
		        	   
		    			// Uses the arena names from the config keys directly as keys into Status,
		    			// ArenaTimers and the spawner maps.
		    			for(String arena : plugin.getConfig()
		    					.getConfigurationSection("Arenas")
								.getKeys(false))
		    			{
		    				
		    				
		    				// Reassigns the shared scoreboard to every arena player on every tick,
		    				// not only on the once-per-second pass.
		    				for(Player player : GetArenaPlayers(plugin, arena))
		    				{
		    					player.setScoreboard(plugin.beastmode);
		    				}
		    				
		    				// runs once every 20 ticks
		    				if(Timer == 20)
		    				{
		    					
		    					// Spawners tick only while a match is running. CurrentTime loses
		    					// one per second, and when it reaches zero the drop happens and
		    					// the counter resets to Time. With Time 3, drops come on the 3rd,
		    					// 6th and 9th second of play.
		    					if(plugin.Status.get(arena) == Misc.ArenaStatus.InProgress)
		    					{
		    						try {
		    						for(Spawner s : plugin.MoneySpawners.get(arena)) {
		    	    					s.CurrentTime--;
		    	    					if(s.CurrentTime <= 0)
		    	    					{
		    	    						// Builds one currency item from the configured id and
		    	    						// data value and names it "Money" in gold.
		    	    						ItemStack i = new ItemStack(plugin.CurrencyID, 1, (short) 0, plugin.CurrencyData);
		    	    						i = plugin.misc.setName(i, ChatColor.GOLD + "Money");
		    	    						s.Loc.getWorld().dropItemNaturally(s.Loc, i);
		    	    						s.CurrentTime = s.Time;
		    	    					}
		    	    				}
		    	    				
		    	    				for(ItemSpawn s : plugin.ItemSpawners.get(arena)) {
		    	    					s.CurrentTime--;
		    	    					if(s.CurrentTime <= 0)
		    	    					{
		    	    						// Drops the spawner's stored stack at its location
		    	    						// each time its counter runs out.
		    	    						s.Loc.getWorld().dropItemNaturally(s.Loc, s.Item);
		    	    						
		    	    						s.CurrentTime = s.Time;
		    	    					}
		    	    				}
		    	    				
		    						}catch(Exception e)
		    						{
		    							
		    						}
		    					}

		    					
		    					// Countdown phase. ArenaTimers must already hold this arena's
		    					// remaining seconds, as StartArena stores them.
		    					if(plugin.Status.get(arena) == Misc.ArenaStatus.Starting)
		    					{
		    						ArrayList<Player> players = GetArenaPlayers(plugin, arena);
		    						// Takes one second off the remaining time on each
		    						// once-per-second pass.
		    						plugin.ArenaTimers.put(arena, plugin.ArenaTimers.get(arena) - 1);
		    						
		    						// Messages go out only in the last startcountdown seconds.
		    						// With countdown 30 and startcountdown 10, the total is 40:
		    						// the first 30 seconds are silent, 10 down to 1 are announced,
		    						// and at 0 the arena starts or is cancelled.
		    						if(plugin.ArenaTimers.get(arena) <= plugin.startcountdown)
		    						{
		    							
		    							if(plugin.ArenaTimers.get(arena) > 0) {
		    							for(Player player : players)
		    							{
		    								plugin.misc.SendMessage(player,"Arena will start in " + ChatColor.GOLD + 
				    								plugin.ArenaTimers.get(arena) + ChatColor.RED + " seconds");

		    								
		    							}}
		    							else
		    							{
		    								// Drops the finished countdown, then checks the team
		    								// sizes again, since players may have left or switched
		    								// teams during the wait.
		    								plugin.ArenaTimers.remove(arena);
		    								
		    								if(canStart(plugin, arena))
		    								{
		    									for(Player player : players)
				    							{
				    								String team = GetPlayerTeam(plugin, player.getName());
				    								// The config key is the team name plus "Spawn", so a
				    								// player still in the lobby resolves to lobbySpawn.
				    								Location spawn = GetArenaLocation(plugin, arena, team + "Spawn");
				    								// Adds (0.5, 1, 0.5) to centre the player on the
				    								// spawn block and stand them one block above it.
				    								spawn.add(new Location(spawn.getWorld(), .5, 1, .5));
				    								// Players who never picked a team are taken out with
				    								// LeaveArena instead of being teleported.
				    								if(!team.equals("lobby"))
				    								{
				    									player.teleport(spawn);
					    								player.giveExp(-player.getTotalExperience());
					    								player.setHealth(20);
					    								player.setFoodLevel(20);
					    								player.getInventory().clear();
					    								
					    								// Gives each player the start kit, skipping empty
					    								// slots, which getContents returns as null.
					    								for(ItemStack item : plugin.start.get(arena).getContents())
					    								{
					    									if(item != null )player.getInventory().addItem(item);
					    								}
				    								}
				    								else
				    								{
				    									LeaveArena(plugin, player, arena, false);
				    								}
				    								
				    							}
		    									// The status changes only after every player has
		    									// been handled, so spawners begin ticking on the
		    									// next once-per-second pass.
		    									plugin.Status.put(arena, Misc.ArenaStatus.InProgress);
		    									plugin.misc.BrodcastMessage(ChatColor.GOLD + arena + ChatColor.RED + " is now in progress");
		    								}
		    								else
		    								{
		    									// Cancelled starts go back to Waiting with the
		    									// players still listed in the arena. A later
		    									// ChooseTeam can start the countdown again.
		    									plugin.Status.put(arena, Misc.ArenaStatus.Waiting);
		    									plugin.misc.BrodcastMessage("Arena " + ChatColor.GOLD + arena + 
		    											ChatColor.RED + " Was canceled, Some players left the arena");
		    								}
		    								
		    								

		    							}
		    							
		    						}
		    						players.clear();
		    					}
		    					
		    				}			
		    			}
		    			
		    			
		    			// Reset after the loop over all arenas, so every arena sees Timer equal to
		    			// 20 on the same tick.
		    			if(Timer == 20) Timer = 0;
		           }
		      }, 0, 1);
	}
	
	/**
	 * Announces the full wait, countdown plus startcountdown, to the arena's players and hands the
	 * rest to the repeating task by storing Starting and that total. The name is used as given, so
	 * callers pass the upper-case key.
	 */
	public static void StartArena(Main plugin, String Name)
	{
		ArrayList<Player> playersstart = GetArenaPlayers(plugin, Name);
		int totalTime = plugin.countdown + plugin.startcountdown;
		for(Player player : playersstart)
		{
			plugin.misc.SendMessage(player,ChatColor.GOLD + Name + ChatColor.RED + " will start in " 
					+ ChatColor.GOLD + totalTime + " seconds");
		}
		playersstart.clear();
		plugin.Status.put(Name, Misc.ArenaStatus.Starting);
		plugin.ArenaTimers.put(Name, totalTime);
	}
	
	/**
	 * Setting the arena path to null removes the whole config section. The arena's entries are
	 * then dropped from all eight runtime maps.
	 */
	public static void DeleteArena(Main plugin, String Name)
	{
		
		Name = Name.toUpperCase();
		String path = plugin.misc.getArenaPath(Name);
		//Delete Config data
		plugin.getConfig().set(path, null);
		plugin.saveConfig();
		
		//delete from maps
		plugin.ArenaProt.remove(Name);
		plugin.MoneySpawners.remove(Name);
		plugin.ItemSpawners.remove(Name);
		plugin.ArenaTimers.remove(Name);
		plugin.shop.remove(Name);
		plugin.win.remove(Name);
		plugin.start.remove(Name);
		plugin.Status.remove(Name);
		
	}
	
	/**
	 * Only the config changes here. GetArenaWorld reads the world name again on every call.
	 */
	public static void SetArenaWorld(Main plugin, String Name, String WorldName)
	{
		String path = plugin.misc.getArenaPath(Name);
		plugin.getConfig().set(path + ".world", WorldName);
		plugin.saveConfig();
	}
	
	/**
	 * data is the config key to overwrite, such as "p1" or "redSpawn", and only block coordinates
	 * are kept. Changing a corner does not rebuild the snapshot until the arena is enabled again.
	 */
	public static void SetArenaLoc(Main plugin, String Name, String data, Location loc)
	{
		String path = plugin.misc.getArenaPath(Name);
		String point = loc.getBlockX() + "#" + loc.getBlockY() + "#" + loc.getBlockZ();
		plugin.getConfig().set(path + "." + data, point);
		plugin.saveConfig();
	}
	

	/**
	 * Enabling takes a fresh block snapshot from p1 and p2 before the flag is stored.
	 */
	public static void EnableArena(Main plugin, String Name, boolean enabled)
	{
		String path = plugin.misc.getArenaPath(Name);
		if(enabled)
		{
			UpdateArenaBounds(plugin, Name);
		}
		else
		{
			// Ended while still enabled, since EndArena only acts on enabled arenas.
			EndArena(plugin, Name, true);
		}
		plugin.getConfig().set(path + ".enabled", enabled);
		plugin.saveConfig();
	}
	
	/**
	 * Players are removed and blocks restored only for an enabled arena, but the status returns to
	 * Waiting in every case.
	 */
	public static void EndArena(Main plugin, String Name, boolean sendmsg)
	{
		Name = Name.toUpperCase();
		if(IsEnabled(plugin, Name))
		{
			ArrayList<Player> players = GetArenaPlayers(plugin, Name);
			for(Player player : players)
			{
				LeaveArena(plugin, player, Name, false);
				if(sendmsg)plugin.misc.SendMessage(player,"Arena " + ChatColor.GOLD + Name + ChatColor.RED + " Has ben canceled");
			}
			RestoreArena(plugin, Name);
		}
		plugin.Status.put(Name, Misc.ArenaStatus.Waiting);
	}
	
	/**
	 * The arena counts as set up when each enabled team's spawn is off the origin and sits on wool
	 * with that team's required data value, at least two teams are enabled, and p1, p2 and the
	 * lobby spawn are all off the origin.
	 */
	public static boolean isSetup(Main plugin, String Name)
	{
		// The origin marks values that CreateArena wrote and nobody has set since. A fresh arena
		// therefore fails at its first enabled team's spawn.
		Location zero = new Location(GetArenaWorld(plugin, Name), 0, 0, 0);
		Location p1 = GetArenaLocation(plugin, Name, "p1");
		Location p2 = GetArenaLocation(plugin, Name, "p2");
		Location red = GetArenaLocation(plugin, Name, "redSpawn");
		Location blue = GetArenaLocation(plugin, Name, "blueSpawn");
		Location green = GetArenaLocation(plugin, Name, "greenSpawn");
		Location yellow = GetArenaLocation(plugin, Name, "yellowSpawn");
		Location lobby = GetArenaLocation(plugin, Name, "lobbySpawn");
		
		int TeamsUsable = 0;
		
		if(CanUseTeam(plugin, Name, "red"))
		{
			if(plugin.misc.LocEqualsLoc(zero, red)) return false;
			if( !(red.getBlock().getType().equals(Material.WOOL)) || !(red.getBlock().getData() == 14)) return false;
			TeamsUsable++;
		}
		if(CanUseTeam(plugin, Name, "blue"))
		{
			if(plugin.misc.LocEqualsLoc(zero, blue)) return false;
			if( !(blue.getBlock().getType().equals(Material.WOOL)) || !(blue.getBlock().getData() == 11)) return false;
			TeamsUsable++;
		}
		if(CanUseTeam(plugin, Name, "green"))
		{
			if(plugin.misc.LocEqualsLoc(zero, green)) return false;
			if( !(green.getBlock().getType().equals(Material.WOOL)) || !(green.getBlock().getData() == 13)) return false;
			TeamsUsable++;
		}
		if(CanUseTeam(plugin, Name, "yellow"))
		{
			if(plugin.misc.LocEqualsLoc(zero, yellow)) return false;
			if( !(yellow.getBlock().getType().equals(Material.WOOL)) || !(yellow.getBlock().getData() == 4)) return false;
			TeamsUsable++;
		}
		
		// A single enabled team, or none, is not enough for a match.
		if(TeamsUsable <= 1) return false;
		
		if(plugin.misc.LocEqualsLoc(zero, p1)) return false;
		if(plugin.misc.LocEqualsLoc(zero, p2)) return false;
		if(plugin.misc.LocEqualsLoc(zero, lobby)) return false;

		return true;
		
	}
	
	/**
	 * Reads the enabled flag, which is false when the arena has no such key.
	 */
	public static boolean IsEnabled(Main plugin, String Name)
	{
		Name = Name.toUpperCase();
		String path = plugin.misc.getArenaPath(Name);
		return plugin.getConfig().getBoolean(path + ".enabled");
	}
	
	/**
	 * Bukkit's getWorld returns null when no loaded world has this name, and that null then ends
	 * up in the returned Locations.
	 */
	@SuppressWarnings("deprecation")
	public static World GetArenaWorld(Main plugin, String Name)
	{
		String path = plugin.misc.getArenaPath(Name);
		String world = plugin.getConfig().getString(path + ".world");
		return plugin.getServer().getWorld(world);
	}
	
	/**
	 * Parses the "x#y#z" string into integer block coordinates in the arena's world, with no
	 * offset. Callers add their own centring.
	 */
	public static Location GetArenaLocation(Main plugin, String Name, String location)
	{
		String path = plugin.misc.getArenaPath(Name);
		
		String point = plugin.getConfig().getString(path + "." + location);
		int x = Integer.parseInt(point.split("#")[0]);
		int y = Integer.parseInt(point.split("#")[1]);
		int z = Integer.parseInt(point.split("#")[2]);
		
		Location loc = new Location(GetArenaWorld(plugin, Name), x, y, z);
		return loc;
	}
	
	/**
	 * Saves the player's current state into PlayerData before wiping it, so LeaveArena can hand it
	 * back through ResetPlayer. The player is then reset to survival with full health and food,
	 * emptied inventory and armour, no experience, effects or fire, clear weather, and their own
	 * time set to 0. They are moved to the lobby spawn (centred horizontally, no vertical offset),
	 * listed as "name#arena#lobby" with the arena name as given, and added to the scoreboard's
	 * lobby team.
	 */
	public static void JoinArena(Main plugin, Player player, String ArenaName)
	{
		String pn = player.getName();
		
		PlayerData pd = new PlayerData(player); //store player data
		// Must come before any of the resets below, otherwise the saved state would already be
		// wiped.
		plugin.PlayerData.put(pn, pd); //add player data
		
		//reset player
		player.setGameMode(GameMode.SURVIVAL);
		player.setFoodLevel(20);
		player.setHealth(20);
		player.getInventory().clear();
		player.getInventory().setArmorContents(null);
		player.setExp(0);
		player.setLevel(0);
		player.setTotalExperience(0);
		player.setFallDistance(0);
		player.setFlying(false);
		player.setPlayerWeather(WeatherType.CLEAR);
		player.setPlayerTime(0, false);
		
		for(PotionEffect e : player.getActivePotionEffects()) {
			player.removePotionEffect(e.getType());}
		player.setFireTicks(0);
		
		//teleport player to lobby
		player.teleport(GetArenaLocation(plugin, ArenaName, "lobbySpawn").add(0.5, 0, 0.5));
		
		//add this player to the list
		plugin.PATData.add(pn + "#" + ArenaName + "#" + "lobby");
		
		//set scoreboard
		player.setScoreboard(plugin.beastmode);
		// The scoreboard must define a "lobby" team, because getTeam's result is used directly.
		plugin.beastmode.getTeam("lobby").addPlayer(player);
	}
	
	/**
	 * The player must already be listed in PATData, since the current team is read from it. The
	 * player is moved from the old scoreboard team to the new one, and the entry is rewritten in
	 * place with the new team.
	 */
	public static void ChooseTeam(Main plugin, Player player, String team)
	{
		plugin.beastmode.getTeam(GetPlayerTeam(plugin, player.getName())).removePlayer(player);
		plugin.beastmode.getTeam(team).addPlayer(player);
		String pn = player.getName();
		String arena = GetPlayerArena(plugin, pn);
		int index = Integer.parseInt(GetPlayerIndex(plugin, pn));
		// set keeps the entry at the same list position, so the order of PATData is preserved.
		plugin.PATData.set(index, pn + "#" + arena + "#" + team);
		
		// Only a Waiting arena starts, so team switches during a countdown or a match do not
		// restart it.
		if(canStart(plugin, arena) && plugin.Status.get(arena) == Misc.ArenaStatus.Waiting)
		{
			StartArena(plugin, arena);
		}
	}
	
	/**
	 * Takes every player out with checkwin false, which keeps LeaveArena from calling WinArena
	 * again. It then adds the win items after ResetPlayer has run, restores the blocks, reopens
	 * the arena and broadcasts the winning team.
	 */
	public static void WinArena(Main plugin, String arena, String team)
	{
		ArrayList<Player> players = GetArenaPlayers(plugin, arena);
		for(Player player : players)
		{
			LeaveArena(plugin, player, arena, false);
			for(ItemStack item : plugin.win.get(arena).getContents())
			{
				if(item != null )player.getInventory().addItem(item);
			}
		}
		RestoreArena(plugin, arena);
		plugin.Status.put(arena, Misc.ArenaStatus.Waiting);
		plugin.misc.BrodcastMessage("Arena " + ChatColor.GOLD + arena + ChatColor.RED + " is now open and " 
				+ ChatColor.GOLD + team + ChatColor.RED + " team has won " + ChatColor.DARK_RED + "BeastMode");
	}
	
	/**
	 * Writes each snapshot block's material and data value back, and empties any block that is now
	 * a chest. ArenaProt must hold a list for the upper-case name.
	 */
	public static void RestoreArena(Main plugin, String arena)
	{
		arena = arena.toUpperCase();
		ArrayList<RestoreBlock> blocks = plugin.ArenaProt.get(arena);
		for(RestoreBlock block : blocks)
		{
			block.blockloc.getBlock().setType(block.blockmat);
			block.blockloc.getBlock().setData(block.blockdata);
			// The chest state is read only after the type has been set, so the chest exists when
			// its inventory is cleared.
			if(block.blockloc.getBlock().getType() == Material.CHEST)
			{
				Chest chest = (Chest)block.blockloc.getBlock().getState();
				chest.getInventory().clear();
			}
		}
		
	}
	
	/**
	 * An arena can start only if every enabled team has at least minteam players and differs by no
	 * more than teamsizemargin from each other enabled team. With minteam
	 * 2, margin 1 and all teams enabled, sizes 3,2,2,2 pass, while 3,2,2,1 fail because red and
	 * yellow differ by 2.
	 */
	public static boolean canStart(Main plugin, String ArenaName)
	{
		int redsize = GetArenaTeamSize(plugin, ArenaName, "red");
		int bluesize = GetArenaTeamSize(plugin, ArenaName, "blue");
		int greensize = GetArenaTeamSize(plugin, ArenaName, "green");
		int yellowsize = GetArenaTeamSize(plugin, ArenaName, "yellow");
		boolean redUse = false, blueUse = false, greenUse = false, yellowUse = false;
		if(CanUseTeam(plugin, ArenaName, "red"))
		{
			if(redsize >= plugin.minteam
			&& (Math.abs( redsize - bluesize ) <= plugin.teamsizemargin || !CanUseTeam(plugin, ArenaName, "blue"))
			&& (Math.abs( redsize - greensize ) <= plugin.teamsizemargin || !CanUseTeam(plugin, ArenaName, "green"))
			&& (Math.abs( redsize - yellowsize ) <= plugin.teamsizemargin || !CanUseTeam(plugin, ArenaName, "yellow"))){
				redUse = true;
			}
		}else redUse = true;
		
		if(CanUseTeam(plugin, ArenaName, "blue"))
		{
			if( bluesize >= plugin.minteam
			&& (Math.abs( bluesize - redsize ) <= plugin.teamsizemargin || !CanUseTeam(plugin, ArenaName, "red"))
			&& (Math.abs( bluesize - greensize ) <= plugin.teamsizemargin || !CanUseTeam(plugin, ArenaName, "green"))
			&& (Math.abs( bluesize - yellowsize ) <= plugin.teamsizemargin || !CanUseTeam(plugin, ArenaName, "yellow"))){
				blueUse = true;
			}
		}else blueUse = true;
		
		
		if(CanUseTeam(plugin, ArenaName, "green"))
		{
			if( greensize >= plugin.minteam
			&& (Math.abs( greensize - bluesize ) <= plugin.teamsizemargin || !CanUseTeam(plugin, ArenaName, "blue"))
			&& (Math.abs( greensize - redsize ) <= plugin.teamsizemargin || !CanUseTeam(plugin, ArenaName, "red"))
			&& (Math.abs( greensize - yellowsize ) <= plugin.teamsizemargin || !CanUseTeam(plugin, ArenaName, "yellow"))){
				greenUse = true;
				}
		}else greenUse = true;
		
		
		
		if(CanUseTeam(plugin, ArenaName, "yellow"))
		{
			if( yellowsize >= plugin.minteam
			&& (Math.abs( yellowsize - bluesize ) <= plugin.teamsizemargin || !CanUseTeam(plugin, ArenaName, "blue"))
			&& (Math.abs( yellowsize - greensize ) <= plugin.teamsizemargin || !CanUseTeam(plugin, ArenaName, "green"))
			&& (Math.abs( yellowsize - redsize ) <= plugin.teamsizemargin || !CanUseTeam(plugin, ArenaName, "red"))){
				yellowUse = true;
			}
		}else yellowUse = true;
		
		return (redUse && blueUse && greenUse && yellowUse);
	}
	
	/**
	 * The team is looked up first, because both the scoreboard removal and the rebuilt PATData
	 * string need it. List.remove(Object) deletes the first entry equal to "name#ARENA#team". The
	 * player must have a PlayerData record, as JoinArena creates.
	 */
	public static void LeaveArena(Main plugin, Player player, String ArenaName, boolean checkwin)
	{
		String pn = player.getName();
		String team = GetPlayerTeam(plugin, pn);
		plugin.beastmode.getTeam(team).removePlayer(player);
		plugin.PATData.remove(pn + "#" + GetPlayerArena(plugin, pn) + "#" + team);
		
		//restore player data and remove the record
		plugin.PlayerData.get(pn).ResetPlayer(player);
		plugin.PlayerData.remove(pn);
		// The win check needs ArenaName in the upper-case key form used by Status. The four conditions
		// are exclusive, so at most one team wins; lobby players are not counted.
		if(checkwin && plugin.Status.get(ArenaName) == Misc.ArenaStatus.InProgress)
		{
			int r = GetArenaTeamSize(plugin, ArenaName, "red");
			int b = GetArenaTeamSize(plugin, ArenaName, "blue");
			int g = GetArenaTeamSize(plugin, ArenaName, "green");
			int y = GetArenaTeamSize(plugin, ArenaName, "yellow");
			// Example: counts red 2, blue 0, green 0, yellow 0 give red the win. With two teams
			// still holding players, no condition matches and the match continues.
			if(r > 0 && b == 0 && g == 0 && y == 0)
			{
				WinArena(plugin, ArenaName, "red");
			}
			if(r == 0 && b > 0 && g == 0 && y == 0)
			{
				WinArena(plugin, ArenaName, "blue");
			}
			if(r == 0 && b == 0 && g > 0 && y == 0)
			{
				WinArena(plugin, ArenaName, "green");
			}
			if(r == 0 && b == 0 && g == 0 && y > 0)
			{
				WinArena(plugin, ArenaName, "yellow");
			}
		}
	}
}
