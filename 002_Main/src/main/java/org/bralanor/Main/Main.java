/*
 * Runs a Bukkit team-arena plugin: onEnable builds a scoreboard with five coloured teams and fills
 * missing config keys with defaults. It then loads every arena under "Arenas" into in-memory maps
 * keyed by the upper-cased arena name (money and item spawners, 54-slot start/win/shop
 * inventories, block-restore lists, status) and copies global settings into fields before starting
 * the game timer. onCommand handles the /bm and /beastmode subcommands: each one checks the "bm."
 * permission for its name, checks its arguments, then calls Arena helpers or edits the config and
 * these maps. EventListener and Misc get this instance, so the maps and fields here are the state
 * they share. onDisable ends every configured arena, and commands rely on onEnable having filled
 * the maps first.
 */
package org.bralanor.Main;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Set;
import java.util.logging.Logger;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scoreboard.Scoreboard;
import org.bukkit.scoreboard.ScoreboardManager;
import org.bukkit.scoreboard.Team;

public class Main extends JavaPlugin
{
	/**
	 * Shared server logger used only for the enable and disable banners.
	 */
	private final static Logger logger = Logger.getLogger("Minecraft");
	public static Main plugin; 
	/**
	 * Built during field initialisation, before onEnable runs, and given this instance so it can
	 * reach the maps below; onEnable registers it with the plugin manager.
	 */
	public EventListener event = new EventListener(this);
	public Misc misc = new Misc(this);
	public ArrayList<String> PATData = new ArrayList<String>();
	/**
	 * The inventory titles are the arena name, a colon, then one of these strings, e.g. "ARENA1:"
	 * followed by the red "Start Items".
	 */
	public String startItems = ChatColor.RED + "Start Items";
	public String winItems = ChatColor.RED + "Win Items";
	public String shopName = ChatColor.DARK_RED + "BeastMode" + ChatColor.RED + " Shop";
	/**
	 * Each of these three maps is keyed by the upper-cased arena name and holds one 54-slot
	 * inventory per arena, created and filled from config in onEnable; the shop, startitems and
	 * winitems commands open these same objects.
	 */
	public HashMap<String, Inventory> start = new HashMap<String, Inventory>();
	public HashMap<String, Inventory> win = new HashMap<String, Inventory>();
	public HashMap<String, Inventory> shop = new HashMap<String, Inventory>();
	/**
	 * Per-arena list of RestoreBlock entries; onEnable puts an empty list here when either corner
	 * p1 or p2 still sits at the world origin.
	 */
	public HashMap<String, ArrayList<RestoreBlock>> ArenaProt = new HashMap<String, ArrayList<RestoreBlock>>();
	/**
	 * Every loaded arena starts as Waiting; Join refuses only InProgress, and Leave passes false
	 * to LeaveArena only while the arena is Starting.
	 */
	public HashMap<String, Misc.ArenaStatus> Status = new HashMap<String, Misc.ArenaStatus>();
	public HashMap<String, PlayerData> PlayerData = new HashMap<String, PlayerData>();
	/**
	 * Money spawners per arena, loaded from the ".Spawners" section at enable; delspawner removes
	 * entries from both the config and this list.
	 */
	public HashMap<String, ArrayList<Spawner>> MoneySpawners = new HashMap<String, ArrayList<Spawner>>();
	public HashMap<String, ArrayList<ItemSpawn>> ItemSpawners = new HashMap<String, ArrayList<ItemSpawn>>();
	public HashMap<String, Integer> ArenaTimers = new HashMap<String, Integer>();
	/**
	 * The int settings below are copied once at the end of onEnable, so later config edits reach
	 * them only on the next enable.
	 */
	public int countdown;
	public int startcountdown;
	public int minteam;
	/**
	 * Upper bound for the Choose command: a team is joinable while its size is strictly below
	 * this, so with 4 a team of 3 accepts one more and a team of 4 is full.
	 */
	public int maxteam;
	public int KillMoney;
	public int AddMoney;
	public int DelMoney;
	public int ShiftAddMoney;
	public int CurrencyID;
	public int teamsizemargin;
	/**
	 * Set by narrowing the config int to a byte, so values above 127 wrap, e.g. 200 becomes -56.
	 */
	public byte CurrencyData;
	/**
	 * Chat prefix built in onEnable from the configured "Name", wrapped in black brackets with the
	 * name in gold.
	 */
	public String BMName;
	public String BMShop = ChatColor.BLACK + "[" + ChatColor.GOLD + "BMSHOP" + ChatColor.BLACK + "]";
	/**
	 * Both are set at the start of onEnable; beastmode is a new scoreboard separate from the
	 * server's main one.
	 */
	public ScoreboardManager sb;
	public Scoreboard beastmode;

	/**
	 * Ends every arena listed in config before shutdown so running games are not left mid-state.
	 */
	public void onDisable ()
	{
		PluginDescriptionFile pdfFile = this.getDescription();
		logger.info(pdfFile.getName() + " Version: " + pdfFile.getVersion() + " has been Disabled!");
		try
		{
			// Section keys are read with getKeys(false), so only direct children of "Arenas" are
			// treated as arenas.
			for (String arena : this.getConfig().getConfigurationSection("Arenas").getKeys(false))
			{	
				// Upper-cased so the name matches the keys used in the maps and by the commands,
				// which also upper-case arena names.
				arena = arena.toUpperCase();
				// The loop sits inside one try, so an exception here, or a missing "Arenas"
				// section, stops the shutdown loop quietly and any later arenas are not ended.
				Arena.EndArena( this, arena, false);
			}
		}
		catch (Exception e)
		{

		}
	}
	
	/**
	 * The deprecation warning is suppressed because the enable path and command code use
	 * deprecated Bukkit calls such as getTypeId, getData and getTargetBlock with a null set.
	 */
	@SuppressWarnings("deprecation")
	public void onEnable ()
	{
		// Steps run in this order: scoreboard teams, event registration, config defaults and save,
		// per-arena loading, global settings, and finally the game timer, which therefore starts
		// with all maps already filled.
		sb = Bukkit.getScoreboardManager();
		beastmode = sb.getNewScoreboard();
		// Registers the four game teams and a lobby team, each with a colour prefix so member
		// names show in that colour; lobby uses gold.
		if (!beastmode.getTeams().contains("red"))
		{
			Team red = beastmode.registerNewTeam("red");
			red.setPrefix("" + ChatColor.RED);
		}
		if (!beastmode.getTeams().contains("blue"))
		{
			Team blue = beastmode.registerNewTeam("blue");
			blue.setPrefix("" + ChatColor.BLUE);
		}
		if (!beastmode.getTeams().contains("yellow"))
		{
			Team yellow = beastmode.registerNewTeam("yellow");
			yellow.setPrefix("" + ChatColor.YELLOW);
		}
		if (!beastmode.getTeams().contains("green"))
		{
			Team green = beastmode.registerNewTeam("green");
			green.setPrefix("" + ChatColor.GREEN);
		}
		if (!beastmode.getTeams().contains("lobby"))
		{
			Team lobby = beastmode.registerNewTeam("lobby");
			lobby.setPrefix("" + ChatColor.GOLD);
		}
		PluginDescriptionFile pdfFile = this.getDescription();
		logger.info(pdfFile.getName() + " Version: " + pdfFile.getVersion() + " has been Enabled!");
		// Listener registration happens before the arena maps are filled, so events that arrive
		// during the rest of onEnable may find those maps empty.
		Bukkit.getPluginManager().registerEvents(event, this);
		// copyDefaults(true) merges any default values into the live config; the explicit checks
		// below write the remaining keys only when they are absent, so values already set are
		// never overwritten.
		getConfig().options().copyDefaults(true);
		// An empty "Arenas" section is created so the getConfigurationSection("Arenas") loop below
		// and in onDisable has a section to iterate even on first run.
		if (!getConfig().contains("Arenas"))
			getConfig().createSection("Arenas");
		if (!getConfig().contains("CurrencyID"))
			getConfig().set("CurrencyID", 371);
		if (!getConfig().contains("CurrencyData"))
			getConfig().set("CurrencyData", 0);
		if (!getConfig().contains("Name"))
			getConfig().set("Name", "BM");
		if (!getConfig().contains("KillMoney"))
			getConfig().set("KillMoney", 5);
		if (!getConfig().contains("AddMoney"))
			getConfig().set("AddMoney", 1);
		if (!getConfig().contains("ShiftAddMoney"))
			getConfig().set("ShiftAddMoney", 5);
		if (!getConfig().contains("DelMoney"))
			getConfig().set("DelMoney", 1);
		if (!getConfig().contains("teamsizemargin"))
			getConfig().set("teamsizemargin", 2);
		// Saved before arenas load so a new config file on disk already holds the defaults just
		// written.
		saveConfig();
		for (String arena : getConfig().getConfigurationSection("Arenas").getKeys(false))
		{
			// Config keys may be stored in any case; upper-casing makes the map keys agree with
			// command lookups, which upper-case args[1].
			arena = arena.toUpperCase();
			ArrayList<ItemSpawn> itemSpawners = new ArrayList<ItemSpawn>();
			// Each sub-section is created when missing so getConfigurationSection below returns a
			// section to iterate instead of null.
			if (!getConfig().contains(misc.getArenaPath(arena) + ".ItemSpawners"))
				getConfig().createSection(misc.getArenaPath(arena) + ".ItemSpawners");
			// Every child key is one item spawner whose key becomes its name; its timer, item
			// stack and location are read from child paths under that key.
			for (String spawner : getConfig().getConfigurationSection(misc.getArenaPath(arena) + ".ItemSpawners").getKeys(false))
			{
				// getInt gives 0 when the timer path is absent.
				int time = getConfig().getInt(misc.getArenaPath(arena)+ ".ItemSpawners." + spawner + ".timer");
				ItemStack item = getConfig().getItemStack(misc.getArenaPath(arena)+ ".ItemSpawners." + spawner + ".item");
				Location loc = Arena.GetArenaLocation(this, arena, "ItemSpawners." + spawner + ".location");
				itemSpawners.add(new ItemSpawn(spawner, time, loc, item));
			}
			// Replaces any earlier list for this arena, so a second run of this loop rebuilds the
			// list from config without duplicates.
			ItemSpawners.put(arena, itemSpawners);
			ArrayList<Spawner> spawners = new ArrayList<Spawner>();
			if (!getConfig().contains(misc.getArenaPath(arena) + ".Spawners"))
				getConfig().createSection(misc.getArenaPath(arena) + ".Spawners");
			// Money spawners follow the same layout as item spawners but carry no item, only a
			// timer and a location.
			for (String spawner : getConfig().getConfigurationSection(misc.getArenaPath(arena) + ".Spawners").getKeys(false))
			{
				int time = getConfig().getInt(misc.getArenaPath(arena)+ ".Spawners." + spawner + ".timer");
				Location loc = Arena.GetArenaLocation(this, arena, "Spawners." + spawner + ".location");
				spawners.add(new Spawner(spawner, time, loc));
			}
			MoneySpawners.put(arena, spawners);
			// place and break hold the "typeId#data" lists edited by the add/del placeable and
			// breakable commands; win, start and shop hold saved item stacks.
			if (!getConfig().contains(misc.getArenaPath(arena) + ".place"))
				getConfig().createSection(misc.getArenaPath(arena) + ".place");
			if (!getConfig().contains(misc.getArenaPath(arena) + ".break"))
				getConfig().createSection(misc.getArenaPath(arena) + ".break");
			if (!getConfig().contains(misc.getArenaPath(arena) + ".win"))
				getConfig().createSection(misc.getArenaPath(arena) + ".win");
			if (!getConfig().contains(misc.getArenaPath(arena) + ".start"))
				getConfig().createSection(misc.getArenaPath(arena) + ".start");
			if (!getConfig().contains(misc.getArenaPath(arena) + ".shop"))
				getConfig().createSection(misc.getArenaPath(arena) + ".shop");
			// 54 slots gives six rows; the title carries the arena name so each inventory can be
			// told apart by title.
			win.put(arena, Bukkit.createInventory(null, 54, arena + ":" + winItems));
			start.put(arena, Bukkit.createInventory(null, 54, arena + ":" + startItems));
			shop.put(arena, Bukkit.createInventory(null, 54, arena + ":" + shopName));
			// addItem puts each saved stack into the first slot that fits and may merge equal
			// stacks, so the slot positions the items had before are not kept.
			for (String itempath : getConfig().getConfigurationSection(misc.getArenaPath(arena) + ".win").getKeys(false))
				win.get(arena).addItem(getConfig().getItemStack(misc.getArenaPath(arena) + ".win." + itempath));
			for (String itempath : getConfig().getConfigurationSection(misc.getArenaPath(arena) + ".start").getKeys(false))
				start.get(arena).addItem(getConfig().getItemStack(misc.getArenaPath(arena) + ".start." + itempath));
			for (String itempath : getConfig().getConfigurationSection(misc.getArenaPath(arena) + ".shop").getKeys(false))
				shop.get(arena).addItem(getConfig().getItemStack(misc.getArenaPath(arena) + ".shop." + itempath));
			try
			{
				// A corner stored at the world origin counts as not set, so the arena gets an
				// empty protection list instead of a bounds calculation.
				Location p1 = Arena.GetArenaLocation(this, arena, "p1");
				Location p2 = Arena.GetArenaLocation(this, arena, "p2");
				Location zero = new Location(Arena.GetArenaWorld(this, arena), 0, 0, 0);
				// Either corner at the origin is enough; both corners must be set before
				// UpdateArenaBounds is called.
				if (misc.LocEqualsLoc(p2, zero) || misc.LocEqualsLoc(p1, zero))
					ArenaProt.put(arena,  new ArrayList<RestoreBlock>());
				else
				{
					Arena.UpdateArenaBounds(this, arena);
				}
			}
			catch (Exception e)
			{

			}
			// Set after the try, so even an arena whose bounds failed to load is marked Waiting.
			Status.put(arena, Misc.ArenaStatus.Waiting);
		}
		// countdown, startcountdown, minstartsize and maxteamsize get no default here; getInt
		// returns 0 when a key is missing and the config defaults do not hold it either.
		countdown = getConfig().getInt("countdown");
		startcountdown = getConfig().getInt("startcountdown");
		minteam = getConfig().getInt("minstartsize");
		maxteam = getConfig().getInt("maxteamsize");
		CurrencyID = getConfig().getInt("CurrencyID");
		KillMoney = getConfig().getInt("KillMoney");
		DelMoney = getConfig().getInt("DelMoney");
		AddMoney = getConfig().getInt("AddMoney");
		ShiftAddMoney = getConfig().getInt("ShiftAddMoney");
		teamsizemargin = getConfig().getInt("teamsizemargin");
		// The cast keeps only the low eight bits, e.g. 256 becomes 0.
		CurrencyData = (byte)getConfig().getInt("CurrencyData");
		BMName = ChatColor.BLACK + "[" + ChatColor.GOLD + getConfig().getString("Name") + ChatColor.BLACK + "]";
		// Called last so the timer starts only after every arena map and setting above is ready.
		Arena.StartGameTimer(this);
	}
	
	/**
	 * Only players get through; any other sender is told so and the method falls through to return
	 * false.
	 */
	public boolean onCommand (CommandSender sender, Command cmd, String commandLabel, String[] args)
	{
		if (sender instanceof Player)
		{
			Player player = (Player)sender;
			// The label check accepts the command name and the BM alias in any case; a label that
			// is neither returns false without a message.
			if (commandLabel.equalsIgnoreCase("BeastMode") || commandLabel.equalsIgnoreCase("BM"))
			{
				// Every recognised subcommand returns true once handled, whatever its outcome;
				// only a missing or unknown subcommand reaches the final return false, and Bukkit
				// then also shows the command's usage text.
				if (args.length > 0)
				{
					// Each branch below builds its permission node by lower-casing the subcommand,
					// so "/bm Status" needs bm.status; help is the only branch without a
					// permission check.
					if (args[0].equalsIgnoreCase("Status"))
					{
						if (player.hasPermission("bm." + args[0].toLowerCase()))
						{
							if (args.length >= 2)
							{
								// Arena names from arguments are upper-cased to match the map keys
								// built in onEnable.
								String Name = args[1].toUpperCase();
								if (Arena.ArenaExist(this, Name))
									misc.SendMessage(player, "Arena " + ChatColor.GOLD + Name + ChatColor.RED + " is " + ChatColor.GOLD + Status.get(Name));
								else
									misc.SendMessage(player, "Arena " + ChatColor.GOLD + Name + ChatColor.RED + " dose not exist");
							}
							else
								misc.SendMessage(player, "You must enter an arena name");
						}
						else
							misc.PermissionError(player);
						return true;
					}
					else if (args[0].equalsIgnoreCase("ToggleTeam"))
					{
						if (player.hasPermission("bm." + args[0].toLowerCase()))
						{
							if (args.length >= 2)
							{
								String Name = args[1].toUpperCase();
								if (Arena.ArenaExist(this, Name))
								{
									if (args.length >= 3)
									{
										// Team names are lower-cased and must be one of the four
										// game colours; lobby cannot be toggled.
										String team = args[2].toLowerCase();
										if (team.equals("red") || team.equals("green") || team.equals("blue") || team.equals("yellow"))
										{
											// Flips the current state: a usable team is stored as
											// false and an unusable one as true, under the arena
											// path plus the team name, then saved right away.
											boolean teamUsable = Arena.CanUseTeam(this, Name, team);
											if (teamUsable)
											{
												getConfig().set(misc.getArenaPath(Name) + "." + team, false);
												misc.SendMessage(player, ChatColor.GOLD + team + ChatColor.RED + " Team has been disabled in Arena " + ChatColor.GOLD + Name);
											}
											else
											{
												getConfig().set(misc.getArenaPath(Name) + "." + team, true);
												misc.SendMessage(player, ChatColor.GOLD + team + ChatColor.RED + " Team has been enabled in Arena " + ChatColor.GOLD + Name);
											}
											saveConfig();
										}
										else
											misc.SendMessage(player, "Team " + ChatColor.GOLD + team + ChatColor.RED + " dose not exist");
									}
									else
										misc.SendMessage(player, "You must enter an team name");
								}
								else
									misc.SendMessage(player, "Arena " + ChatColor.GOLD + Name + ChatColor.RED + " dose not exist");
							}
							else
								misc.SendMessage(player, "You must enter an arena name");
						}
						else
							misc.PermissionError(player);
						return true;
					}
					else if (args[0].equalsIgnoreCase("players"))
					{
						if (player.hasPermission("bm." + args[0].toLowerCase()))
						{
							if (args.length >= 2)
							{
								String Name = args[1].toUpperCase();
								if (Arena.ArenaExist(this, Name))
								{
									// Builds one line per usable team in the fixed order red,
									// blue, green, yellow, so disabled teams are left out.
									String players = "";
									if (Arena.CanUseTeam(this, Name, "red"))
										players += "\nRed " + Arena.GetArenaTeamNames(this, Name, "red");
									if (Arena.CanUseTeam(this, Name, "blue"))
										players += "\nBlue " + Arena.GetArenaTeamNames(this, Name, "blue");
									if (Arena.CanUseTeam(this, Name, "green"))
										players += "\nGreen " + Arena.GetArenaTeamNames(this, Name, "green");
									if (Arena.CanUseTeam(this, Name, "yellow"))
										players += "\nYellow " + Arena.GetArenaTeamNames(this, Name, "yellow");
									misc.SendMessage(player, "Players:"+ChatColor.GOLD+players);
								}
								else
									misc.SendMessage(player, "Arena " + ChatColor.GOLD + Name + ChatColor.RED + " dose not exist");
							}
							else
								misc.SendMessage(player, "You must enter an arena name");
						}
						else
							misc.PermissionError(player);
						return true;
					}
					else if (args[0].equalsIgnoreCase("randomize"))
					{
						if (player.hasPermission("bm." + args[0].toLowerCase()))
						{
							if (args.length >= 2)
							{
								String Name = args[1].toUpperCase();
								if (Arena.ArenaExist(this, Name))
								{
									// No confirmation message is sent on success, only for a
									// missing arena.
									Arena.RandomizeArena(this, Name);
								}
								else
									misc.SendMessage(player, "Arena " + ChatColor.GOLD + Name + ChatColor.RED + " dose not exist");
							}
							else
								misc.SendMessage(player, "You must enter an arena name");
						}
						else
							misc.PermissionError(player);
						return true;
					}
					else if (args[0].equalsIgnoreCase("shop"))
					{
						if (player.hasPermission("bm." + args[0].toLowerCase()))
						{
							if (args.length >= 2)
							{
								String Name = args[1].toUpperCase();
								// Opens the shared per-arena shop inventory, so several players
								// opening it see and change the same object.
								if (Arena.ArenaExist(this, Name))
									player.openInventory(shop.get(Name));
								else
									misc.SendMessage(player, "Arena " + ChatColor.GOLD + Name + ChatColor.RED + " dose not exist");
							}
							else
								misc.SendMessage(player, "You must enter an arena name");
						}
						else
							misc.PermissionError(player);
						return true;
					}
					else if (args[0].equalsIgnoreCase("startitems"))
					{
						if (player.hasPermission("bm." + args[0].toLowerCase()))
						{
							if (args.length >= 2)
							{
								String Name = args[1].toUpperCase();
								// Same shared-inventory pattern as shop, using the start map.
								if (Arena.ArenaExist(this, Name))
									player.openInventory(start.get(Name));
								else
									misc.SendMessage(player, "Arena " + ChatColor.GOLD + Name + ChatColor.RED + " dose not exist");
							}
							else
								misc.SendMessage(player, "You must enter an arena name");
						}
						else
							misc.PermissionError(player);
						return true;
					}
					else if (args[0].equalsIgnoreCase("winitems"))
					{
						if (player.hasPermission("bm." + args[0].toLowerCase()))
						{
							if (args.length >= 2)
							{
								String Name = args[1].toUpperCase();
								// Same shared-inventory pattern as shop, using the win map.
								if (Arena.ArenaExist(this, Name))
									player.openInventory(win.get(Name));
								else
									misc.SendMessage(player, "Arena " + ChatColor.GOLD + Name + ChatColor.RED + " dose not exist");
							}
							else
								misc.SendMessage(player, "You must enter an arena name");
						}
						else
							misc.PermissionError(player);
						return true;
					}
					else if (args[0].equalsIgnoreCase("regen"))
					{
						if (player.hasPermission("bm." + args[0].toLowerCase()))
						{
							if (args.length >= 2)
							{
								String Name = args[1].toUpperCase();
								if (Arena.ArenaExist(this, Name))
								{
									// Restores the arena through Arena.RestoreArena whatever its
									// status; the success message is sent afterwards.
									Arena.RestoreArena(this, Name);
									misc.SendMessage(player, "Arena " + ChatColor.GOLD + Name + ChatColor.RED + " has been " + ChatColor.GOLD + "Restored");
								}
								else
									misc.SendMessage(player, "Arena " + ChatColor.GOLD + Name + ChatColor.RED + " dose not exist");
							}
							else
								misc.SendMessage(player, "You must enter an arena name");
						}
						else
							misc.PermissionError(player);
						return true;
					}
					else if (args[0].equalsIgnoreCase("Join"))
					{
						if (player.hasPermission("bm." + args[0].toLowerCase()))
						{
							if (args.length >= 2)
							{
								String Name = args[1].toUpperCase();
								if (Arena.ArenaExist(this, Name))
								{
									// Checks run in order: not already in an arena, arena set up,
									// arena enabled, and not InProgress; the first failing check
									// picks the message.
									if (!Arena.IsInArena(this, player.getName()))
									{
										if (Arena.isSetup(this, Name))
										{
											if (Arena.IsEnabled(this, Name))
											{
												// Both Waiting and Starting allow joining; only
												// InProgress blocks it.
												if (Status.get(Name) != Misc.ArenaStatus.InProgress)
												{
													Arena.JoinArena(this, player, Name);
													misc.SendMessage(player, "You have joined Arena " + ChatColor.GOLD + Name);
												}
												else
													misc.SendMessage(player, "Arena " + ChatColor.GOLD + Name + ChatColor.RED + " is in progress");
											}
											else
												misc.SendMessage(player, "Arena " + ChatColor.GOLD + Name + ChatColor.RED + " is not " + ChatColor.GOLD + "enabled");
										}
										else
											misc.SendMessage(player, "Arena " + ChatColor.GOLD + Name + ChatColor.RED + " is not properly set up");
									}
									else
										misc.SendMessage(player, "You are already in a Arena");
								}
								else
									misc.SendMessage(player, "Arena " + ChatColor.GOLD + Name + ChatColor.RED + " dose not exist");
							}
							else
								misc.SendMessage(player, "You must enter an arena name");
						}
						else
							misc.PermissionError(player);
						return true;
					}
					else if (args[0].equalsIgnoreCase("Choose"))
					{
						if (player.hasPermission("bm." + args[0].toLowerCase()))
						{
							if (args.length >= 2)
							{
								// The team argument is lower-cased and its colour is checked
								// before the player's arena, so an unknown team name is reported
								// even for a player in no arena.
								String team = args[1].toLowerCase();
								String arena = Arena.GetPlayerArena(this, player.getName());
								if (team.equals("red") || team.equals("green") || team.equals("blue") || team.equals("yellow"))
								{
									if (arena != null)
									{
										if (Arena.CanUseTeam(this, arena, team))
										{
											// The player's current team is lower-cased before the
											// compare, so choosing the team already held is
											// refused whatever its stored case.
											if (!team.equals(Arena.GetPlayerTeam(this, player.getName()).toLowerCase()))
											{
												// Strict less-than against maxteam, so the team must
												// have room for one more.
												if (Arena.GetArenaTeamSize(this, arena, team) < maxteam)
												{
													Arena.ChooseTeam(this, player, team);
													misc.SendMessage(player, "You have choosen " + ChatColor.GOLD + team + ChatColor.RED + " Team");
												}
												else
													misc.SendMessage(player, "Team " + ChatColor.GOLD + team + ChatColor.RED + " is full");
											}
											else
												misc.SendMessage(player, "You are already on " + ChatColor.GOLD + team + ChatColor.RED + " Team");
										}
										else
											misc.SendMessage(player, "You can not use " + ChatColor.GOLD + team + ChatColor.RED + " Team in this arena");
									}
									else
										misc.SendMessage(player, "You are not in an arena");
								}
								else
									misc.SendMessage(player, "Team " + ChatColor.GOLD + team + ChatColor.RED + " dose not exist");
							}
							else
								misc.SendMessage(player, "You must enter an team name");
						}
						else
							misc.PermissionError(player);
						return true;
					}
					else if (args[0].equalsIgnoreCase("Leave"))
					{
						if (player.hasPermission("bm." + args[0].toLowerCase()))
						{
							// The arena comes from the player's own membership, so Leave ignores
							// any arena argument.
							String Name = Arena.GetPlayerArena(this, player.getName());
							if (Name != null)
							{
								// LeaveArena gets false while the arena is Starting and true in
								// every other status.
								if (Status.get(Name) == Misc.ArenaStatus.Starting)
									Arena.LeaveArena(this, player, Name, false);
								else
									Arena.LeaveArena(this, player, Name, true);
								misc.SendMessage(player, "You have left Arena " + ChatColor.GOLD + Name);
							}
							else
								misc.SendMessage(player, "You are not in an arena");
						}
						else
							misc.PermissionError(player);
						return true;
					}
					else if (args[0].equalsIgnoreCase("Create"))
					{
						if (player.hasPermission("bm." + args[0].toLowerCase()))
						{
							if (args.length >= 2)
							{
								String Name = args[1].toUpperCase();
								// Create is the one command that needs the arena to be absent.
								if (!Arena.ArenaExist(this, Name))
								{
									Arena.CreateArena(this, Name, player);
									misc.SendMessage(player, "Arena " + ChatColor.GOLD + Name + ChatColor.RED + " has ben " + ChatColor.GOLD + "created");
								}
								else
									misc.SendMessage(player, "Arena " + ChatColor.GOLD + Name + ChatColor.RED + " already exist");
							}
							else
								misc.SendMessage(player, "You must enter an arena name");
						}
						else
							misc.PermissionError(player);
						return true;
					}
					else if (args[0].equalsIgnoreCase("Delete"))
					{
						if (player.hasPermission("bm." + args[0].toLowerCase()))
						{
							if (args.length >= 2)
							{
								String Name = args[1].toUpperCase();
								if (Arena.ArenaExist(this, Name))
								{
									Arena.DeleteArena(this, Name);
									misc.SendMessage(player, "Arena " + ChatColor.GOLD + Name + ChatColor.RED + " has ben " + ChatColor.GOLD + "deleted");
								}
								else
									misc.SendMessage(player, "Arena " + ChatColor.GOLD + Name + ChatColor.RED + " dose not exist");
							}
							else
								misc.SendMessage(player, "You must enter an arena name");
						}
						else
							misc.PermissionError(player);
						return true;
					}
					else if (args[0].equalsIgnoreCase("Arenas"))
					{
						if (player.hasPermission("bm." + args[0].toLowerCase()))
						{
							// The set holds the raw config keys, not upper-cased, and prints via
							// Set.toString, e.g. "[ARENA1, Arena2]".
							Set<String> arenas = getConfig().getConfigurationSection("Arenas").getKeys(false);
							if (!arenas.isEmpty())									
								misc.SendMessage(player, arenas.toString());
							else
								misc.SendMessage(player, "Thair are no arenas");
						}
						else
							misc.PermissionError(player);
						return true;
					}
					else if (args[0].equalsIgnoreCase("toggle"))
					{
						if (player.hasPermission("bm." + args[0].toLowerCase()))
						{
							if (args.length >= 2)
							{
								String Name = args[1].toUpperCase();
								if (Arena.ArenaExist(this, Name))
								{
									// The enabled flag is read first and the opposite value
									// written, so each call flips the state.
									if (!Arena.IsEnabled(this, Name))
									{
										Arena.EnableArena(this, Name, true);
										misc.SendMessage(player, "Arena " + ChatColor.GOLD + Name + ChatColor.RED + " Has been " + ChatColor.GOLD + "enabled");
									}
									else
									{
										Arena.EnableArena(this, Name, false);
										misc.SendMessage(player, "Arena " + ChatColor.GOLD + Name + ChatColor.RED + " Has been " + ChatColor.GOLD + "disabled");
									}
								}
								else
									misc.SendMessage(player, "Arena " + ChatColor.GOLD + Name + ChatColor.RED + " dose not exist");
							}
							else
								misc.SendMessage(player, "You must enter an arena name");
						}
						else
							misc.PermissionError(player);
						return true;
					}
					else if (args[0].equalsIgnoreCase("setworld"))
					{
						if (player.hasPermission("bm." + args[0].toLowerCase()))
						{
							if (args.length >= 2)
							{
								String Name = args[1].toUpperCase();
								if (Arena.ArenaExist(this, Name))
								{
									// Uses the world the player stands in now, not one given as an
									// argument.
									String worldname = player.getWorld().getName();
									Arena.SetArenaWorld(this, Name, worldname);
									misc.SendMessage(player, "Arena " + ChatColor.GOLD + Name + ChatColor.RED + " world has ben set to " + ChatColor.GOLD + worldname);
								}
								else
									misc.SendMessage(player, "Arena " + ChatColor.GOLD + Name + ChatColor.RED + " dose not exist");
							}
							else
								misc.SendMessage(player, "You must enter an arena name");
						}
						else
							misc.PermissionError(player);
						return true;
					}
					else if (args[0].equalsIgnoreCase("setlobby"))
					{
						if (player.hasPermission("bm." + args[0].toLowerCase()))
						{
							if (args.length >= 2)
							{
								String Name = args[1].toUpperCase();
								if (Arena.ArenaExist(this, Name))
								{
									// Stores the player's full location, including where they
									// face, as the lobby spawn.
									Arena.SetArenaLoc(this, Name, "lobbySpawn", player.getLocation());
									misc.SendMessage(player, "Arena " + ChatColor.GOLD + Name + ChatColor.RED + " Lobby Spawn has ben set");
								}
								else
									misc.SendMessage(player, "Arena " + ChatColor.GOLD + Name + ChatColor.RED + " dose not exist");
							}
							else
								misc.SendMessage(player, "You must enter an arena name");
						}
						else
							misc.PermissionError(player);
						return true;
					}
					else if (args[0].equalsIgnoreCase("setp1"))
					{
						if (player.hasPermission("bm." + args[0].toLowerCase()))
						{
							if (args.length >= 2)
							{
								String Name = args[1].toUpperCase();
								if (Arena.ArenaExist(this, Name))
								{
									// A null set passed to getTargetBlock treats only air as
									// see-through; when nothing solid lies within 5 blocks the
									// returned block is air, which the check below turns into the
									// out-of-range message.
									Block block = player.getTargetBlock(null, 5);
									if (block.getType() != Material.AIR)
									{
										// The corner is the targeted block's location, so its
										// coordinates are whole numbers and its yaw and pitch are
										// zero.
										Arena.SetArenaLoc(this, Name, "p1", block.getLocation());
										misc.SendMessage(player, "Arena " + ChatColor.GOLD + Name + ChatColor.RED + " P1 has been set");
										// Location.equals compares world, coordinates, yaw and
										// pitch; bounds are rebuilt only once the other corner is
										// no longer at the origin, so setting p1 first and p2
										// later rebuilds on the second call.
										if (!Arena.GetArenaLocation(this, Name, "p2").equals(new Location(Arena.GetArenaWorld(this, Name), 0, 0, 0)))
											Arena.UpdateArenaBounds(this, Name);
									}
									else
										misc.SendMessage(player, "You are not looking at a block or it is out of range(5)");
								}
								else
									misc.SendMessage(player, "Arena " + ChatColor.GOLD + Name + ChatColor.RED + " dose not exist");
							}
							else
								misc.SendMessage(player, "You must enter an arena name");
						}
						else
							misc.PermissionError(player);
						return true;
					}
					else if (args[0].equalsIgnoreCase("setp2"))
					{
						if (player.hasPermission("bm." + args[0].toLowerCase()))
						{
							if (args.length >= 2)
							{
								String Name = args[1].toUpperCase();
								if (Arena.ArenaExist(this, Name))
								{
									Block block = player.getTargetBlock(null, 5);
									if (block.getType() != Material.AIR)
									{
										Arena.SetArenaLoc(this, Name, "p2", block.getLocation());
										misc.SendMessage(player, "Arena " + ChatColor.GOLD + Name + ChatColor.RED + " P2 has been set");
										// Mirror of setp1: rebuild bounds only when p1 is already
										// set away from the origin.
										if (!Arena.GetArenaLocation(this, Name, "p1").equals(new Location(Arena.GetArenaWorld(this, Name), 0, 0, 0)))
											Arena.UpdateArenaBounds(this, Name);
									}
									else
										misc.SendMessage(player, "You are not looking at a block or it is out of range(5)");
								}
								else
									misc.SendMessage(player, "Arena " + ChatColor.GOLD + Name + ChatColor.RED + " dose not exist");
							}
							else
								misc.SendMessage(player, "You must enter an arena name");
						}
						else
							misc.PermissionError(player);
						return true;
					}
					else if (args[0].equalsIgnoreCase("setspawn"))
					{
						if (player.hasPermission("bm." + args[0].toLowerCase()))
						{
							if (args.length >= 2)
							{
								String Name = args[1].toUpperCase();
								if (Arena.ArenaExist(this, Name))
								{
									Block block = player.getTargetBlock(null, 5);
									if (block.getType() != Material.AIR)
									{
										// The spawn must be a wool block; its data value picks the
										// team: 14 sets redSpawn, 13 greenSpawn, 4 yellowSpawn and
										// 11 blueSpawn, and any other value is refused.
										if (block.getType() == Material.WOOL)
										{
											if (block.getData() == 14)
											{
												Arena.SetArenaLoc(this, Name, "redSpawn", block.getLocation());
												misc.SendMessage(player, "Arena " + ChatColor.GOLD + Name +"'s" + ChatColor.DARK_RED + " Red" + ChatColor.RED + " Spawn has ben set");
											}
											else if (block.getData() == 13)
											{
												Arena.SetArenaLoc(this, Name, "greenSpawn", block.getLocation());
												misc.SendMessage(player, "Arena " + ChatColor.GOLD + Name +"'s" + ChatColor.GREEN + " Green" + ChatColor.RED + " Spawn has ben set");
											}
											else if (block.getData() == 4)
											{
												Arena.SetArenaLoc(this, Name, "yellowSpawn", block.getLocation());
												misc.SendMessage(player, "Arena " + ChatColor.GOLD + Name +"'s" + ChatColor.YELLOW + " Yellow" + ChatColor.RED + " Spawn has ben set");
											}
											else if (block.getData() == 11)
											{
												Arena.SetArenaLoc(this, Name, "blueSpawn", block.getLocation());
												misc.SendMessage(player, "Arena " + ChatColor.GOLD + Name +"'s" + ChatColor.BLUE + " Blue" + ChatColor.RED + " Spawn has ben set");
											}
											else
												misc.SendMessage(player, "That is not a valid wool color");
										}
										else
											misc.SendMessage(player, "That is not a " + ChatColor.GOLD + "WOOL" + ChatColor.RED + " block");
									}
									else
										misc.SendMessage(player, "You are not looking at a block or it is out of range(5)");
								}
								else
									misc.SendMessage(player, "Arena " + ChatColor.GOLD + Name + ChatColor.RED + " dose not exist");
							}
							else
								misc.SendMessage(player, "You must enter an arena name");
						}
						else
							misc.PermissionError(player);
						return true;
					}
					else if (args[0].equalsIgnoreCase("addBreakable"))
					{
						if (player.hasPermission("bm." + args[0].toLowerCase()))
						{
							if (args.length >= 2)
							{
								String Name = args[1].toUpperCase();
								if (Arena.ArenaExist(this, Name))
								{
									Block block = player.getTargetBlock(null, 5);
									if (block.getType() != Material.AIR)
									{
										// Breakable blocks are stored as "typeId#data" strings,
										// e.g. a block with type id 1 and data 0 becomes "1#0", so
										// the same type with a different data value is a separate
										// entry.
										String path = misc.getArenaPath(Name) + ".break";
										List<String> breakable = getConfig().getStringList(path);
										// The contains check keeps the list free of duplicates, so
										// each type and data pair appears at most once.
										if (!breakable.contains(block.getTypeId() + "#" + block.getData()))
										{
											breakable.add(block.getTypeId() + "#" + block.getData());
											getConfig().set(path, breakable);
									    	saveConfig();
									    	misc.SendMessage(player, "Block " + ChatColor.GOLD + block.getType().name() + ChatColor.RED + " has been added to the breakable list in Arena " + ChatColor.GOLD + Name);
										}
										else
											misc.SendMessage(player, "Block already is breakable");
									}
									else
										misc.SendMessage(player, "You are not looking at a block or it is out of range(5)");
								}
								else
									misc.SendMessage(player, "Arena " + ChatColor.GOLD + Name + ChatColor.RED + " dose not exist");
							}
							else
								misc.SendMessage(player, "You must enter an arena name");
						}
						else
							misc.PermissionError(player);
						return true;
					}
					else if (args[0].equalsIgnoreCase("delBreakable"))
					{
						if (player.hasPermission("bm." + args[0].toLowerCase()))
						{
							if (args.length >= 2)
							{
								String Name = args[1].toUpperCase();
								if (Arena.ArenaExist(this, Name))
								{
									Block block = player.getTargetBlock(null, 5);
									if (block.getType() != Material.AIR)
									{
										String path = misc.getArenaPath(Name) + ".break";
										// getStringList returns an empty list when the path holds
										// no list, so removing from an unconfigured arena reports
										// "Block is not breakable".
										List<String> breakable = getConfig().getStringList(path);
										if (breakable.contains(block.getTypeId() + "#" + block.getData()))
										{
											// List.remove(Object) drops the first matching string;
											// with no duplicates that is the only one.
											breakable.remove(block.getTypeId() + "#" + block.getData());
											getConfig().set(path, breakable);
									    	saveConfig();
									    	misc.SendMessage(player, "Block " + ChatColor.GOLD + block.getType().name() + ChatColor.RED + " has been removed from the breakable list in Arena " + ChatColor.GOLD + Name);
										}
										else
											misc.SendMessage(player, "Block is not breakable");
									}
									else
										misc.SendMessage(player, "You are not looking at a block or it is out of range(5)");
								}
								else
									misc.SendMessage(player, "Arena " + ChatColor.GOLD + Name + ChatColor.RED + " dose not exist");
							}
							else
								misc.SendMessage(player, "You must enter an arena name");
						}
						else
							misc.PermissionError(player);
						return true;
					}
					else if (args[0].equalsIgnoreCase("addplaceable"))
					{
						if (player.hasPermission("bm." + args[0].toLowerCase()))
						{
							if (args.length >= 2)
							{
								String Name = args[1].toUpperCase();
								if (Arena.ArenaExist(this, Name))
								{
									Block block = player.getTargetBlock(null, 5);
									if (block.getType() != Material.AIR)
									{
										String path = misc.getArenaPath(Name) + ".place";
										// Same "typeId#data" format and duplicate check as the
										// breakable list, stored under ".place".
										List<String> placeable = getConfig().getStringList(path);
										if (!placeable.contains(block.getTypeId() + "#"+block.getData()))
										{
											placeable.add(block.getTypeId() + "#" + block.getData());
											getConfig().set(path, placeable);
									    	saveConfig();
									    	misc.SendMessage(player, "Block " + ChatColor.GOLD + block.getType().name() + ChatColor.RED + " has been added to the placeable list in Arena " + ChatColor.GOLD + Name);
										}
										else
											misc.SendMessage(player, "Block already is placeable");
									}
									else
										misc.SendMessage(player, "You are not looking at a block or it is out of range(5)");
								}
								else
									misc.SendMessage(player, "Arena " + ChatColor.GOLD + Name + ChatColor.RED + " dose not exist");
							}
							else
								misc.SendMessage(player, "You must enter an arena name");
						}
						else
							misc.PermissionError(player);
						return true;
					}
					else if (args[0].equalsIgnoreCase("delplaceable"))
					{
						if (player.hasPermission("bm." + args[0].toLowerCase()))
						{
							if (args.length >= 2)
							{
								String Name = args[1].toUpperCase();
								if (Arena.ArenaExist(this, Name))
								{
									Block block = player.getTargetBlock(null, 5);
									if (block.getType() != Material.AIR)
									{
										String path = misc.getArenaPath(Name) + ".place";
										List<String> placeable = getConfig().getStringList(path);
										if (placeable.contains(block.getTypeId() + "#" + block.getData()))
										{
											// Mirror of delBreakable on the placeable list; the
											// change is saved right away.
											placeable.remove(block.getTypeId() + "#" + block.getData());
											getConfig().set(path, placeable);
									    	saveConfig();
									    	misc.SendMessage(player, "Block " + ChatColor.GOLD + block.getType().name() + ChatColor.RED + " has been removed from the placeable list in Arena " + ChatColor.GOLD + Name);
										}
										else
											misc.SendMessage(player, "Block is not placeable");
									}
									else
										misc.SendMessage(player, "You are not looking at a block or it is out of range(5)");
								}
								else
									misc.SendMessage(player, "Arena " + ChatColor.GOLD + Name + ChatColor.RED + " dose not exist");
							}
							else
								misc.SendMessage(player, "You must enter an arena name");
						}
						else
							misc.PermissionError(player);
						return true;
					}
					else if (args[0].equalsIgnoreCase("setspawner"))
					{
						if (player.hasPermission("bm." + args[0].toLowerCase()))
						{
							if (args.length >= 2)
							{
								String Name = args[1].toUpperCase();
								if (Arena.ArenaExist(this, Name))
								{
									if (args.length >= 3)
									{
										// Needs the name in args[2] and a timer in args[3];
										// canParceInt is checked before parseInt, so a timer like
										// "abc" gets a message.
										if (args.length >= 4)
										{
											if (misc.canParceInt(args[3]))
											{
												int timer = Integer.parseInt(args[3]);
												// The spawner is placed at the player's own
												// position, not at a targeted block.
												Arena.SetSpawners(this, Name, args[2], player.getLocation(), timer);
												misc.SendMessage(player, "Spawner " + ChatColor.GOLD + args[2].toLowerCase() + ChatColor.RED + " Has been set");
											}
											else
												misc.SendMessage(player, "You must enter a number");
										}
										else
											misc.SendMessage(player, "You must enter a Timer for the Spawner");
									}
									else
										misc.SendMessage(player, "You must enter a name for the Spawner");
								}
								else
									misc.SendMessage(player, "Arena " + ChatColor.GOLD + Name + ChatColor.RED + " dose not exist");
							}
							else
								misc.SendMessage(player, "You must enter an arena name");
						}
						else
							misc.PermissionError(player);
						return true;
					}
					else if (args[0].equalsIgnoreCase("delspawner"))
					{
						if (player.hasPermission("bm." + args[0].toLowerCase()))
						{
							if (args.length >= 2)
							{
								String Name = args[1].toUpperCase();
								if (Arena.ArenaExist(this, Name))
								{
									if (args.length >= 3)
									{
										// The name is lower-cased before the lookup, so only a
										// spawner stored under a lower-case key is found.
										String spawner = args[2].toLowerCase();
										if (getConfig().contains(misc.getArenaPath(Name) + ".Spawners." + spawner))
										{
											// Setting the path to null deletes the spawner from
											// config; the matching in-memory entry is removed next
											// so running spawners stop without a reload.
											getConfig().set(misc.getArenaPath(Name) + ".Spawners." + spawner, null);
									    	saveConfig();
									    	// The break right after remove ends the for-each
									    	// before it moves on, which is what keeps the list
									    	// iterator from throwing
									    	// ConcurrentModificationException; only the first
									    	// match by case-insensitive name is removed.
									    	for (Spawner s : MoneySpawners.get(Name))
									    	{
									    		if (s.Name.equalsIgnoreCase(spawner))
									    		{
									    			MoneySpawners.get(Name).remove(s);
									    			break;
									    		}
									    	}
									    	misc.SendMessage(player, "Spawner " + ChatColor.GOLD + " Deleted");
									    	// Returns early after success; the branch's final
									    	// return true covers the error paths.
									    	return true;
										}
										else
											misc.SendMessage(player, "That is not a spawner");
									}
									else
										misc.SendMessage(player, "You must enter the name of the Spawner");
								}
								else
									misc.SendMessage(player, "Arena " + ChatColor.GOLD + Name + ChatColor.RED + " dose not exist");
							}
							else
								misc.SendMessage(player, "You must enter an arena name");
						}
						else
							misc.PermissionError(player);
						return true;
					}
					else if (args[0].equalsIgnoreCase("setitemspawn"))
					{
						if (player.hasPermission("bm." + args[0].toLowerCase()))
						{
							if (args.length >= 2)
							{
								String Name = args[1].toUpperCase();
								if (Arena.ArenaExist(this, Name))
								{
									if (args.length >= 3)
									{
										if (args.length >= 4)
										{
											if (misc.canParceInt(args[3]))
											{
												// A null hand or type id 0 (air) means nothing is
												// held, and the command is refused.
												if (player.getItemInHand() != null && player.getItemInHand().getTypeId() != 0)
												{
													ItemStack item = player.getItemInHand();
													int timer = Integer.parseInt(args[3]);
													// The held stack is saved as the spawner item at the
													// player's position, with args[3] as its timer.
													Arena.SetItemSpawn(this, Name, args[2], player.getLocation(), timer, item);
													misc.SendMessage(player, "Spawner " + ChatColor.GOLD + args[2].toLowerCase() + ChatColor.RED + " Has been set");
												}
												else
													misc.SendMessage(player, "You must be holding a Item");
											}
											else
												misc.SendMessage(player, "You must enter a number");
										}
										else
											misc.SendMessage(player, "You must enter a Timer for the Spawner");
									}
									else
										misc.SendMessage(player, "You must enter a name for the Spawner");
								}
								else
									misc.SendMessage(player, "Arena " + ChatColor.GOLD + Name + ChatColor.RED + " dose not exist");
							}
							else
								misc.SendMessage(player, "You must enter an arena name");
						}
						else
							misc.PermissionError(player);
						return true;
					}
					else if (args[0].equalsIgnoreCase("delitemspawn"))
					{
						if (player.hasPermission("bm." + args[0].toLowerCase()))
						{
							if (args.length >= 2)
							{
								String Name = args[1].toUpperCase();
								if (Arena.ArenaExist(this, Name))
								{
									if (args.length >= 3)
									{
										String spawner = args[2].toLowerCase();
										// Same delete pattern as delspawner but on the
										// ".ItemSpawners" section and the ItemSpawners map.
										if (getConfig().contains(misc.getArenaPath(Name) + ".ItemSpawners." + spawner))
										{
											getConfig().set(misc.getArenaPath(Name) + ".ItemSpawners." + spawner, null);
									    	saveConfig();
									    	// break after remove stops the for-each so the changed
									    	// list is not iterated further; only the first match
									    	// is removed.
									    	for (ItemSpawn s : ItemSpawners.get(Name))
									    	{
									    		if (s.Name.equalsIgnoreCase(spawner))
									    		{
									    			ItemSpawners.get(Name).remove(s);
									    			break;
									    		}
									    	}
									    	misc.SendMessage(player, "Spawner " + ChatColor.GOLD + " Deleted");
									    	return true;
										}
										else
											misc.SendMessage(player, "That is not a spawner");
									}
									else
										misc.SendMessage(player, "You must enter the name of the Spawner");
								}
								else
									misc.SendMessage(player, "Arena " + ChatColor.GOLD + Name + ChatColor.RED + " dose not exist");
							}
							else
								misc.SendMessage(player, "You must enter an arena name");
						}
						else
							misc.PermissionError(player);
						return true;
					}
					else if (args[0].equalsIgnoreCase("help"))
					{
						// Help requires a page number, and a non-numeric page gets its own
						// message.
						if (args.length >= 2)
						{
							if (misc.canParceInt(args[1]))
							{
								int index = Integer.parseInt(args[1]);
								// The page is clamped to 1 through 4, e.g. 0 or -3 shows page 1
								// and 9 shows page 4, so one of the four branches below always
								// runs.
								index = Math.max(index, 1);
								index = Math.min(index, 4);
								if (index == 1)
								{
									misc.SendMessage(player, "--------------------BeastMode--------------------");
									misc.SendMessage(player, "/bm create <Arena>:" + ChatColor.GOLD + " Used to create a <Arena>");
									misc.SendMessage(player, "/bm delete <Arena>:" + ChatColor.GOLD + " Used to delete a <Arena>");
									misc.SendMessage(player, "/bm setp1 <Arena>:" + ChatColor.GOLD + " Used to set the <Arena> bounds");
									misc.SendMessage(player, "/bm setp2 <Arena>:" + ChatColor.GOLD + " Used to set the <Arena> bounds");
									misc.SendMessage(player, "/bm setspawn <Arena>:" + ChatColor.GOLD + " Used to set team spawns");
									misc.SendMessage(player, "/bm setlobby <Arena>:" + ChatColor.GOLD + " Used to set lobby spawn");
									misc.SendMessage(player, "/bm setspawn <Arena>:" + ChatColor.GOLD + " Used to set team spawns");
								}
								else if (index == 2)
								{
									misc.SendMessage(player, "--------------------BeastMode--------------------");
									misc.SendMessage(player, "/bm setworld <Arena>:" + ChatColor.GOLD + " Used to set <Arena> world");
									misc.SendMessage(player, "/bm status <Arena>:" + ChatColor.GOLD + " Used to see <Arena> status");
									misc.SendMessage(player, "/bm winitems:" + ChatColor.GOLD + " Used to set the win items");
									misc.SendMessage(player, "/bm startitems:" + ChatColor.GOLD + " Used to set the start items");
									misc.SendMessage(player, "/bm shop:" + ChatColor.GOLD + " Used to configure shop items");
									misc.SendMessage(player, "/bm regen <Arena>:" + ChatColor.GOLD + " Used to regenerate <Arena>");
									misc.SendMessage(player, "/bm toggle <Arena>:" + ChatColor.GOLD + " Used to enable and disable <Arena>");
								}
								else if (index == 3)
								{
									misc.SendMessage(player, "--------------------BeastMode--------------------");
									misc.SendMessage(player, "/bm join <Arena>:" + ChatColor.GOLD + " Used to join <Arena>");
									misc.SendMessage(player, "/bm leave <Arena>:" + ChatColor.GOLD + " Used to leave <Arena>");
									misc.SendMessage(player, "/bm arenas:" + ChatColor.GOLD + " Used to see all arenas");
									misc.SendMessage(player, "/bm choose <Team>:" + ChatColor.GOLD + " Used to choose your Team");
									misc.SendMessage(player, "/bm shop:" + ChatColor.GOLD + " Used to open shop menu");
									misc.SendMessage(player, "/bm players <Arena>:" + ChatColor.GOLD + " Used to see all players in <Arena>");
									misc.SendMessage(player, "/bm addbreakable <Arena>:" + ChatColor.GOLD + " Used to add breakable blocks");	
								}
								else if (index == 4)
								{
									misc.SendMessage(player, "--------------------BeastMode--------------------");
									misc.SendMessage(player, "/bm delbreakable <Arena>:" + ChatColor.GOLD + " Remove breakable blocks");
									misc.SendMessage(player, "/bm addplaceable <Arena>:" + ChatColor.GOLD + " Add placeable blocks");
									misc.SendMessage(player, "/bm delplaceable <Arena>:" + ChatColor.GOLD + " Remove placeable blocks");
									misc.SendMessage(player, "/bm toggleteam <Arena> <Team>:" + ChatColor.GOLD + " Toggle a team on/off");
									misc.SendMessage(player, "/bm setspawner <Arena> <Name> <Delay>:" + ChatColor.GOLD + " Set money spawn");
									misc.SendMessage(player, "/bm delspawner <Arena> <Name>:" + ChatColor.GOLD + " Delete a money spawner");
									misc.SendMessage(player, "/bm setitemspawn <Arena> <Name> <Delay>:" + ChatColor.GOLD + " Set item spawn");
									misc.SendMessage(player, "/bm delitemspawn <Arena> <Name>:" + ChatColor.GOLD + " Delete a item spawner");
								}
							}
							else
								misc.SendMessage(player, "That is not a number");
						}
						else
							misc.SendMessage(player, "You must enter the page number");
						return true;
					}
					else
						misc.SendMessage(player, "That is not a command");
				}
				else
					misc.SendMessage(player, "Do /bm help <page> For help :)");
			}
		}
		else
			sender.sendMessage("Only players can use BeastMode commands");
		// Reached for non-players, a wrong label, no subcommand or an unknown subcommand; every
		// handled subcommand has already returned true.
		return false;
	}
}
