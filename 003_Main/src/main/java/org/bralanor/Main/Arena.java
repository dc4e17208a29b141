/*
 * Manages arena games as static helpers over state held on the plugin: block points and flags live
 * in the config, membership lives in the PATData list of "player#arena#team" strings, and the
 * Status, ArenaTimers, ArenaProt and PlayerData maps hold the rest. Control runs from CreateArena
 * and the point setters, through JoinArena and ChooseTeam, to canStart and the StartArena
 * countdown. It ends with LeaveArena, which can trigger WinArena, or with EndArena, and both of
 * those finish in RestoreArena. A player must go through JoinArena before LeaveArena, because
 * leaving restores the PlayerData snapshot that joining stored.
 */
package org.bralanor.Main;

import java.util.ArrayList;
import java.util.Set;

import org.bukkit.ChatColor;
import org.bukkit.GameMode;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.potion.PotionEffect;
import org.bukkit.scheduler.BukkitRunnable;

/**
 * Arena state for this part: the red, blue, green and yellow teams always take part, and the
 * start and win items come from the shared plugin.start and plugin.win inventories.
 */
public class Arena
{
	/**
	 * The name is upper-cased first so that every map key written here matches later lookups. The
	 * empty protection list and the Waiting status let LocationInArena and ChooseTeam work before
	 * the corners are set.
	 */
	public static void CreateArena(Main plugin, String Name, Player player)
	{
		Name = Name.toUpperCase();
		String Path = plugin.misc.getArenaPath(Name);
		// Every point starts at 0#0#0, which isSetup treats as not yet set.
		String Loc = "0#0#0";
		plugin.getConfig().set(Path + ".redSpawn", Loc);
		plugin.getConfig().set(Path + ".blueSpawn", Loc);
		plugin.getConfig().set(Path + ".greenSpawn", Loc);
		plugin.getConfig().set(Path + ".yellowSpawn", Loc);
		plugin.getConfig().set(Path + ".lobbySpawn", Loc);
		plugin.getConfig().set(Path + ".p1", Loc);
		plugin.getConfig().set(Path + ".p2", Loc);
		plugin.getConfig().set(Path + ".world", player.getWorld().getName());
		plugin.getConfig().set(Path + ".enabled", true);
		plugin.saveConfig();
		plugin.ArenaProt.put(Name, new ArrayList<RestoreBlock>());
		plugin.Status.put(Name, Misc.ArenaStatus.Waiting);
	}

	public static boolean ArenaExist(Main plugin, String Name)
	{
		// Only first-level keys are checked, and the name is upper-cased first, so "ar" and "AR"
		// find the same arena.
		Set<String> arenas = plugin.getConfig().getConfigurationSection("Arenas").getKeys(false);
		return arenas.contains(Name.toUpperCase());
	}

	// PATData entries have the form "player#arena#team"
	public static String GetPlayerArena(Main plugin, String PlayerName)
	{
		// This is a linear scan in which the first entry for the player wins. The arena part is
		// upper-cased on the way out, whatever case it was stored in.
		for(String s : plugin.PATData)
			if(s.split("#")[0].equals(PlayerName))
				return s.split("#")[1].toUpperCase();
		return null;
	}

	public static String GetPlayerTeam(Main plugin, String PlayerName)
	{
		// The team part is returned as stored, so it is "lobby" from JoinArena until ChooseTeam
		// replaces it.
		for(String s : plugin.PATData)
			if(s.split("#")[0].equals(PlayerName))
				return s.split("#")[2];
		return null;
	}

	public static boolean IsInArena(Main plugin, String PlayerName)
	{
		return GetPlayerArena(plugin, PlayerName) != null;
	}

	public static String GetPlayerIndex(Main plugin, String PlayerName)
	{
		// The index is returned as decimal text, for example "2", which ChooseTeam parses back
		// with Integer.parseInt; the result is null when the player has no entry.
		for(int i = 0; i < plugin.PATData.size(); i++)
			if(plugin.PATData.get(i).split("#")[0].equals(PlayerName))
				return i + "";
		return null;
	}

	public static String LocationInArenas(Main plugin, Location loc)
	{
		// The first arena whose cube holds the block.
		for(String a : plugin.ArenaProt.keySet())
			if(LocationInArena(plugin, a, loc))
				return a;
		return null;
	}

	public static boolean LocationInArena(Main plugin, String Name, Location loc)
	{
		// Positions are matched against the snapshot block by block, so nothing counts as inside
		// until UpdateArenaBounds has filled the list. The cost grows with the volume of the cube.
		for(RestoreBlock bre : plugin.ArenaProt.get(Name.toUpperCase()))
			if(plugin.misc.LocEqualsLoc(loc, bre.blockloc))
				return true;
		return false;
	}

	public static void UpdateArenaBounds(Main plugin, String ArenaName)
	{
		ArenaName = ArenaName.toUpperCase();
		// The snapshot that RestoreArena later writes back.
		plugin.ArenaProt.put(ArenaName, Generator.GenerateCube(GetArenaLocation(plugin, ArenaName, "p1"), GetArenaLocation(plugin, ArenaName, "p2")));
	}

	public static ArrayList<Player> GetArenaPlayers(Main plugin, String ArenaName)
	{
		ArrayList<Player> players = new ArrayList<Player>();
		// Only the stored side is upper-cased, so ArenaName must already be upper case or no entry
		// matches.
		for(String s : plugin.PATData)
			if(s.split("#")[1].toUpperCase().equals(ArenaName))
				players.add(plugin.getServer().getPlayer(s.split("#")[0]));
		return players;
	}

	public static ArrayList<String> GetArenaTeamNames(Main plugin, String ArenaName, String Team)
	{
		ArrayList<String> players = new ArrayList<String>();
		// Team names are compared ignoring case, so an entry stored as "RED" still counts for
		// "red".
		for(Player p : GetArenaPlayers(plugin, ArenaName))
			if(GetPlayerTeam(plugin, p.getName()).equalsIgnoreCase(Team))
				players.add(p.getName());
		return players;
	}

	public static int GetArenaTeamSize(Main plugin, String ArenaName, String Team)
	{
		return GetArenaTeamNames(plugin, ArenaName, Team).size();
	}

	public static void StartArena(final Main plugin, final String Name)
	{
		// For example, countdown 1 and startcountdown 2 give a totalTime of 3, which is announced
		// once here.
		int totalTime = plugin.countdown + plugin.startcountdown;
		for(Player p : GetArenaPlayers(plugin, Name))
			plugin.misc.SendMessage(p, ChatColor.GOLD + Name + ChatColor.RED + " will start in " + ChatColor.GOLD + totalTime + " seconds");
		plugin.Status.put(Name, Misc.ArenaStatus.Starting);
		plugin.ArenaTimers.put(Name, totalTime);
		// Runs each second (20 ticks) on the server thread; only the last startcountdown seconds
		// are announced, and at 0 the arena starts if the teams still balance.
		new BukkitRunnable()
		{
			public void run()
			{
				ArrayList<Player> players = GetArenaPlayers(plugin, Name);
				plugin.ArenaTimers.put(Name, plugin.ArenaTimers.get(Name) - 1);
				// Tracing totalTime 3 with startcountdown 2: the first run leaves 2 and announces
				// it, the second announces 1, and the third reaches 0 and goes on to the start
				// check.
				if(plugin.ArenaTimers.get(Name) > plugin.startcountdown)
					return;
				if(plugin.ArenaTimers.get(Name) > 0)
				{
					for(Player p : players)
						plugin.misc.SendMessage(p, "Arena will start in " + ChatColor.GOLD + plugin.ArenaTimers.get(Name) + ChatColor.RED + " seconds");
					return;
				}
				// The timer entry is removed and the task cancelled before the team check, so
				// neither outcome leaves a repeating task or a stale timer behind.
				plugin.ArenaTimers.remove(Name);
				cancel();
				if(canStart(plugin, Name))
				{
					for(Player p : players)
					{
						String team = GetPlayerTeam(plugin, p.getName());
						// Players still in the lobby are sent out with checkwin false, so removing
						// them cannot declare a win on a game that is only starting.
						if(team.equals("lobby"))
						{
							LeaveArena(plugin, p, Name, false);
							continue;
						}
						// The player stands on top of the spawn block.
						p.teleport(GetArenaLocation(plugin, Name, team + "Spawn").add(0.5, 1, 0.5));
						p.giveExp(-p.getTotalExperience());
						p.setHealth(20);
						p.setFoodLevel(20);
						p.getInventory().clear();
						// Empty slots of the start inventory come back as null and are skipped.
						for(ItemStack item : plugin.start.getContents())
							if(item != null)
								p.getInventory().addItem(item);
					}
					plugin.Status.put(Name, Misc.ArenaStatus.InProgress);
					plugin.misc.BrodcastMessage(ChatColor.GOLD + Name + ChatColor.RED + " is now in progress");
				}
				else
				{
					// Going back to Waiting lets a later ChooseTeam start a fresh countdown.
					plugin.Status.put(Name, Misc.ArenaStatus.Waiting);
					plugin.misc.BrodcastMessage("Arena " + ChatColor.GOLD + Name + ChatColor.RED + " Was canceled, Some players left the arena");
				}
			}
		}.runTaskTimer(plugin, 20, 20);
	}

	public static void DeleteArena(Main plugin, String Name)
	{
		// Setting the section to null drops every stored point and flag of the arena at once.
		plugin.getConfig().set(plugin.misc.getArenaPath(Name), null);
		plugin.saveConfig();
		plugin.ArenaProt.remove(Name.toUpperCase());
	}

	public static void SetArenaWorld(Main plugin, String Name, String WorldName)
	{
		plugin.getConfig().set(plugin.misc.getArenaPath(Name) + ".world", WorldName);
		plugin.saveConfig();
	}

	public static void SetArenaLoc(Main plugin, String Name, String data, Location loc)
	{
		// Only block coordinates are kept, so a player at 1.5 64 -1.5 is stored as "1#64#-2".
		String point = loc.getBlockX() + "#" + loc.getBlockY() + "#" + loc.getBlockZ();
		plugin.getConfig().set(plugin.misc.getArenaPath(Name) + "." + data, point);
		plugin.saveConfig();
	}

	public static void EnableArena(Main plugin, String Name, boolean enabled)
	{
		// Disabling ends the arena while it still counts as enabled, so EndArena acts on it.
		if(!enabled)
			EndArena(plugin, Name, true);
		plugin.getConfig().set(plugin.misc.getArenaPath(Name) + ".enabled", enabled);
		plugin.saveConfig();
		// Bounds are rebuilt from the stored corners only when the arena is switched on, so corner
		// changes made in the meantime take effect here.
		if(enabled)
			UpdateArenaBounds(plugin, Name);
	}

	public static void EndArena(Main plugin, String Name, boolean sendmsg)
	{
		Name = Name.toUpperCase();
		// A disabled arena is left as it is. The config getBoolean returns false for a missing
		// key, so an arena not in the config is skipped as well.
		if(!IsEnabled(plugin, Name))
			return;
		// GetArenaPlayers builds a new list, so LeaveArena removing PATData entries does not
		// disturb this loop.
		for(Player p : GetArenaPlayers(plugin, Name))
		{
			LeaveArena(plugin, p, Name, false);
			if(sendmsg)
				plugin.misc.SendMessage(p, "Arena " + ChatColor.GOLD + Name + ChatColor.RED + " Has ben canceled");
		}
		RestoreArena(plugin, Name);
		plugin.Status.put(Name, Misc.ArenaStatus.Waiting);
	}

	public static boolean isSetup(Main plugin, String Name)
	{
		// A point on block 0,0,0 of the arena world counts as unset; each team spawn must be wool.
		Location zero = new Location(GetArenaWorld(plugin, Name), 0, 0, 0);
		// lobbySpawn is tested only against the zero point; only the four team spawns must stand
		// on wool.
		for(String point : new String[] { "p1", "p2", "lobbySpawn", "redSpawn", "blueSpawn", "greenSpawn", "yellowSpawn" })
		{
			Location loc = GetArenaLocation(plugin, Name, point);
			if(plugin.misc.LocEqualsLoc(zero, loc))
				return false;
			if(point.endsWith("Spawn") && !point.equals("lobbySpawn") && loc.getBlock().getType() != Material.WOOL)
				return false;
		}
		return true;
	}

	public static boolean IsEnabled(Main plugin, String Name)
	{
		return plugin.getConfig().getBoolean(plugin.misc.getArenaPath(Name.toUpperCase()) + ".enabled");
	}

	public static World GetArenaWorld(Main plugin, String Name)
	{
		return plugin.getServer().getWorld(plugin.getConfig().getString(plugin.misc.getArenaPath(Name) + ".world"));
	}

	public static Location GetArenaLocation(Main plugin, String Name, String location)
	{
		// Points are stored as whole block coordinates "x#y#z", for example "12#64#-3".
		String[] point = plugin.getConfig().getString(plugin.misc.getArenaPath(Name) + "." + location).split("#");
		// Whole block numbers become the corner of the block, so callers add 0.5 to reach its
		// centre.
		return new Location(GetArenaWorld(plugin, Name), Integer.parseInt(point[0]), Integer.parseInt(point[1]), Integer.parseInt(point[2]));
	}

	public static void JoinArena(Main plugin, Player player, String ArenaName)
	{
		String pn = player.getName();
		// The snapshot is taken before the player is cleared, because LeaveArena restores from it.
		plugin.PlayerData.put(pn, new PlayerData(player));
		player.setGameMode(GameMode.SURVIVAL);
		player.setFoodLevel(20);
		player.setHealth(20);
		player.getInventory().clear();
		player.getInventory().setArmorContents(null);
		player.setExp(0);
		player.setLevel(0);
		player.setTotalExperience(0);
		player.setFallDistance(0);
		for(PotionEffect e : player.getActivePotionEffects())
			player.removePotionEffect(e.getType());
		player.setFireTicks(0);
		// Only x and z are centred here, so a stored lobby of "1#64#-2" puts the player at 1.5 64
		// -1.5.
		player.teleport(GetArenaLocation(plugin, ArenaName, "lobbySpawn").add(0.5, 0, 0.5));
		// Every player enters as "lobby" until ChooseTeam sets a team.
		plugin.PATData.add(pn + "#" + ArenaName + "#" + "lobby");
	}

	public static void ChooseTeam(Main plugin, Player player, String team)
	{
		String pn = player.getName();
		String arena = GetPlayerArena(plugin, pn);
		// The entry is replaced at the same index, so the player keeps a single entry whatever
		// team they pick.
		plugin.PATData.set(Integer.parseInt(GetPlayerIndex(plugin, pn)), pn + "#" + arena + "#" + team);
		// A team change that balances a waiting arena starts the countdown.
		if(canStart(plugin, arena) && plugin.Status.get(arena) == Misc.ArenaStatus.Waiting)
			StartArena(plugin, arena);
	}

	public static void WinArena(Main plugin, String arena, String team)
	{
		for(Player p : GetArenaPlayers(plugin, arena))
		{
			// The saved inventory comes back first, and the win items are added on top of it.
			LeaveArena(plugin, p, arena, false);
			for(ItemStack item : plugin.win.getContents())
				if(item != null)
					p.getInventory().addItem(item);
		}
		// The blocks are restored once, after every player has been sent out.
		RestoreArena(plugin, arena);
		plugin.Status.put(arena, Misc.ArenaStatus.Waiting);
		plugin.misc.BrodcastMessage("Arena " + ChatColor.GOLD + arena + ChatColor.RED + " is now open and " + ChatColor.GOLD + team + ChatColor.RED + " team has won " + ChatColor.DARK_RED + "BeastMode");
	}

	public static void RestoreArena(Main plugin, String arena)
	{
		// Each saved block gets its type and then its data value back; for example, WOOL with data
		// 11 brings back the broken blue spawn.
		for(RestoreBlock b : plugin.ArenaProt.get(arena.toUpperCase()))
		{
			b.blockloc.getBlock().setType(b.blockmat);
			b.blockloc.getBlock().setData(b.blockdata);
		}
	}

	public static boolean canStart(Main plugin, String ArenaName)
	{
		// Each team needs at least minteam players and must be within teamsizemargin of every
		// other team.
		String[] teams = { "red", "blue", "green", "yellow" };
		for(String team : teams)
		{
			int size = GetArenaTeamSize(plugin, ArenaName, team);
			if(size < plugin.minteam)
				return false;
			// Each team is also compared with itself, which gives a difference of 0. With minteam
			// 1 and margin 0, red at 2 against blue at 1 gives 1 > 0, so the arena cannot start.
			for(String other : teams)
				if(Math.abs(size - GetArenaTeamSize(plugin, ArenaName, other)) > plugin.teamsizemargin)
					return false;
		}
		return true;
	}

	public static void LeaveArena(Main plugin, Player player, String ArenaName, boolean checkwin)
	{
		String pn = player.getName();
		// The entry is rebuilt from its parts and removed by its exact text.
		plugin.PATData.remove(pn + "#" + GetPlayerArena(plugin, pn) + "#" + GetPlayerTeam(plugin, pn));
		// The values below come from the snapshot JoinArena stored, and taking it out of the map
		// leaves nothing behind for a second leave.
		PlayerData data = plugin.PlayerData.remove(pn);
		player.setGameMode(data.gm);
		player.setFoodLevel(data.food);
		player.setHealth(data.hp);
		// Experience is zeroed first, so the saved total replaces what was earned in the arena.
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
		// A win is declared when exactly one team still has players; lobby players don't count.
		if(checkwin && plugin.Status.get(ArenaName) == Misc.ArenaStatus.InProgress)
		{
			String winner = null;
			// The first team with players becomes the winner and any later one turns it into "".
			// With only yellow left the result is "yellow"; with red and blue it is "", and with
			// none it stays null, so no win is declared.
			for(String team : new String[] { "red", "blue", "green", "yellow" })
				if(GetArenaTeamSize(plugin, ArenaName, team) > 0)
					winner = winner == null ? team : "";
			if(winner != null && !winner.equals(""))
				WinArena(plugin, ArenaName, winner);
		}
	}
}
