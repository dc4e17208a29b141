/*
 * Runs a Bukkit plugin for a team arena game. onEnable fills in missing config defaults and sets a
 * Waiting status and bounds state for each arena under "Arenas". It then caches the numeric
 * settings and loads three 54-slot inventories from stored item stacks. onCommand sends each
 * /BeastMode or /BM subcommand from a player to the static Arena helpers and to Misc for messages,
 * using upper-cased arena names as keys. onDisable passes each configured arena to Arena.EndArena
 * and then saves the config. The settings and inventories stay at zero or null until onEnable has
 * run, so commands depend on it having run first.
 */
package org.bralanor.Main;

import java.util.ArrayList;
import java.util.HashMap;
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
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.java.JavaPlugin;

public class Main extends JavaPlugin {

	/**
	 * Writes through the logger named "Minecraft" instead of the plugin's own getLogger(), so
	 * these enable and disable lines carry that logger's name.
	 */
	private static final Logger logger = Logger.getLogger("Minecraft");
	public static Main plugin;

	/**
	 * EventListener and Misc are built while the fields are initialised, before onEnable. Their
	 * constructors receive this instance while the cached settings and inventories are still
	 * unset.
	 */
	public EventListener event = new EventListener(this);
	public Misc misc = new Misc(this);

	public ArrayList<String> PATData = new ArrayList<String>();

	/**
	 * These three titles are passed to createInventory in onEnable. The colour codes become part
	 * of each title string.
	 */
	public String startItems = ChatColor.RED + "Start Items";
	public String winItems = ChatColor.RED + "Win Items";
	public String shopName = ChatColor.DARK_RED + "BeastMode" + ChatColor.RED + " Shop";

	public Inventory win;
	public Inventory start;
	public Inventory shop;

	/**
	 * Keyed by upper-cased arena name. onEnable stores an empty list here for any arena whose p1
	 * or p2 corner is still at the world origin; the other arenas are handed to
	 * Arena.UpdateArenaBounds instead.
	 */
	public HashMap<String, ArrayList<RestoreBlock>> ArenaProt = new HashMap<String, ArrayList<RestoreBlock>>();
	/**
	 * Keyed by upper-cased arena name. onEnable sets every configured arena to Waiting. Join
	 * refuses an arena only while it is InProgress, and Leave passes false to LeaveArena only
	 * while it is Starting.
	 */
	public HashMap<String, Misc.ArenaStatus> Status = new HashMap<String, Misc.ArenaStatus>();
	public HashMap<String, PlayerData> PlayerData = new HashMap<String, PlayerData>();
	public HashMap<String, Integer> ArenaTimers = new HashMap<String, Integer>();

	/**
	 * Filled only once, in onEnable, so later config edits take effect only after the plugin is
	 * enabled again. countdown, startcountdown, minstartsize and maxteamsize get no default in
	 * this class. If neither the file nor the plugin's bundled defaults hold them, getInt returns
	 * 0.
	 */
	public int countdown, startcountdown, minteam, maxteam, KillMoney, AddMoney, DelMoney, ShiftAddMoney, CurrencyID,
			teamsizemargin;
	/**
	 * The config int is cast to byte, so values outside -128..127 wrap; for example, 300 becomes
	 * 44.
	 */
	public byte CurrencyData;

	/**
	 * Built in onEnable from the "Name" setting. With the default "BM" it reads as a black "[", a
	 * gold "BM" and a black "]".
	 */
	public String BMName;
	public String BMShop = ChatColor.BLACK + "[" + ChatColor.GOLD + "BMSHOP" + ChatColor.BLACK + "]";

	@Override
	public void onDisable() {
		// Logs first, then ends every arena, and saves the config last, so the saved config
		// reflects the state after each EndArena call.
		PluginDescriptionFile pdfFile = this.getDescription();
		logger.info(pdfFile.getName() + " Version: " + pdfFile.getVersion()
				+ " has been Disabled!");

		// onEnable always creates the "Arenas" section, so the section exists here whenever
		// onEnable ran earlier.
		for (String arena : getConfig().getConfigurationSection("Arenas")
				.getKeys(false)) {
			// Config keys may be in any case. Upper-casing them matches the keys that onEnable and
			// onCommand use for Status and ArenaProt.
			arena = arena.toUpperCase();
			Arena.EndArena(this, arena, false);
		}

		saveConfig();
	}

	@Override
	public void onEnable() {
		PluginDescriptionFile pdfFile = this.getDescription();
		logger.info(pdfFile.getName() + " Version: " + pdfFile.getVersion()
				+ " has been Enabled!");
		// The listener is registered before the config is prepared, so its handlers can fire while
		// the settings and inventories below are still unset.
		Bukkit.getPluginManager().registerEvents(event, this);

		// With copyDefaults on, values from the plugin's bundled default config are copied into
		// the live config and written by the saveConfig call below.
		getConfig().options().copyDefaults(true);

		// Each section is created when it is missing, so the later
		// getConfigurationSection(...).getKeys calls on these paths never hit an absent section.
		// An empty section just gives no arenas or no items.
		if (!getConfig().contains("Arenas")) {
			getConfig().createSection("Arenas");
		}
		if (!getConfig().contains("place")) {
			getConfig().createSection("place");
		}
		if (!getConfig().contains("break")) {
			getConfig().createSection("break");
		}
		if (!getConfig().contains("win")) {
			getConfig().createSection("win");
		}
		if (!getConfig().contains("start")) {
			getConfig().createSection("start");
		}
		if (!getConfig().contains("shop")) {
			getConfig().createSection("shop");
		}
		// Each default is written only when its key is absent, so values an operator changed
		// survive a restart. The saveConfig call after these checks writes them out before they
		// are read back.
		if (!getConfig().contains("CurrencyID")) {
			getConfig().set("CurrencyID", 371);
		}
		if (!getConfig().contains("CurrencyData")) {
			getConfig().set("CurrencyData", 0);
		}
		if (!getConfig().contains("Name")) {
			getConfig().set("Name", "BM");
		}
		if (!getConfig().contains("KillMoney")) {
			getConfig().set("KillMoney", 5);
		}
		if (!getConfig().contains("AddMoney")) {
			getConfig().set("AddMoney", 1);
		}
		if (!getConfig().contains("ShiftAddMoney")) {
			getConfig().set("ShiftAddMoney", 5);
		}
		if (!getConfig().contains("DelMoney")) {
			getConfig().set("DelMoney", 1);
		}
		if (!getConfig().contains("teamsizemargin")) {
			getConfig().set("teamsizemargin", 2);
		}
		saveConfig();

		for (String arena : getConfig().getConfigurationSection("Arenas")
				.getKeys(false)) {
			// Upper-cased to match the command keys, so an arena stored as "arena1" is tracked as
			// "ARENA1".
			arena = arena.toUpperCase();
			Location p1 = Arena.GetArenaLocation(this, arena, "p1");
			Location p2 = Arena.GetArenaLocation(this, arena, "p2");
			// A corner stored at the origin of the arena's world counts as not set. setp1 and
			// setp2 use the same origin check before updating the bounds.
			Location zero = new Location(Arena.GetArenaWorld(this, arena), 0, 0, 0);

			// Example: if p1 is set but p2 is still (0,0,0), the arena gets an empty protection
			// list and no bounds update. Only when both corners are away from the origin is
			// UpdateArenaBounds called.
			if (misc.LocEqualsLoc(p2, zero) || misc.LocEqualsLoc(p1, zero)) {
				ArenaProt.put(arena, new ArrayList<RestoreBlock>());
			} else {
				Arena.UpdateArenaBounds(this, arena);
			}

			// Every configured arena starts as Waiting after enable, whatever state it was in when
			// the server stopped.
			Status.put(arena, Misc.ArenaStatus.Waiting);
		}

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

		CurrencyData = (byte) getConfig().getInt("CurrencyData");

		// Each inventory has no holder and 54 slots (six rows). addItem fills the first free slots
		// in turn, so stored slot positions are not kept, and leftovers that don't fit are
		// dropped, since the returned map is ignored.
		win = Bukkit.getServer().createInventory(null, 54, winItems);
		start = Bukkit.getServer().createInventory(null, 54, startItems);
		shop = Bukkit.getServer().createInventory(null, 54, shopName);

		// The keys under "win", "start" and "shop" only serve as labels. The item stack stored
		// under each key is what gets added, in key order.
		for (String itempath : getConfig().getConfigurationSection("win").getKeys(false)) {
			win.addItem(getConfig().getItemStack("win." + itempath));
		}

		for (String itempath : getConfig().getConfigurationSection("start").getKeys(false)) {
			start.addItem(getConfig().getItemStack("start." + itempath));
		}
		for (String itempath : getConfig().getConfigurationSection("shop").getKeys(false)) {
			shop.addItem(getConfig().getItemStack("shop." + itempath));
		}

		BMName = ChatColor.BLACK + "[" + ChatColor.GOLD
				+ getConfig().getString("Name") + ChatColor.BLACK + "]";
	}

	@SuppressWarnings("deprecation")
	public boolean onCommand(CommandSender sender, Command cmd, String commandLabel, String[] args) {

		if (sender instanceof Player) {
			Player player = (Player) sender;
			if (commandLabel.equalsIgnoreCase("BeastMode")
					|| commandLabel.equalsIgnoreCase("BM")) {
				if (args.length > 0) {
					// The permission is checked before the subcommand is recognised. So "/bm foo"
					// without bm.foo gives a permission error and returns true, while with bm.foo
					// it reports "That is not a command".
					if (player.hasPermission("bm." + args[0].toLowerCase())) {
						if (args[0].equalsIgnoreCase("Status")) {
							if (args.length >= 2) {
								// Arena names are upper-cased, so "/bm status arena1" and "/bm
								// status ARENA1" reach the same Status entry.
								String Name = args[1].toUpperCase();
								if (Arena.ArenaExist(this, Name)) {
									misc.SendMessage(player, "Arena "
											+ ChatColor.GOLD + Name
											+ ChatColor.RED + " is "
											+ ChatColor.GOLD + Status.get(Name));
								} else {
									misc.SendMessage(player, "Arena "
											+ ChatColor.GOLD + Name
											+ ChatColor.RED + " dose not exist");
								}
							} else {
								misc.SendMessage(player,
										"You must enter an arena name");
							}
							return true;
						} else if (args[0].equalsIgnoreCase("players")) {
							if (args.length >= 2) {
								String Name = args[1].toUpperCase();
								if (Arena.ArenaExist(this, Name)) {
									// Lists the four fixed teams (red, blue, green, yellow) in
									// that order, asking Arena for each team's names.
									misc.SendMessage(
											player,
											"Players:"
													+ ChatColor.GOLD
													+ " Red "
													+ Arena.GetArenaTeamNames(
															this, Name, "red")
													+ ", Blue "
													+ Arena.GetArenaTeamNames(
															this, Name, "blue")
													+ ", Green "
													+ Arena.GetArenaTeamNames(
															this, Name, "green")
													+ ", Yellow "
													+ Arena.GetArenaTeamNames(
															this, Name,
															"yellow"));
								} else {
									misc.SendMessage(player, "Arena "
											+ ChatColor.GOLD + Name
											+ ChatColor.RED + " dose not exist");
								}
							} else {
								misc.SendMessage(player,
										"You must enter an arena name");
							}
							return true;
						} else if (args[0].equalsIgnoreCase("shop")) {
							// Opens the single shared shop inventory, so every player sees and
							// edits the same contents. This class never writes those contents back
							// to the config.
							player.openInventory(shop);
							return true;
						} else if (args[0].equalsIgnoreCase("startitems")) {
							player.openInventory(start);
							return true;
						} else if (args[0].equalsIgnoreCase("winitems")) {
							player.openInventory(win);
							return true;
						} else if (args[0].equalsIgnoreCase("regen")) {
							if (args.length >= 2) {
								String Name = args[1].toUpperCase();
								if (Arena.ArenaExist(this, Name)) {
									// The restore runs whatever the arena's status is, before the
									// confirmation message is sent.
									Arena.RestoreArena(this, Name);
									misc.SendMessage(player, "Arena "
											+ ChatColor.GOLD + Name
											+ ChatColor.RED + " has ben "
											+ ChatColor.GOLD + "Restored");
								} else {
									misc.SendMessage(player, "Arena "
											+ ChatColor.GOLD + Name
											+ ChatColor.RED + " dose not exist");
								}
							} else {
								misc.SendMessage(player,
										"You must enter an arena name");
							}
							return true;
						} else if (args[0].equalsIgnoreCase("Join")) {
							if (args.length >= 2) {
								String Name = args[1].toUpperCase();
								// The checks run in order: the arena exists, the player is not
								// already in an arena, it is set up, it is enabled, and it is not
								// InProgress. The first check that fails decides the message.
								// Waiting and Starting both allow joining.
								if (Arena.ArenaExist(this, Name)) {
									if (!Arena.IsInArena(this, player.getName())) {
										if (Arena.isSetup(this, Name)) {
											if (Arena.IsEnabled(this, Name)) {
												if (Status.get(Name) != Misc.ArenaStatus.InProgress) {
													Arena.JoinArena(this,
															player, Name);
													misc.SendMessage(
															player,
															"You have joined Arena "
																	+ ChatColor.GOLD
																	+ Name);
												} else {
													misc.SendMessage(player,
															"Arena "
																	+ ChatColor.GOLD
																	+ Name
																	+ ChatColor.RED
																	+ " is in progress");
												}
											} else {
												misc.SendMessage(player,
														"Arena "
																+ ChatColor.GOLD
																+ Name
																+ ChatColor.RED
																+ " is not "
																+ ChatColor.GOLD
																+ "enabled");
											}
										} else {
											misc.SendMessage(player, "Arena "
													+ ChatColor.GOLD + Name
													+ ChatColor.RED
													+ " is not properly set up");
										}
									} else {
										misc.SendMessage(player,
												"You are already in a Arena");
									}
								} else {
									misc.SendMessage(player, "Arena "
											+ ChatColor.GOLD + Name
											+ ChatColor.RED + " dose not exist");
								}
							} else {
								misc.SendMessage(player,
										"You must enter an arena name");
							}
							return true;
						} else if (args[0].equalsIgnoreCase("Choose")) {
							if (args.length >= 2) {
								// The team name is lower-cased and checked against the four
								// colours before arena membership. So "/bm choose purple" reports
								// an unknown team even when the player is in no arena.
								String team = args[1].toLowerCase();
								String arena = Arena.GetPlayerArena(this,
										player.getName());
								if (team.equals("red") || team.equals("green")
										|| team.equals("blue")
										|| team.equals("yellow")) {
									if (arena != null) {
										// GetPlayerTeam's result is lower-cased without a null
										// check, so this relies on it returning a string for any
										// player who is in an arena.
										if (!team.equals(Arena
												.GetPlayerTeam(this,
														player.getName())
												.toLowerCase())) {
											// A team is full once its size reaches maxteam. For
											// example, with maxteam 4 a team of 4 rejects the
											// player, and with maxteam 0 (setting missing) every
											// team is full.
											if (Arena.GetArenaTeamSize(this,
													arena, team) < maxteam) {
												Arena.ChooseTeam(this, player,
														team);
												misc.SendMessage(player,
														"You have choosen "
																+ ChatColor.GOLD
																+ team
																+ ChatColor.RED
																+ " Team");
											} else {
												misc.SendMessage(player,
														"Team "
																+ ChatColor.GOLD
																+ team
																+ ChatColor.RED
																+ " is full");
											}
										} else {
											misc.SendMessage(player,
													"You are already on "
															+ ChatColor.GOLD
															+ team
															+ ChatColor.RED
															+ " Team");
										}
									} else {
										misc.SendMessage(player,
												"You are not in an arena");
									}
								} else {
									misc.SendMessage(player, "Team "
											+ ChatColor.GOLD + team
											+ ChatColor.RED + " dose not exist");
								}
							} else {
								misc.SendMessage(player,
										"You must enter an team name");
							}
							return true;
						} else if (args[0].equalsIgnoreCase("Leave")) {
							// The arena comes from the player's own membership, not from the
							// arguments, so any name typed after "leave" is ignored.
							String Name = Arena.GetPlayerArena(this,
									player.getName());
							if (Name != null) {
								// Leaving while the arena is Starting passes false to LeaveArena;
								// in any other status it passes true.
								if (Status.get(Name) == Misc.ArenaStatus.Starting) {
									Arena.LeaveArena(this, player, Name, false);
								} else {
									Arena.LeaveArena(this, player, Name, true);
								}
								misc.SendMessage(player,
										"You have left Arena "
												+ ChatColor.GOLD + Name);
							} else {
								misc.SendMessage(player,
										"You are not in an arena");
							}
							return true;
						} else if (args[0].equalsIgnoreCase("Create")) {
							if (args.length >= 2) {
								String Name = args[1].toUpperCase();
								// Only a name not already present is created, and it is created
								// under its upper-cased form.
								if (!Arena.ArenaExist(this, Name)) {
									Arena.CreateArena(this, Name, player);
									misc.SendMessage(player, "Arena "
											+ ChatColor.GOLD + Name
											+ ChatColor.RED + " has ben "
											+ ChatColor.GOLD + "created");
								} else {
									misc.SendMessage(player, "Arena "
											+ ChatColor.GOLD + Name
											+ ChatColor.RED
											+ " already exist");
								}
							} else {
								misc.SendMessage(player,
										"You must enter an arena name");
							}
							return true;
						} else if (args[0].equalsIgnoreCase("Delete")) {
							if (args.length >= 2) {
								String Name = args[1].toUpperCase();
								if (Arena.ArenaExist(this, Name)) {
									Arena.DeleteArena(this, Name);
									misc.SendMessage(player, "Arena "
											+ ChatColor.GOLD + Name
											+ ChatColor.RED + " has ben "
											+ ChatColor.GOLD + "deleted");
								} else {
									misc.SendMessage(player, "Arena "
											+ ChatColor.GOLD + Name
											+ ChatColor.RED + " dose not exist");
								}
							} else {
								misc.SendMessage(player,
										"You must enter an arena name");
							}
							return true;
						} else if (args[0].equalsIgnoreCase("Arenas")) {
							// Prints the raw config keys as the set's toString, for example
							// "[ARENA1, ARENA2]", without upper-casing them.
							Set<String> arenas = getConfig()
									.getConfigurationSection("Arenas")
									.getKeys(false);
							if (!arenas.isEmpty()) {
								misc.SendMessage(player, arenas.toString());
							} else {
								misc.SendMessage(player, "Thair are no arenas");
							}
							return true;
						} else if (args[0].equalsIgnoreCase("toggle")) {
							if (args.length >= 2) {
								String Name = args[1].toUpperCase();
								if (Arena.ArenaExist(this, Name)) {
									// Flips the current enabled state, so the same command turns
									// an arena on and off.
									if (!Arena.IsEnabled(this, Name)) {
										Arena.EnableArena(this, Name, true);
										misc.SendMessage(player, "Arena "
												+ ChatColor.GOLD + Name
												+ ChatColor.RED + " Has ben "
												+ ChatColor.GOLD + "enabled");
									} else {
										Arena.EnableArena(this, Name, false);
										misc.SendMessage(player, "Arena "
												+ ChatColor.GOLD + Name
												+ ChatColor.RED + " Has ben "
												+ ChatColor.GOLD + "disabled");
									}
								} else {
									misc.SendMessage(player, "Arena "
											+ ChatColor.GOLD + Name
											+ ChatColor.RED + " dose not exist");
								}
							} else {
								misc.SendMessage(player,
										"You must enter an arena name");
							}
							return true;
						} else if (args[0].equalsIgnoreCase("setworld")) {
							if (args.length >= 2) {
								String Name = args[1].toUpperCase();
								if (Arena.ArenaExist(this, Name)) {
									// Stores the name of the world the player is standing in, not
									// a world named in the arguments.
									String worldname = player.getWorld()
											.getName();
									Arena.SetArenaWorld(this, Name, worldname);
									misc.SendMessage(player, "Arena "
											+ ChatColor.GOLD + Name
											+ ChatColor.RED
											+ " world has ben set to "
											+ ChatColor.GOLD + worldname);
								} else {
									misc.SendMessage(player, "Arena "
											+ ChatColor.GOLD + Name
											+ ChatColor.RED + " dose not exist");
								}
							} else {
								misc.SendMessage(player,
										"You must enter an arena name");
							}
							return true;
						} else if (args[0].equalsIgnoreCase("setlobby")) {
							if (args.length >= 2) {
								String Name = args[1].toUpperCase();
								if (Arena.ArenaExist(this, Name)) {
									// Uses the player's own location, including where they face.
									// setp1, setp2 and setspawn store the location of the targeted
									// block instead.
									Arena.SetArenaLoc(this, Name, "lobbySpawn",
											player.getLocation());
									misc.SendMessage(player, "Arena "
											+ ChatColor.GOLD + Name
											+ ChatColor.RED
											+ " Lobby Spawn has ben set");
								} else {
									misc.SendMessage(player, "Arena "
											+ ChatColor.GOLD + Name
											+ ChatColor.RED + " dose not exist");
								}
							} else {
								misc.SendMessage(player,
										"You must enter an arena name");
							}
							return true;
						} else if (args[0].equalsIgnoreCase("setp1")) {
							if (args.length >= 2) {
								String Name = args[1].toUpperCase();
								if (Arena.ArenaExist(this, Name)) {
									// Takes the block in the player's line of sight, up to 5
									// blocks away. When nothing solid is in range the result is
									// air, which the next check rejects.
									Block block = player.getTargetBlock(null, 5);
									if (block.getType() != Material.AIR) {
										Arena.SetArenaLoc(this, Name, "p1",
												block.getLocation());
										misc.SendMessage(player, "Arena "
												+ ChatColor.GOLD + Name
												+ ChatColor.RED
												+ " P1 has ben set");
										// The bounds are rebuilt only once p2 is also away from
										// the origin. For example, the first setp1 on a new arena
										// only sets P1, and a later setp2 then triggers
										// UpdateArenaBounds. This check uses Location.equals,
										// which also compares world, yaw and pitch.
										if (!Arena.GetArenaLocation(this, Name,
												"p2").equals(
												new Location(Arena
														.GetArenaWorld(this,
																Name), 0, 0, 0))) {
											Arena.UpdateArenaBounds(this, Name);
											misc.SendMessage(player,
													"Arena protection has ben added");
										}
									} else {
										misc.SendMessage(
												player,
												"You are not looking at a block or it is out of range(5)");
									}
								} else {
									misc.SendMessage(player, "Arena "
											+ ChatColor.GOLD + Name
											+ ChatColor.RED + " dose not exist");
								}
							} else {
								misc.SendMessage(player,
										"You must enter an arena name");
							}
							return true;
						} else if (args[0].equalsIgnoreCase("setp2")) {
							if (args.length >= 2) {
								String Name = args[1].toUpperCase();
								if (Arena.ArenaExist(this, Name)) {
									Block block = player.getTargetBlock(null, 5);
									if (block.getType() != Material.AIR) {
										Arena.SetArenaLoc(this, Name, "p2",
												block.getLocation());
										misc.SendMessage(player, "Arena "
												+ ChatColor.GOLD + Name
												+ ChatColor.RED
												+ " P2 has ben set");
										// This mirrors setp1: the bounds are rebuilt only when p1
										// is already away from the origin of the arena's world, so
										// the order in which the two corners are set does not
										// matter.
										if (!Arena.GetArenaLocation(this, Name,
												"p1").equals(
												new Location(Arena
														.GetArenaWorld(this,
																Name), 0, 0, 0))) {
											Arena.UpdateArenaBounds(this, Name);
											misc.SendMessage(player,
													"Arena protection has ben updated");
										}
									} else {
										misc.SendMessage(
												player,
												"You are not looking at a block or it is out of range(5)");
									}
								} else {
									misc.SendMessage(player, "Arena "
											+ ChatColor.GOLD + Name
											+ ChatColor.RED + " dose not exist");
								}
							} else {
								misc.SendMessage(player,
										"You must enter an arena name");
							}
							return true;
						} else if (args[0].equalsIgnoreCase("setspawn")) {
							if (args.length >= 2) {
								String Name = args[1].toUpperCase();
								if (Arena.ArenaExist(this, Name)) {
									Block block = player.getTargetBlock(null, 5);
									if (block.getType() != Material.AIR) {
										// The team is picked from the wool's data value: 14 sets
										// red, 13 green, 4 yellow and 11 blue. The wool
										// block's own location is stored, not the player's.
										if (block.getType() == Material.WOOL) {
											if (block.getData() == 14) {
												Arena.SetArenaLoc(this, Name,
														"redSpawn",
														block.getLocation());
												misc.SendMessage(
														player,
														"Arena "
																+ ChatColor.GOLD
																+ Name
																+ "'s"
																+ ChatColor.DARK_RED
																+ " Red"
																+ ChatColor.RED
																+ " Spawn has ben set");
											} else if (block.getData() == 13) {
												Arena.SetArenaLoc(this, Name,
														"greenSpawn",
														block.getLocation());
												misc.SendMessage(
														player,
														"Arena "
																+ ChatColor.GOLD
																+ Name
																+ "'s"
																+ ChatColor.GREEN
																+ " Green"
																+ ChatColor.RED
																+ " Spawn has ben set");
											} else if (block.getData() == 4) {
												Arena.SetArenaLoc(this, Name,
														"yellowSpawn",
														block.getLocation());
												misc.SendMessage(
														player,
														"Arena "
																+ ChatColor.GOLD
																+ Name
																+ "'s"
																+ ChatColor.YELLOW
																+ " Yellow"
																+ ChatColor.RED
																+ " Spawn has ben set");
											} else if (block.getData() == 11) {
												Arena.SetArenaLoc(this, Name,
														"blueSpawn",
														block.getLocation());
												misc.SendMessage(
														player,
														"Arena "
																+ ChatColor.GOLD
																+ Name
																+ "'s"
																+ ChatColor.BLUE
																+ " Blue"
																+ ChatColor.RED
																+ " Spawn has ben set");
											} else {
												// Any wool data value other than 14, 13, 4 or 11
												// sets no spawn and returns true with only this
												// message.
												misc.SendMessage(player,
														"That is not a valid wool color");
											}
										} else {
											misc.SendMessage(
													player,
													"That is not a "
															+ ChatColor.GOLD
															+ "WOOL"
															+ ChatColor.RED
															+ " block");
										}
									} else {
										misc.SendMessage(
												player,
												"You are not looking at a block or it is out of range(5)");
									}
								} else {
									misc.SendMessage(player, "Arena "
											+ ChatColor.GOLD + Name
											+ ChatColor.RED + " dose not exist");
								}
							} else {
								misc.SendMessage(player,
										"You must enter an arena name");
							}
							return true;
						} else {
							// An unrecognised subcommand that passed the permission check does not
							// return here. It falls through to the final return false.
							misc.SendMessage(player, "That is not a command");
						}
					} else {
						misc.PermissionError(player);
						return true;
					}
				} else {
					// The help list is sent when no subcommand is given. It lists setspawn and
					// shop twice, and afterwards control reaches return false.
					misc.SendMessage(player, "--------------------BeastMode--------------------");
					misc.SendMessage(player, "/bm create <Arena> :" + ChatColor.GOLD
							+ " Used to create a <Arena>");
					misc.SendMessage(player, "/bm delete <Arena> :" + ChatColor.GOLD
							+ " Used to delete a <Arena>");
					misc.SendMessage(player, "/bm setp1 <Arena> :" + ChatColor.GOLD
							+ " Used to set the <Arena> bounds");
					misc.SendMessage(player, "/bm setp2 <Arena> :" + ChatColor.GOLD
							+ " Used to set the <Arena> bounds");
					misc.SendMessage(player, "/bm setspawn <Arena> :" + ChatColor.GOLD
							+ " Used to set team spawns");
					misc.SendMessage(player, "/bm setlobby <Arena> :" + ChatColor.GOLD
							+ " Used to set lobby spawn");
					misc.SendMessage(player, "/bm setspawn <Arena> :" + ChatColor.GOLD
							+ " Used to set team spawns");
					misc.SendMessage(player, "/bm setworld <Arena> :" + ChatColor.GOLD
							+ " Used to set <Arena> world");
					misc.SendMessage(player, "/bm status <Arena> :" + ChatColor.GOLD
							+ " Used to see <Arena> status");
					misc.SendMessage(player, "/bm winitems :" + ChatColor.GOLD
							+ " Used to set the win items");
					misc.SendMessage(player, "/bm startitems :" + ChatColor.GOLD
							+ " Used to set the start items");
					misc.SendMessage(player, "/bm shop :" + ChatColor.GOLD
							+ " Used to configure shop items");
					misc.SendMessage(player, "/bm regen <Arena> :" + ChatColor.GOLD
							+ " Used to regenerate <Arena>");
					misc.SendMessage(player, "/bm toggle <Arena> :" + ChatColor.GOLD
							+ " Used to enable and disable <Arena>");
					misc.SendMessage(player, "/bm join <Arena> :" + ChatColor.GOLD
							+ " Used to join <Arena>");
					misc.SendMessage(player, "/bm leave <Arena> :" + ChatColor.GOLD
							+ " Used to leave <Arena>");
					misc.SendMessage(player, "/bm arenas :" + ChatColor.GOLD
							+ " Used to see all arenas");
					misc.SendMessage(player, "/bm choose <Team> :" + ChatColor.GOLD
							+ " Used to choose your Team");
					misc.SendMessage(player, "/bm shop :" + ChatColor.GOLD
							+ " Used to open shop menu");
					misc.SendMessage(player, "/bm players <Arena> :" + ChatColor.GOLD
							+ " Used to see all players in <Arena>");
				}
			}
		} else {
			// Console and command-block senders are refused for every label. The method then
			// returns false.
			sender.sendMessage("Only players can use BeastMode commands");
		}
		return false;
	}
}
