/*
 * Runs arenas for a team minigame, with settings kept in the plugin config under each arena's path
 * and live state in shared maps on the plugin. Membership lives in plugin.PATData as
 * "player#arena#team" strings, saved player state lives in PlayerData, the block snapshot for each
 * arena lives in ArenaProt, and the phase lives in Status. CreateArena writes defaults, the Set
 * methods fill in points, and EnableArena takes the block snapshot. JoinArena then saves and
 * resets a player and puts them on the "lobby" team, and ChooseTeam or RandomizeArena can start
 * the countdown in StartArena. LeaveArena restores a player and may call WinArena, which like
 * EndArena writes the snapshot back into the world.
 */
package org.bralanor.Main;

import java.util.ArrayList;
import java.util.Set;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.GameMode;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.potion.PotionEffect;
import org.bukkit.scheduler.BukkitRunnable;

public class Arena {

	
	/**
	 * Deals players round-robin over the enabled teams, in the order red, blue, green, yellow;
	 * with red and blue enabled, five players go red, blue, red, blue, red. Each ChooseTeam call
	 * may start the countdown before everyone is placed, but the Waiting check in ChooseTeam keeps
	 * it to one countdown. With no team enabled and at least one player, TeamsUsable.get(0) throws
	 * IndexOutOfBoundsException.
	 */
	public static void RandomizeArena(Main plugin,String arena){
		ArrayList<Player> pl = GetArenaPlayers(plugin,arena);
		ArrayList<String> TeamsUsable = new ArrayList<String>();
		int Teamchosen = 0;
		if(CanUseTeam(plugin,arena,"red")){
			TeamsUsable.add("red");
			
		}
		if(CanUseTeam(plugin,arena,"blue")){
			TeamsUsable.add("blue");
		}
		if(CanUseTeam(plugin,arena,"green")){
			TeamsUsable.add("green");
		}
		if(CanUseTeam(plugin,arena,"yellow")){
			TeamsUsable.add("yellow");
		}
		for(int i = 0;i<pl.size();i++){
			ChooseTeam(plugin,pl.get(i),TeamsUsable.get(Teamchosen));
			plugin.misc.SendMessage(pl.get(i), "You have been assigned to the " + ChatColor.GOLD + TeamsUsable.get(Teamchosen) + ChatColor.RED + " Team");
			Teamchosen++;
			if(Teamchosen>=TeamsUsable.size()){
				Teamchosen = 0;
			}
		}
	}

	/**
	 * Every point is stored as "0#0#0", which isSetup treats as unset, and all four teams plus the
	 * arena are switched on. The three 54-slot inventories and the status are keyed by the
	 * uppercased name. The empty ArenaProt list means LocationInArena matches nothing until
	 * UpdateArenaBounds runs.
	 */
	public static void CreateArena(Main plugin,String Name,Player player){
		Name = Name.toUpperCase();
		String Path = plugin.misc.getArenaPath(Name);
		
		Location SpawnLoc = new Location(player.getWorld(),0,0,0);
		String Spawn = SpawnLoc.getBlockX() + "#" + SpawnLoc.getBlockY() + "#" + SpawnLoc.getBlockZ();
		String Loc = SpawnLoc.getBlockX() + "#" + SpawnLoc.getBlockY() + "#" + SpawnLoc.getBlockZ();
		
		plugin.getConfig().set(Path + ".redSpawn",Spawn);
		plugin.getConfig().set(Path + ".blueSpawn",Spawn);
		plugin.getConfig().set(Path + ".greenSpawn",Spawn);
		plugin.getConfig().set(Path + ".yellowSpawn",Spawn);
		plugin.getConfig().set(Path + ".lobbySpawn",Spawn);
		
		plugin.getConfig().set(Path + ".p1",Loc);
		plugin.getConfig().set(Path + ".p2",Loc);	
		plugin.getConfig().set(Path + ".world",player.getWorld().getName());
		
		plugin.getConfig().set(Path + ".red",true);
		plugin.getConfig().set(Path + ".blue",true);
		plugin.getConfig().set(Path + ".green",true);
		plugin.getConfig().set(Path + ".yellow",true);
		
		plugin.getConfig().set(Path + ".enabled",true);
		plugin.saveConfig();
		plugin.shop.put(Name,Bukkit.createInventory(null,54,Name+":"+plugin.shopName));
		plugin.win.put(Name,Bukkit.createInventory(null,54,Name+":"+plugin.winItems));
		plugin.start.put(Name,Bukkit.createInventory(null,54,Name+":"+plugin.startItems));
		plugin.ArenaProt.put(Name, new ArrayList<RestoreBlock>());
		plugin.Status.put(Name,Misc.ArenaStatus.Waiting);
		
	}
	
	/**
	 * A team key that is missing from the config reads as false through getBoolean, so that team
	 * counts as disabled.
	 */
	public static boolean CanUseTeam(Main plugin,String arena,String team){
		team = team.toLowerCase();
		arena = arena.toUpperCase();
		String Path  = plugin.misc.getArenaPath(arena);
		Path = Path + "." + team;
		return plugin.getConfig().getBoolean(Path);
	}
	
	public static boolean ArenaExist(Main plugin,String Name){
		Name = Name.toUpperCase();
		// Config keys are compared as stored, so only arenas saved under their uppercase name are
		// found.
		Set<String> arenas = plugin.getConfig().getConfigurationSection("Arenas").getKeys(false);
		if(arenas.contains(Name)){
			return true;
		} else {
			return false;
		}
	}

	// PATData entries have the form "player#arena#team"
	public static String GetPlayerArena(Main plugin,String PlayerName){
		// Player names are matched case-sensitively and the first matching entry wins; the result
		// is null when the player is in no arena.
		for(String s:plugin.PATData){
			String N = s.split("#")[0];
			String A = s.split("#")[1];
			if(N.equals(PlayerName)){
				A = A.toUpperCase();
				return A;
			}
		}
		return null;
	}

	/**
	 * Returns the first arena, in the map's own key order, whose snapshot holds a block at this
	 * location.
	 */
	public static String LocationInArenas(Main plugin,Location loc){
		for(String a:plugin.ArenaProt.keySet()){
			if(LocationInArena(plugin,a,loc)){
				return a;
			}
		}
		return null;
	}

	/**
	 * A linear scan of the snapshot list, which must exist for the uppercased name or the loop
	 * gets null.
	 */
	public static boolean LocationInArena(Main plugin,String Name,Location loc){
		Name = Name.toUpperCase();
		ArrayList<RestoreBlock> blocks = plugin.ArenaProt.get(Name);
		for(RestoreBlock bre:blocks){
			if(plugin.misc.LocEqualsLoc(loc, bre.blockloc)){
				return true;
			}
		}

		return false;
	}

	/**
	 * Replaces the snapshot with the cube between p1 and p2 as the blocks are at this moment, so
	 * RestoreArena later puts back this exact state.
	 */
	public static void UpdateArenaBounds(Main plugin,String ArenaName) {
		ArenaName = ArenaName.toUpperCase();
		Location p1 = GetArenaLocation(plugin,ArenaName,"p1");
		Location p2 = GetArenaLocation(plugin,ArenaName,"p2");
		
		plugin.ArenaProt.put(ArenaName, Generator.GenerateCube(p1, p2));
	}

	/**
	 * Returns the third field, which is "lobby" from JoinArena until a team is chosen.
	 */
	public static String GetPlayerTeam(Main plugin,String PlayerName){
		for(String s:plugin.PATData){
			String N = s.split("#")[0];
			String T = s.split("#")[2];
			if(N.equals(PlayerName)){
				return T;
			}
		}
		return null;
	}

	public static boolean IsInArena(Main plugin,String PlayerName){
		for(String s:plugin.PATData){
			String N = s.split("#")[0];
			if(N.equals(PlayerName)){
				return true;
			}
		}
		return false;
	}

	/**
	 * The index is returned as text and ChooseTeam parses it back; the result is null when the
	 * player has no entry.
	 */
	public static String GetPlayerIndex(Main plugin,String PlayerName){
		for(int i = 0 ;i<plugin.PATData.size();i++){
			String PN = plugin.PATData.get(i).split("#")[0];
			if(PN.equals(PlayerName)){
				return i + "";
			}
		}
		return null;
	}

	/**
	 * Players are looked up by name on the server, in PATData order, so one offline name would add
	 * a null entry.
	 */
	public static ArrayList<Player> GetArenaPlayers(Main plugin,String ArenaName){
		ArrayList<Player> players = new ArrayList<Player>();
		for(int i = 0;i<plugin.PATData.size();i++){
			String arena = plugin.PATData.get(i).split("#")[1];
			arena = arena.toUpperCase();
			// The stored name is uppercased but ArenaName is compared as given, so callers must pass
			// the uppercase name.
			if(arena.equals(ArenaName)){
				String playerName = plugin.PATData.get(i).split("#")[0];
				Player p = plugin.getServer().getPlayer(playerName);
				players.add(p);
			}
		}
		return players;
	}

	/**
	 * Team names are compared ignoring case, so "Red" and "red" select the same players.
	 */
	public static ArrayList<Player> GetArenaTeamPlayers(Main plugin,String ArenaName,String Team){
		ArrayList<Player> players = new ArrayList<Player>();
		ArrayList<Player> Arenaplayers = GetArenaPlayers(plugin,ArenaName);

		for(Player p:Arenaplayers){
			String team = GetPlayerTeam(plugin,p.getName());
			if(team.equalsIgnoreCase(Team)){
				players.add(p);
			}
		}
		return players;
	}

	public static ArrayList<String> GetArenaTeamNames(Main plugin,String ArenaName,String Team){
		ArrayList<String> players = new ArrayList<String>();
		ArrayList<Player> Arenaplayers = GetArenaPlayers(plugin,ArenaName);

		for(Player p:Arenaplayers){
			String team = GetPlayerTeam(plugin,p.getName());
			if(team.equalsIgnoreCase(Team)){
				players.add(p.getName());
			}
		}
		return players;
	}

	/**
	 * Counts only players whose team field matches, so players still on "lobby" count for no team.
	 */
	public static int GetArenaTeamSize(Main plugin,String ArenaName,String Team){
		int size = 0;
		ArrayList<Player> Arenaplayers = GetArenaPlayers(plugin,ArenaName);

		for(Player p:Arenaplayers){
			String team = GetPlayerTeam(plugin,p.getName());
			if(team.equalsIgnoreCase(Team)){
				size++;
			}
		}
		return size;
	}

	/**
	 * With countdown 10 and startcountdown 5, players are told 15 seconds. Ticks 1 to 9 pass
	 * silently, ticks 10 to 14 announce 5 down to 1, and tick 15 reaches 0 and tries to start.
	 */
	public static void StartArena(final Main plugin,final String Name){
		ArrayList<Player> playersstart = GetArenaPlayers(plugin,Name);
		int totalTime = plugin.countdown + plugin.startcountdown;
		for(Player p:playersstart){
			plugin.misc.SendMessage(p, ChatColor.GOLD + Name + ChatColor.RED + " will start in " + ChatColor.GOLD + totalTime + " seconds");
		}
		playersstart.clear();
		// Starting makes later ChooseTeam calls skip StartArena, so only one countdown runs per
		// arena.
		plugin.Status.put(Name, Misc.ArenaStatus.Starting);
		plugin.ArenaTimers.put(Name, totalTime);		
		// The server's scheduler runs this task on the server thread, every 20 ticks (a second),
		// the first run one second after the announcement of totalTime.
		new BukkitRunnable(){
			public void run(){
				ArrayList<Player> players = GetArenaPlayers(plugin,Name);

				// The shared per-arena counter is lowered before it is checked, so the first run
				// already reads totalTime minus one.
				plugin.ArenaTimers.put(Name, plugin.ArenaTimers.get(Name) - 1);

				if(plugin.ArenaTimers.get(Name) <= plugin.startcountdown){
					if(plugin.ArenaTimers.get(Name) > 0){
						for(Player p:players){
							plugin.misc.SendMessage(p, "Arena will start in " + ChatColor.GOLD + plugin.ArenaTimers.get(Name) + ChatColor.RED + " seconds");
						}
					} else {
						// The timer entry is dropped before the start check, and the task is
						// cancelled only on this branch, so each StartArena call ends after
						// exactly one final tick.
						plugin.ArenaTimers.remove(Name);

						// The team sizes are checked again here because players may have left or
						// switched teams during the countdown.
						if(canStart(plugin,Name)){
							for(Player p:players){
								String team = GetPlayerTeam(plugin,p.getName());

								// For a player still on "lobby" this reads lobbySpawn, which the
								// else branch then ignores.
								Location spawn = GetArenaLocation(plugin,Name,team + "Spawn");
								// Moves the point to the middle of the block and one block up.
								spawn.add(new Location(spawn.getWorld(),0.5,1,0.5));
								if(!team.equals("lobby")){
									p.teleport(spawn);
									// Giving the negative of the total experience takes all of it
									// away.
									p.giveExp(-p.getTotalExperience());
									p.setHealth(20);
									p.setFoodLevel(20);
									p.getInventory().clear();
									// Empty slots in the start inventory come back as null and are
									// skipped; every other stack is copied into each player's
									// inventory.
									for(ItemStack item:plugin.start.get(Name).getContents()){
										if(item != null){
											p.getInventory().addItem(item);
										}
									}
								} else {
									// Players who never picked a team are sent out without a win
									// check.
									LeaveArena(plugin,p,Name,false);
								}
							}

							plugin.Status.put(Name, Misc.ArenaStatus.InProgress);
							plugin.misc.BrodcastMessage(ChatColor.GOLD + Name + ChatColor.RED + " is now in progress");
						} else {
							// Waiting lets a later ChooseTeam start a new countdown.
							plugin.Status.put(Name, Misc.ArenaStatus.Waiting);
							plugin.misc.BrodcastMessage("Arena " + ChatColor.GOLD + Name + ChatColor.RED + " Was canceled, Some players left the arena");
						}
						
						cancel();
					}
				} 
				players.clear();
			}
		}.runTaskTimer(plugin, 20, 20);
	}

	public static void DeleteArena(Main plugin,String Name){
		String Path = plugin.misc.getArenaPath(Name);
		// Setting the path to null removes the arena's whole section; only the config and the
		// snapshot are cleared here.
		plugin.getConfig().set(Path, null);
		plugin.saveConfig();
		plugin.ArenaProt.remove(Name.toUpperCase());
	}

	public static void SetArenaWorld(Main plugin,String Name,String WorldName) {
		String Path = plugin.misc.getArenaPath(Name);
		plugin.getConfig().set(Path + ".world",WorldName);
		plugin.saveConfig();		
	}

	/**
	 * data is the key to write, such as "p1" or "redSpawn", and the position is reduced to whole
	 * block coordinates.
	 */
	public static void SetArenaLoc(Main plugin,String Name, String data, Location loc) {

		String Path = plugin.misc.getArenaPath(Name);

		String point = loc.getBlockX() + "#" + loc.getBlockY() + "#" + loc.getBlockZ();		
		plugin.getConfig().set(Path + "." + data,point);
		plugin.saveConfig();
	}

	/**
	 * Enabling takes the snapshot from the current p1 and p2, so block changes made after this are
	 * undone when a round ends.
	 */
	public static void EnableArena(Main plugin,String Name,boolean enabled) {
		String Path = plugin.misc.getArenaPath(Name);
		if(enabled){
			UpdateArenaBounds(plugin,Name);
		} else {
			// Ended while still enabled, since EndArena only acts on enabled arenas.
			EndArena(plugin,Name,true);
		}
		plugin.getConfig().set(Path + ".enabled",enabled);
		plugin.saveConfig();
	}

	/**
	 * Players are removed with checkwin false, so cancelling can never declare a winner; the
	 * blocks are then restored and the arena goes back to Waiting.
	 */
	public static void EndArena(Main plugin,String Name,boolean sendmsg) {
		Name = Name.toUpperCase();
		if(IsEnabled(plugin,Name)){
			ArrayList<Player> players = GetArenaPlayers(plugin,Name);
			for(Player p : players){
				LeaveArena(plugin,p,Name, false);
				if(sendmsg){
					plugin.misc.SendMessage(p, "Arena " + ChatColor.GOLD + Name + ChatColor.RED + " Has ben canceled");
				}
			}
			RestoreArena(plugin,Name);

			plugin.Status.put(Name, Misc.ArenaStatus.Waiting);
		}
	}

	/**
	 * Each enabled team's spawn must be moved off the origin and sit on wool with that team's own
	 * data value. At least two teams must be enabled, and p1, p2 and the lobby must all be set.
	 * For example, red and blue set up correctly with green and yellow disabled gives a count of 2
	 * and can pass.
	 */
	public static boolean isSetup(Main plugin,String Name){
		// The origin of the arena's world is the "unset" value written by CreateArena.
		Location zero = new Location(GetArenaWorld(plugin,Name),0,0,0);
		Location p1 = GetArenaLocation(plugin,Name,"p1");
		Location p2 = GetArenaLocation(plugin,Name,"p2");
		Location red = GetArenaLocation(plugin,Name,"redSpawn");
		Location blue = GetArenaLocation(plugin,Name,"blueSpawn");
		Location green = GetArenaLocation(plugin,Name,"greenSpawn");
		Location yellow = GetArenaLocation(plugin,Name,"yellowSpawn");
		Location lobby = GetArenaLocation(plugin,Name,"lobbySpawn");
		int TeamsUsable = 0;
		
		if(CanUseTeam(plugin,Name,"red")){
			if(plugin.misc.LocEqualsLoc(zero, red)){
				return false;
			} else {
				if(red.getBlock().getType().equals(Material.WOOL) && red.getBlock().getData() == 14){
					TeamsUsable++;
				} else {
					return false;
				}
			}
		}
		
		if(CanUseTeam(plugin,Name,"blue")){
			if(plugin.misc.LocEqualsLoc(zero, blue)){
				return false;
			} else {
				if(blue.getBlock().getType().equals(Material.WOOL) && blue.getBlock().getData() == 11){
					TeamsUsable++;
				} else {
					return false;
				}
			}
		}
		
		if(CanUseTeam(plugin,Name,"green")){
			if(plugin.misc.LocEqualsLoc(zero, green)){
				return false;
			} else {
				if(green.getBlock().getType().equals(Material.WOOL) && green.getBlock().getData() == 13){
					TeamsUsable++;
				} else {
					return false;
				}
			}
		}
		
		if(CanUseTeam(plugin,Name,"yellow")){
			if(plugin.misc.LocEqualsLoc(zero, yellow)){
				return false;
			} else {
				if(yellow.getBlock().getType().equals(Material.WOOL) && yellow.getBlock().getData() == 4){
					TeamsUsable++;
				} else {
					return false;
				}
			}
		}
		
		// A single enabled team, or none, means the arena is not ready.
		if(TeamsUsable <= 1){
			return false;
		}
		
		
		if(plugin.misc.LocEqualsLoc(zero, p1)){
			return false;
		}
		if(plugin.misc.LocEqualsLoc(zero, p2)){
			return false;
		}
		if(plugin.misc.LocEqualsLoc(zero, lobby)){
			return false;
		}


		return true;
	}

	public static boolean IsEnabled(Main plugin,String Name) {
		Name = Name.toUpperCase();
		String Path = plugin.misc.getArenaPath(Name);
		return plugin.getConfig().getBoolean(Path + ".enabled");
	}

	public static World GetArenaWorld(Main plugin,String Name){
		String Path = plugin.misc.getArenaPath(Name);
		String world = plugin.getConfig().getString(Path + ".world");
		return plugin.getServer().getWorld(world);
	}

	/**
	 * Reads the "x#y#z" text and parses its three integers. A fresh Location is built on every
	 * call, so callers that add() to it do not change the stored point.
	 */
	public static Location GetArenaLocation(Main plugin,String Name,String location) {
		String Path = plugin.misc.getArenaPath(Name);
		String point = plugin.getConfig().getString(Path + "." + location);

		int x = Integer.parseInt(point.split("#")[0]); 
		int y = Integer.parseInt(point.split("#")[1]);
		int z = Integer.parseInt(point.split("#")[2]);

		Location loc = new Location(GetArenaWorld(plugin,Name),x,y,z);

		return loc;
	}

	/**
	 * PlayerData captures the player before the reset below, and LeaveArena restores from that
	 * capture. The arena name is stored as given, and GetPlayerArena uppercases it when it is read
	 * back.
	 */
	public static void JoinArena(Main plugin,Player player,String ArenaName) {
		String pn = player.getName();
		PlayerData pd = new PlayerData(player);
		plugin.PlayerData.put(pn, pd);
		player.setGameMode(GameMode.SURVIVAL);
		player.setFoodLevel(20);
		player.setHealth(20);
		player.getInventory().clear();
		player.getInventory().setArmorContents(null);
		player.setExp(0);
		player.setLevel(0);
		player.setTotalExperience(0);
		player.setFallDistance(0);
		for(PotionEffect e:player.getActivePotionEffects()){
			player.removePotionEffect(e.getType());
		}
		player.setFireTicks(0);
		
		// Teleports the player to the lobby spawn, shifted to the middle of the block on x and z.
		player.teleport(GetArenaLocation(plugin,ArenaName,"lobbySpawn").add(0.5,0,0.5));
		plugin.PATData.add(pn + "#" + ArenaName + "#" + "lobby");
	}

	/**
	 * Rewrites the player's entry at its own index and keeps the arena. Once the team sizes
	 * satisfy canStart while the arena is Waiting, the countdown begins.
	 */
	public static void ChooseTeam(Main plugin,Player player,String team) {
		String pn = player.getName();
		String arena = GetPlayerArena(plugin,pn);
		int index = Integer.parseInt(GetPlayerIndex(plugin,pn));
		plugin.PATData.set(index, pn + "#" + arena + "#" + team);
		if(canStart(plugin,arena)){
			if(plugin.Status.get(arena) == Misc.ArenaStatus.Waiting){
				StartArena(plugin,arena);
			}
		}
	}

	/**
	 * Each player is restored first and then gets the win items on top of their own inventory.
	 * After that the blocks are restored and the arena reopens as Waiting.
	 */
	public static void WinArena(Main plugin,String arena,String team) {
		ArrayList<Player> players = GetArenaPlayers(plugin,arena);
		for(Player p:players){
			LeaveArena(plugin,p,arena,false); 
			for(ItemStack item:plugin.win.get(arena).getContents()){
				if(item != null){
					p.getInventory().addItem(item);
				}
			}
		}
		players.clear();
		RestoreArena(plugin,arena);
		plugin.Status.put(arena, Misc.ArenaStatus.Waiting);
		plugin.misc.BrodcastMessage("Arena " + ChatColor.GOLD + arena + ChatColor.RED +  " is now open and " + ChatColor.GOLD + team + ChatColor.RED + " team has won " + ChatColor.DARK_RED + "BeastMode");
	}

	/**
	 * Writes each saved material and then its data value back, which undoes every change made
	 * inside the snapshot cube.
	 */
	public static void RestoreArena(Main plugin,String arena){
		arena = arena.toUpperCase();
		ArrayList<RestoreBlock> blocks = plugin.ArenaProt.get(arena);
		for(RestoreBlock b:blocks){
			b.blockloc.getBlock().setType(b.blockmat);
			b.blockloc.getBlock().setData(b.blockdata);
		}
	}

	/**
	 * Take minteam 1 and margin 1 with only red and blue enabled. Red 2 and blue 1 pass because
	 * |2-1| = 1, while red 3 and blue 1 fail because |3-1| = 2. Disabled teams always count as
	 * passing, so with no team enabled this returns true.
	 */
	public static boolean canStart(Main plugin,String ArenaName) {
		boolean redUse = false;
		boolean blueUse = false;
		boolean greenUse = false;
		boolean yellowUse = false;
		int redsize = GetArenaTeamSize(plugin,ArenaName,"red");
		int bluesize = GetArenaTeamSize(plugin,ArenaName,"blue");
		int greensize = GetArenaTeamSize(plugin,ArenaName,"green");
		int yellowsize = GetArenaTeamSize(plugin,ArenaName,"yellow");

		// Each enabled team needs at least minteam players and must be within teamsizemargin of
		// every other enabled team. Disabled teams are left out of these comparisons.
		if(CanUseTeam(plugin,ArenaName,"red")){
			if(redsize >= plugin.minteam){
				if(Math.abs(redsize - bluesize) <= plugin.teamsizemargin || !CanUseTeam(plugin,ArenaName,"blue")){
					if(Math.abs(redsize - greensize) <= plugin.teamsizemargin || !CanUseTeam(plugin,ArenaName,"green")){
						if(Math.abs(redsize - yellowsize) <= plugin.teamsizemargin || !CanUseTeam(plugin,ArenaName,"yellow")){
							redUse = true;
						}
					}
				}
			}
		} else {
			redUse = true;
		}

		if(CanUseTeam(plugin,ArenaName,"blue")){
			if(bluesize >= plugin.minteam){
				if(Math.abs(bluesize - redsize) <= plugin.teamsizemargin || !CanUseTeam(plugin,ArenaName,"red")){
					if(Math.abs(bluesize - greensize) <= plugin.teamsizemargin || !CanUseTeam(plugin,ArenaName,"green")){
						if(Math.abs(bluesize - yellowsize) <= plugin.teamsizemargin || !CanUseTeam(plugin,ArenaName,"yellow")){
							blueUse = true;
						}
					}
				}
			}
		} else {
			blueUse = true;
		}

		if(CanUseTeam(plugin,ArenaName,"green")){
			if(greensize >= plugin.minteam){
				if(Math.abs(greensize - bluesize) <= plugin.teamsizemargin || !CanUseTeam(plugin,ArenaName,"blue")){
					if(Math.abs(greensize - redsize) <= plugin.teamsizemargin || !CanUseTeam(plugin,ArenaName,"red")){
						if(Math.abs(greensize - yellowsize) <= plugin.teamsizemargin || !CanUseTeam(plugin,ArenaName,"yellow")){
							greenUse = true;
						}
					}
				}
			}
		} else {
			greenUse = true;
		}

		if(CanUseTeam(plugin,ArenaName,"yellow")){
			if(yellowsize >= plugin.minteam){
				if(Math.abs(yellowsize - bluesize) <= plugin.teamsizemargin || !CanUseTeam(plugin,ArenaName,"blue")){
					if(Math.abs(yellowsize - greensize) <= plugin.teamsizemargin || !CanUseTeam(plugin,ArenaName,"green")){
						if(Math.abs(yellowsize - redsize) <= plugin.teamsizemargin || !CanUseTeam(plugin,ArenaName,"red")){
							yellowUse = true;
						}
					}
				}
			}
		} else {
			yellowUse = true;
		}

		if(redUse && blueUse && greenUse && yellowUse){
			return true;
		} else {
			return false;
		}
	}

	public static void LeaveArena(Main plugin,Player player,String ArenaName,boolean checkwin) {
		String pn = player.getName();
		// The entry is rebuilt from its looked-up fields, so it is found only when the stored
		// arena field is already uppercase.
		plugin.PATData.remove(pn + "#" + GetPlayerArena(plugin,pn) + "#" + GetPlayerTeam(plugin,pn));

		// A PlayerData entry from JoinArena must exist, or the restore steps below get null.
		PlayerData data = plugin.PlayerData.get(pn);

		player.setGameMode(data.gm);
		player.setFoodLevel(data.food);
		player.setHealth(data.hp);
		// Experience is cleared and then the saved total is given back as points, which rebuilds
		// the level and the bar.
		player.setExp(0);
		player.setLevel(0);
		player.setTotalExperience(0);
		player.giveExp(data.exp);
		player.teleport(data.loc);
		player.getInventory().setContents(data.inv);
		player.getInventory().setArmorContents(data.armor);
		player.updateInventory();
		player.setFireTicks(data.fire);
		player.setFallDistance(data.fall);
		player.addPotionEffects(data.pe);
		plugin.PlayerData.remove(pn);
		// A team wins when it is the only one with players left; for example, r=2 with b=g=y=0
		// gives red the win. If all four are empty, nothing happens, and WinArena passes false
		// here, so it does not recurse.
		if(checkwin){
			if(plugin.Status.get(ArenaName) == Misc.ArenaStatus.InProgress){
				int r,b,g,y;
				r = GetArenaTeamSize(plugin,ArenaName,"red");
				b = GetArenaTeamSize(plugin,ArenaName,"blue");
				g = GetArenaTeamSize(plugin,ArenaName,"green");
				y = GetArenaTeamSize(plugin,ArenaName,"yellow");
				if (r > 0 && b == 0 && g == 0 && y == 0){
					WinArena(plugin,ArenaName,"red");
				}
				if (r == 0 && b > 0 && g == 0 && y == 0){
					WinArena(plugin,ArenaName,"blue");
				}
				if (r == 0 && b == 0 && g > 0 && y == 0){
					WinArena(plugin,ArenaName,"green");
				}
				if (r == 0 && b == 0 && g == 0 && y > 0){
					WinArena(plugin,ArenaName,"yellow");
				}
			}
		}
	}

}
