/*
 * Runs a team arena game as a Bukkit plugin and is the hub that the listener and helper objects
 * reach through the reference passed to them at construction. On enable it fills in missing config
 * defaults and rebuilds one start, win and shop inventory per arena from the saved item stacks. It
 * also prepares each arena's block-restore list, marks each arena Waiting, and then caches the
 * numeric settings in public fields that other classes read. Player commands under the BeastMode
 * or BM label are dispatched on the first argument, and each branch checks a bm.<subcommand>
 * permission before editing config, opening inventories or calling the static Arena methods. Arena
 * names typed as arguments are upper-cased, matching the upper-cased config keys used to fill the
 * maps on enable. On disable every configured arena is ended through Arena.EndArena.
 */
package org.bralanor.Main;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Random;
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

public class Main extends JavaPlugin{
	/**
	 * Shared server logger used only for the enable and disable banners.
	 */
	private final static Logger logger = Logger.getLogger("Minecraft");
	public static Main plugin;
	/**
	 * Built during field initialisation, before onEnable runs, so its constructor receives this
	 * plugin while the config-derived fields below still hold their defaults.
	 */
	public EventListener event = new EventListener(this);
	/**
	 * Helper holding message sending, permission errors, config path building and location
	 * comparison; like the listener it is created with a reference back to this plugin.
	 */
	public Misc misc = new Misc(this);
	public ArrayList<String> PATData = new ArrayList<String>();
	/**
	 * Inventory titles are built as the arena name, a colon, then one of these strings; for
	 * example arena ARENA1 gets the win inventory titled "ARENA1:" followed by the red "Win Items"
	 * text.
	 */
	public String startItems = ChatColor.RED+"Start Items";
	public String winItems = ChatColor.RED+"Win Items";
	public String shopName = ChatColor.DARK_RED+"BeastMode"+ChatColor.RED+" Shop";
	/**
	 * These three maps are keyed by upper-cased arena name and each holds one 54-slot Inventory
	 * built in onEnable, which the startitems, winitems and shop commands open directly.
	 */
	public HashMap<String, Inventory> start = new HashMap<String, Inventory>();
	public HashMap<String, Inventory> win = new HashMap<String, Inventory>();
	public HashMap<String, Inventory> shop = new HashMap<String, Inventory>();
	/**
	 * Per-arena list of RestoreBlock entries; onEnable puts an empty list here when either corner
	 * of the arena is still at 0,0,0 and otherwise leaves filling it to Arena.UpdateArenaBounds.
	 */
	public HashMap<String, ArrayList<RestoreBlock>> ArenaProt = new HashMap<String, ArrayList<RestoreBlock>>();
	/**
	 * Current state of each arena; every loaded arena is reset to Waiting on enable, and the Join
	 * and Leave commands branch on the value held here.
	 */
	public HashMap<String, Misc.ArenaStatus> Status = new HashMap<String, Misc.ArenaStatus>();
	public HashMap<String, PlayerData> PlayerData = new HashMap<String, PlayerData>();
	public HashMap<String, Integer> ArenaTimers = new HashMap<String, Integer>();
	/**
	 * Filled from config at the end of onEnable. The config keys minstartsize and maxteamsize land
	 * in minteam and maxteam, and the Choose command refuses a team whose size has reached
	 * maxteam. A key that is absent and not supplied by defaults reads as 0.
	 */
	public int countdown, startcountdown, minteam, maxteam, KillMoney, AddMoney, DelMoney, ShiftAddMoney, CurrencyID, teamsizemargin;
	/**
	 * Narrowed from the config int with a plain cast, so a stored value outside -128..127 wraps;
	 * for example 200 becomes -56.
	 */
	public byte CurrencyData;
	/**
	 * Chat prefix assembled in onEnable from the Name setting; the default "BM" yields a black
	 * "[", gold "BM", black "]".
	 */
	public String BMName;
	public String BMShop = ChatColor.BLACK+"["+ChatColor.GOLD+"BMSHOP"+ChatColor.BLACK+"]";

	/**
	 * Ends every arena listed in config so that running games are closed out before the plugin
	 * unloads.
	 */
	public void onDisable(){
		PluginDescriptionFile pdfFile = this.getDescription();
		logger.info(pdfFile.getName() + " Version: " + pdfFile.getVersion()+ " has been Disabled!");
		for(String arena : getConfig().getConfigurationSection("Arenas").getKeys(false)){
			// Upper-cased so the name matches the form used as keys in the maps and in command
			// handling.
			arena = arena.toUpperCase();
			// The false flag is passed through to Arena.EndArena unchanged; its meaning lives in
			// that method.
			Arena.EndArena(this, arena,false);
		}
	}
	@SuppressWarnings({ "unused", "deprecation" })
	public void onEnable(){
		PluginDescriptionFile pdfFile = this.getDescription();
		logger.info(pdfFile.getName() + " Version: " + pdfFile.getVersion()+ " has been Enabled!");
		// The listener is registered first, before any arena state exists, so events handled in
		// the same tick must tolerate empty maps.
		Bukkit.getPluginManager().registerEvents(event, this);
		// copyDefaults(true) makes values from the plugin's bundled default config be copied into
		// the live config when it is saved.
		getConfig().options().copyDefaults(true);
		// Each setting is written only when missing, so an admin's edited values survive a reload;
		// the Arenas section must exist because both loops over arenas call getKeys on it.
		if(!getConfig().contains("Arenas")){getConfig().createSection("Arenas");}
		if(!getConfig().contains("CurrencyID")){getConfig().set("CurrencyID", 371);}
		if(!getConfig().contains("CurrencyData")){getConfig().set("CurrencyData", 0);}
		if(!getConfig().contains("Name")){getConfig().set("Name", "BM");}
		if(!getConfig().contains("KillMoney")){getConfig().set("KillMoney", 5);}
		if(!getConfig().contains("AddMoney")){getConfig().set("AddMoney", 1);}
		if(!getConfig().contains("ShiftAddMoney")){getConfig().set("ShiftAddMoney", 5);}
		if(!getConfig().contains("DelMoney")){getConfig().set("DelMoney", 1);}
		if(!getConfig().contains("teamsizemargin")){getConfig().set("teamsizemargin", 2);}
		// Persists the defaults just added so the file on disk shows every setting.
		saveConfig();
		for(String arena : getConfig().getConfigurationSection("Arenas").getKeys(false)){
			arena = arena.toUpperCase();
			// Creating the five sub-sections up front guarantees getConfigurationSection returns a
			// section for the win, start and shop loops below, even for an arena saved without
			// them.
			if(!getConfig().contains(misc.getArenaPath(arena)+".place")){getConfig().createSection(misc.getArenaPath(arena)+".place");}
			if(!getConfig().contains(misc.getArenaPath(arena)+".break")){getConfig().createSection(misc.getArenaPath(arena)+".break");}
			if(!getConfig().contains(misc.getArenaPath(arena)+".win")){getConfig().createSection(misc.getArenaPath(arena)+".win");}
			if(!getConfig().contains(misc.getArenaPath(arena)+".start")){getConfig().createSection(misc.getArenaPath(arena)+".start");}
			if(!getConfig().contains(misc.getArenaPath(arena)+".shop")){getConfig().createSection(misc.getArenaPath(arena)+".shop");}
			// Each inventory is 54 slots, six rows, and its title carries the arena name so
			// listeners can tell which arena an open inventory belongs to.
			win.put(arena,Bukkit.createInventory(null, 54, arena+":"+winItems));
			start.put(arena,Bukkit.createInventory(null, 54, arena+":"+startItems));
			shop.put(arena, Bukkit.createInventory(null, 54, arena+":"+shopName));
			// Every stored key under the win section is read back as an ItemStack and added with
			// addItem, which fills the first free or stackable slots, so saved slot positions are
			// not reproduced.
			for(String itempath : getConfig().getConfigurationSection(misc.getArenaPath(arena)+".win").getKeys(false)){
				win.get(arena).addItem(getConfig().getItemStack(misc.getArenaPath(arena)+".win."+itempath));
			}
			for(String itempath : getConfig().getConfigurationSection(misc.getArenaPath(arena)+".start").getKeys(false)){
				start.get(arena).addItem(getConfig().getItemStack(misc.getArenaPath(arena)+".start."+itempath));
			}
			for(String itempath : getConfig().getConfigurationSection(misc.getArenaPath(arena)+".shop").getKeys(false)){
				shop.get(arena).addItem(getConfig().getItemStack(misc.getArenaPath(arena)+".shop."+itempath));
			}
			// A corner stored as 0,0,0 in the arena world is treated as not yet set; for example a
			// freshly created arena with only p1 set gets an empty protection list instead of a
			// bounds update.
			Location p1 = Arena.GetArenaLocation(this, arena, "p1");
			Location p2 = Arena.GetArenaLocation(this, arena, "p2");
			Location zero = new Location(Arena.GetArenaWorld(this, arena), 0, 0, 0);
			if(misc.LocEqualsLoc(p2, zero) || misc.LocEqualsLoc(p1, zero)){
				ArenaProt.put(arena, new ArrayList<RestoreBlock>());
			}else{Arena.UpdateArenaBounds(this, arena);}
			// Status is always reset here, so an arena that was InProgress when the server stopped
			// comes back as Waiting.
			Status.put(arena, Misc.ArenaStatus.Waiting);
		}
		// These reads run after the arena loop and the save above, so they pick up the defaults
		// written earlier in this method.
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
		// Read as an int and narrowed, since the config stores the data value as a plain number.
		CurrencyData = (byte)getConfig().getInt("CurrencyData");
		// Built once here; changing Name in config takes effect on the next enable.
		BMName = ChatColor.BLACK+"["+ChatColor.GOLD+getConfig().getString("Name")+ChatColor.BLACK+"]";
	}

	/**
	 * Handles only player senders and only the BeastMode and BM labels. Each recognised subcommand
	 * returns true after sending its own message. An unknown subcommand, the bare help listing,
	 * the console branch and any other label all fall through to return false, which tells Bukkit
	 * to show the command's usage text.
	 */
	public boolean onCommand(CommandSender sender, Command cmd, String commandLabel, String[] args){
		if (sender instanceof Player) {
			Player player = (Player) sender;
			if((commandLabel.equalsIgnoreCase("BeastMode"))||commandLabel.equalsIgnoreCase("BM")){
				if(args.length>0){
					if(args[0].equalsIgnoreCase("Status")){
						// Permission node is "bm." plus the lower-cased subcommand, so typing
						// ToggleTeam checks bm.toggleteam; every branch below uses the same
						// pattern.
						if(player.hasPermission("bm."+args[0].toLowerCase())){
							if(args.length>=2){
								String Name = args[1].toUpperCase();
								if(Arena.ArenaExist(this, Name)){
									// Status.get returns null for an arena missing from the map,
									// which would print as "null".
									misc.SendMessage(player, "Arena "+ChatColor.GOLD+Name+ChatColor.RED+" is "+ChatColor.GOLD+Status.get(Name));
								}else{
									misc.SendMessage(player, "Arena "+ChatColor.GOLD+Name+ChatColor.RED+" dose not exist");
								}
							}else{
								misc.SendMessage(player, "You must enter an arena name");
							}
						}else{
							misc.PermissionError(player);
						}
						return true;
					}else if(args[0].equalsIgnoreCase("ToggleTeam")){
						if(player.hasPermission("bm."+args[0].toLowerCase())){
							if(args.length>=2){
								String Name = args[1].toUpperCase();
								if(Arena.ArenaExist(this, Name)){
									if(args.length>=3){
										String team = args[2].toLowerCase();
										// Only the four fixed team names are accepted; the toggle
										// flips the boolean stored at the arena path plus the team
										// name, based on what CanUseTeam currently reports.
										if(team.equals("red") || team.equals("green") || team.equals("blue") || team.equals("yellow")){
											boolean teamUsable = Arena.CanUseTeam(this, Name, team);
											if(teamUsable){
												getConfig().set(misc.getArenaPath(Name)+"."+team, false);
												misc.SendMessage(player, ChatColor.GOLD+team+ChatColor.RED+" Team has been disabled in Arena "+ChatColor.GOLD+Name);
											}else{
												getConfig().set(misc.getArenaPath(Name)+"."+team, true);
												misc.SendMessage(player, ChatColor.GOLD+team+ChatColor.RED+" Team has been enabled in Arena "+ChatColor.GOLD+Name);
											}
											// Saved immediately so the toggle persists even if the
											// server stops before a clean disable.
											saveConfig();
										}else{
											misc.SendMessage(player, "Team "+ChatColor.GOLD+team+ChatColor.RED+" dose not exist");
										}
									}else{
										misc.SendMessage(player, "You must enter an team name");
									}
								}else{
									misc.SendMessage(player, "Arena "+ChatColor.GOLD+Name+ChatColor.RED+" dose not exist");
								}
							}else{
								misc.SendMessage(player, "You must enter an arena name");
							}
						}else{
							misc.PermissionError(player);
						}
						return true;
					}else if(args[0].equalsIgnoreCase("players")){
						if(player.hasPermission("bm."+args[0].toLowerCase())){
							if(args.length>=2){
								String Name = args[1].toUpperCase();
								if(Arena.ArenaExist(this, Name)){
									// Builds one line per enabled team, each starting with a
									// newline; for example an arena with only red and blue enabled
									// yields "\nRed <names>\nBlue <names>".
									String players = "";
									if(Arena.CanUseTeam(this, Name, "red")){
										players = players + "\nRed "+Arena.GetArenaTeamNames(this, Name, "red");
									}
									if(Arena.CanUseTeam(this, Name, "blue")){
										players = players + "\nBlue "+Arena.GetArenaTeamNames(this, Name, "blue");
									}
									if(Arena.CanUseTeam(this, Name, "green")){
										players = players + "\nGreen "+Arena.GetArenaTeamNames(this, Name, "green");
									}
									if(Arena.CanUseTeam(this, Name, "yellow")){
										players = players + "\nYellow "+Arena.GetArenaTeamNames(this, Name, "yellow");
									}
									misc.SendMessage(player, "Players:"+ChatColor.GOLD+players);
								}else{
									misc.SendMessage(player, "Arena "+ChatColor.GOLD+Name+ChatColor.RED+" dose not exist");
								}
							}else{
								misc.SendMessage(player, "You must enter an arena name");
							}
						}else{
							misc.PermissionError(player);
						}
						return true;
					}else if(args[0].equalsIgnoreCase("randomize")){
						if(player.hasPermission("bm."+args[0].toLowerCase())){
							if(args.length>=2){
								String Name = args[1].toUpperCase();
								if(Arena.ArenaExist(this, Name)){
									// No confirmation message is sent on success; any feedback
									// comes from Arena.RandomizeArena itself.
									Arena.RandomizeArena(this, Name);
								}else{
									misc.SendMessage(player, "Arena "+ChatColor.GOLD+Name+ChatColor.RED+" dose not exist");
								}
							}else{
								misc.SendMessage(player, "You must enter an arena name");
							}
						}else{
							misc.PermissionError(player);
						}
						return true;
					}else if(args[0].equalsIgnoreCase("shop")){
						if(player.hasPermission("bm."+args[0].toLowerCase())){
							if(args.length>=2){
								String Name = args[1].toUpperCase();
								if(Arena.ArenaExist(this, Name)){
									// Opens the single Inventory instance held in the map, so
									// every player who opens it sees and edits the same copy.
									player.openInventory(shop.get(Name));
								}else{
									misc.SendMessage(player, "Arena "+ChatColor.GOLD+Name+ChatColor.RED+" dose not exist");
								}
							}else{
								misc.SendMessage(player, "You must enter an arena name");
							}
						}else{
							misc.PermissionError(player);
						}
						return true;
					}else if(args[0].equalsIgnoreCase("startitems")){
						if(player.hasPermission("bm."+args[0].toLowerCase())){
							if(args.length>=2){
								String Name = args[1].toUpperCase();
								if(Arena.ArenaExist(this, Name)){
									player.openInventory(start.get(Name));
								}else{
									misc.SendMessage(player, "Arena "+ChatColor.GOLD+Name+ChatColor.RED+" dose not exist");
								}
							}else{
								misc.SendMessage(player, "You must enter an arena name");
							}
						}else{
							misc.PermissionError(player);
						}
						return true;
					}else if(args[0].equalsIgnoreCase("winitems")){
						if(player.hasPermission("bm."+args[0].toLowerCase())){
							if(args.length>=2){
								String Name = args[1].toUpperCase();
								if(Arena.ArenaExist(this, Name)){
									player.openInventory(win.get(Name));
								}else{
									misc.SendMessage(player, "Arena "+ChatColor.GOLD+Name+ChatColor.RED+" dose not exist");
								}
							}else{
								misc.SendMessage(player, "You must enter an arena name");
							}
						}else{
							misc.PermissionError(player);
						}
						return true;
					}else if(args[0].equalsIgnoreCase("regen")){
						if(player.hasPermission("bm."+args[0].toLowerCase())){
							if(args.length>=2){
								String Name = args[1].toUpperCase();
								if(Arena.ArenaExist(this, Name)){
									// Restoration is delegated entirely to Arena.RestoreArena; the
									// success message is sent without checking any result.
									Arena.RestoreArena(this, Name);
									misc.SendMessage(player, "Arena "+ChatColor.GOLD+Name+ChatColor.RED+" has ben "+ChatColor.GOLD+"Restored");
								}else{
									misc.SendMessage(player, "Arena "+ChatColor.GOLD+Name+ChatColor.RED+" dose not exist");
								}
							}else{
								misc.SendMessage(player, "You must enter an arena name");
							}
						}else{
							misc.PermissionError(player);
						}
						return true;
					}else if(args[0].equalsIgnoreCase("Join")){
						if(player.hasPermission("bm."+args[0].toLowerCase())){
							if(args.length>=2){
								String Name = args[1].toUpperCase();
								if(Arena.ArenaExist(this, Name)){
									// Checks run in this order: not already in an arena, arena set
									// up, arena enabled, then not in progress. Joining is allowed
									// while the arena is Waiting or Starting, and also when no
									// status is stored.
									if(!Arena.IsInArena(this, player.getName())){
										if(Arena.isSetup(this, Name)){
											if(Arena.IsEnabled(this, Name)){
												if(Status.get(Name)!= Misc.ArenaStatus.InProgress){
													Arena.JoinArena(this, player, Name);
													misc.SendMessage(player, "You have joined Arena "+ChatColor.GOLD+Name);
												}else{
													misc.SendMessage(player, "Arena "+ChatColor.GOLD+Name+ChatColor.RED+" is in progress");
												}
											}else{
												misc.SendMessage(player, "Arena "+ChatColor.GOLD+Name+ChatColor.RED+" is not "+ChatColor.GOLD+"enabled");
											}
										}else{
											misc.SendMessage(player, "Arena "+ChatColor.GOLD+Name+ChatColor.RED+" is not properly set up");
										}
									}else{
										misc.SendMessage(player, "You are already in a Arena");
									}
								}else{
									misc.SendMessage(player, "Arena "+ChatColor.GOLD+Name+ChatColor.RED+" dose not exist");
								}
							}else{
								misc.SendMessage(player, "You must enter an arena name");
							}
						}else{
							misc.PermissionError(player);
						}
						return true;
					}else if(args[0].equalsIgnoreCase("Choose")){
						if(player.hasPermission("bm."+args[0].toLowerCase())){
							if(args.length>=2){
								String team = args[1].toLowerCase();
								String arena = Arena.GetPlayerArena(this, player.getName());
								// "ran" is accepted alongside the four team names and replaced
								// with a concrete team before any further check.
								if(team.equals("red") || team.equals("green") || team.equals("blue") || team.equals("yellow") || team.equals("ran")){
									if(arena!=null){
										// Calling nextInt(4) yields 0 to 3, mapped to red, blue,
										// yellow and green in that order, so each team has a
										// one-in-four chance; a pick that lands on a disabled team
										// is then refused by the CanUseTeam check.
										if(team.equals("ran")){
											Random r = new Random();
											int i = r.nextInt(4);
											if(i==0){team="red";
											}else if(i==1){team="blue";
											}else if(i==2){team="yellow";
											}else{team="green";}
										}
										if(Arena.CanUseTeam(this, arena, team)){
											// The player's current team is lower-cased before
											// comparing, because the chosen team name was
											// lower-cased when read from the argument.
											if(!team.equals(Arena.GetPlayerTeam(this, player.getName()).toLowerCase())){
												// Strictly less than maxteam; for example with
												// maxteam 4 a team that already has 4 players is
												// reported full.
												if(Arena.GetArenaTeamSize(this, arena, team)<maxteam){
													Arena.ChooseTeam(this, player, team);
													misc.SendMessage(player, "You have choosen "+ChatColor.GOLD+team+ChatColor.RED+" Team");
												}else{
													misc.SendMessage(player, "Team "+ChatColor.GOLD+team+ChatColor.RED+" is full");
												}
											}else{
												misc.SendMessage(player, "You are already on "+ChatColor.GOLD+team+ChatColor.RED+" Team");
											}
										}else{
											misc.SendMessage(player, "You can not use "+ChatColor.GOLD+team+ChatColor.RED+" Team in this arena");
										}
									}else{
										misc.SendMessage(player, "You are not in an arena");
									}
								}else{
									misc.SendMessage(player, "Team "+ChatColor.GOLD+team+ChatColor.RED+" dose not exist");
								}
							}else{
								misc.SendMessage(player, "You must enter an team name");
							}
						}else{
							misc.PermissionError(player);
						}
						return true;
					}else if(args[0].equalsIgnoreCase("Leave")){
						if(player.hasPermission("bm."+args[0].toLowerCase())){
							String Name = Arena.GetPlayerArena(this, player.getName());
							if(Name!=null){
								// Leaving while the arena is Starting passes false to LeaveArena,
								// and any other state passes true; how that flag is used is
								// decided in Arena.LeaveArena.
								if(Status.get(Name)==Misc.ArenaStatus.Starting){
									Arena.LeaveArena(this, player, Name, false);
								}else{
									Arena.LeaveArena(this, player, Name, true);
								}
								misc.SendMessage(player, "You have left Arena "+ChatColor.GOLD+Name);
							}else{
								misc.SendMessage(player, "You are not in an arena");
							}
						}else{
							misc.PermissionError(player);
						}
						return true;
					}else if(args[0].equalsIgnoreCase("Create")){
						if(player.hasPermission("bm."+args[0].toLowerCase())){
							if(args.length>=2){
								String Name = args[1].toUpperCase();
								// The upper-cased name is checked first so an existing arena is
								// never recreated, whatever case was typed.
								if(!Arena.ArenaExist(this, Name)){
									Arena.CreateArena(this, Name, player);
									misc.SendMessage(player, "Arena "+ChatColor.GOLD+Name+ChatColor.RED+" has ben "+ChatColor.GOLD+"created");
								}else{
									misc.SendMessage(player, "Arena "+ChatColor.GOLD+Name+ChatColor.RED+" already exist");
								}
							}else{
								misc.SendMessage(player, "You must enter an arena name");
							}
						}else{
							misc.PermissionError(player);
						}
						return true;
					}else if(args[0].equalsIgnoreCase("Delete")){
						if(player.hasPermission("bm."+args[0].toLowerCase())){
							if(args.length>=2){
								String Name = args[1].toUpperCase();
								if(Arena.ArenaExist(this, Name)){
									Arena.DeleteArena(this, Name);
									misc.SendMessage(player, "Arena "+ChatColor.GOLD+Name+ChatColor.RED+" has ben "+ChatColor.GOLD+"deleted");
								}else{
									misc.SendMessage(player, "Arena "+ChatColor.GOLD+Name+ChatColor.RED+" dose not exist");
								}
							}else{
								misc.SendMessage(player, "You must enter an arena name");
							}
						}else{
							misc.PermissionError(player);
						}
						return true;
					}else if(args[0].equalsIgnoreCase("Arenas")){
						if(player.hasPermission("bm."+args[0].toLowerCase())){
							// Lists the keys exactly as stored in config; the Set's toString gives
							// a bracketed, comma-separated form such as "[ARENA1, ARENA2]".
							Set<String> arenas = getConfig().getConfigurationSection("Arenas").getKeys(false);
							if(!arenas.isEmpty()){
								misc.SendMessage(player, arenas.toString());
							}else{
								misc.SendMessage(player, "Thair are no arenas");
							}
						}else{
							misc.PermissionError(player);
						}
						return true;
					}else if(args[0].equalsIgnoreCase("toggle")){
						if(player.hasPermission("bm."+args[0].toLowerCase())){
							if(args.length>=2){
								String Name = args[1].toUpperCase();
								if(Arena.ArenaExist(this, Name)){
									// Reads the current enabled flag and writes its opposite, so
									// repeated calls alternate.
									if(!Arena.IsEnabled(this, Name)){
										Arena.EnableArena(this, Name, true);
										misc.SendMessage(player, "Arena "+ChatColor.GOLD+Name+ChatColor.RED+" Has ben "+ChatColor.GOLD+"enabled");
									}else{
										Arena.EnableArena(this, Name, false);
										misc.SendMessage(player, "Arena "+ChatColor.GOLD+Name+ChatColor.RED+" Has ben "+ChatColor.GOLD+"disabled");
									}
								}else{
									misc.SendMessage(player, "Arena "+ChatColor.GOLD+Name+ChatColor.RED+" dose not exist");
								}
							}else{
								misc.SendMessage(player, "You must enter an arena name");
							}
						}else{
							misc.PermissionError(player);
						}
						return true;
					}else if(args[0].equalsIgnoreCase("setworld")){
						if(player.hasPermission("bm."+args[0].toLowerCase())){
							if(args.length>=2){
								String Name = args[1].toUpperCase();
								if(Arena.ArenaExist(this, Name)){
									// Uses the world the player is standing in, not a typed name.
									String worldname = player.getWorld().getName();
									Arena.SetArenaWorld(this, Name, worldname);
									misc.SendMessage(player, "Arena "+ChatColor.GOLD+Name+ChatColor.RED+" world has ben set to "+ChatColor.GOLD+worldname);
								}else{
									misc.SendMessage(player, "Arena "+ChatColor.GOLD+Name+ChatColor.RED+" dose not exist");
								}
							}else{
								misc.SendMessage(player, "You must enter an arena name");
							}
						}else{
							misc.PermissionError(player);
						}
						return true;
					}else if(args[0].equalsIgnoreCase("setlobby")){
						if(player.hasPermission("bm."+args[0].toLowerCase())){
							if(args.length>=2){
								String Name = args[1].toUpperCase();
								if(Arena.ArenaExist(this, Name)){
									// Stores the player's full location, including facing, as the
									// lobby spawn.
									Arena.SetArenaLoc(this, Name, "lobbySpawn", player.getLocation());
									misc.SendMessage(player, "Arena "+ChatColor.GOLD+Name+ChatColor.RED+" Lobby Spawn has ben set");
								}else{
									misc.SendMessage(player, "Arena "+ChatColor.GOLD+Name+ChatColor.RED+" dose not exist");
								}
							}else{
								misc.SendMessage(player, "You must enter an arena name");
							}
						}else{
							misc.PermissionError(player);
						}
						return true;
					}else if(args[0].equalsIgnoreCase("setp1")){
						if(player.hasPermission("bm."+args[0].toLowerCase())){
							if(args.length>=2){
								String Name = args[1].toUpperCase();
								if(Arena.ArenaExist(this, Name)){
									// getTargetBlock with a null transparent set looks through air
									// only, up to 5 blocks; when nothing solid is in range it
									// returns an air block, which the next check rejects.
									Block block = player.getTargetBlock(null, 5);
									if(block.getType()!=Material.AIR){
										Arena.SetArenaLoc(this, Name, "p1", block.getLocation());
										misc.SendMessage(player, "Arena "+ChatColor.GOLD+Name+ChatColor.RED+" P1 has been set");
										// Bounds are recomputed only when the other corner is no
										// longer at 0,0,0 in the arena world, so setting the first
										// corner alone never triggers an update.
										if(!Arena.GetArenaLocation(this, Name, "p2").equals(new Location(Arena.GetArenaWorld(this, Name),0,0,0))){Arena.UpdateArenaBounds(this, Name);}
									}else{
										misc.SendMessage(player, "You are not looking at a block or it is out of range(5)");
									}
								}else{
									misc.SendMessage(player, "Arena "+ChatColor.GOLD+Name+ChatColor.RED+" dose not exist");
								}
							}else{
								misc.SendMessage(player, "You must enter an arena name");
							}
						}else{
							misc.PermissionError(player);
						}
						return true;
					}else if(args[0].equalsIgnoreCase("setp2")){
						if(player.hasPermission("bm."+args[0].toLowerCase())){
							if(args.length>=2){
								String Name = args[1].toUpperCase();
								if(Arena.ArenaExist(this, Name)){
									Block block = player.getTargetBlock(null, 5);
									if(block.getType()!=Material.AIR){
										Arena.SetArenaLoc(this, Name, "p2", block.getLocation());
										misc.SendMessage(player, "Arena "+ChatColor.GOLD+Name+ChatColor.RED+" P2 has been set");
										// Mirror of setp1: after storing p2, bounds update only
										// once p1 has moved off 0,0,0.
										if(!Arena.GetArenaLocation(this, Name, "p1").equals(new Location(Arena.GetArenaWorld(this, Name),0,0,0))){Arena.UpdateArenaBounds(this, Name);}
									}else{
										misc.SendMessage(player, "You are not looking at a block or it is out of range(5)");
									}
								}else{
									misc.SendMessage(player, "Arena "+ChatColor.GOLD+Name+ChatColor.RED+" dose not exist");
								}
							}else{
								misc.SendMessage(player, "You must enter an arena name");
							}
						}else{
							misc.PermissionError(player);
						}
						return true;
					}else if(args[0].equalsIgnoreCase("setspawn")){
						if(player.hasPermission("bm."+args[0].toLowerCase())){
							if(args.length>=2){
								String Name = args[1].toUpperCase();
								if(Arena.ArenaExist(this, Name)){
									Block block = player.getTargetBlock(null, 5);
									if(block.getType()!=Material.AIR){
										// The targeted block must be wool, and its data value
										// selects the team: 14 writes redSpawn, 13 greenSpawn, 4
										// yellowSpawn and 11 blueSpawn; any other data value is
										// refused.
										if(block.getType()==Material.WOOL){
											if(block.getData()==14){
												Arena.SetArenaLoc(this, Name, "redSpawn", block.getLocation());
												misc.SendMessage(player, "Arena "+ChatColor.GOLD+Name+"'s"+ChatColor.DARK_RED+" Red"+ChatColor.RED+" Spawn has ben set");
											}else if(block.getData()==13){
												Arena.SetArenaLoc(this, Name, "greenSpawn", block.getLocation());
												misc.SendMessage(player, "Arena "+ChatColor.GOLD+Name+"'s"+ChatColor.GREEN+" Green"+ChatColor.RED+" Spawn has ben set");
											}else if(block.getData()==4){
												Arena.SetArenaLoc(this, Name, "yellowSpawn", block.getLocation());
												misc.SendMessage(player, "Arena "+ChatColor.GOLD+Name+"'s"+ChatColor.YELLOW+" Yellow"+ChatColor.RED+" Spawn has ben set");
											}else if(block.getData()==11){
												Arena.SetArenaLoc(this, Name, "blueSpawn", block.getLocation());
												misc.SendMessage(player, "Arena "+ChatColor.GOLD+Name+"'s"+ChatColor.BLUE+" Blue"+ChatColor.RED+" Spawn has ben set");
											}else{
												misc.SendMessage(player, "That is not a valid wool color");
											}
										}else{
											misc.SendMessage(player, "That is not a "+ChatColor.GOLD+"WOOL"+ChatColor.RED+" block");
										}
									}else{
										misc.SendMessage(player, "You are not looking at a block or it is out of range(5)");
									}
								}else{
									misc.SendMessage(player, "Arena "+ChatColor.GOLD+Name+ChatColor.RED+" dose not exist");
								}
							}else{
								misc.SendMessage(player, "You must enter an arena name");
							}
						}else{
							misc.PermissionError(player);
						}
						return true;
					}else if(args[0].equalsIgnoreCase("addBreakable")){
						if(player.hasPermission("bm."+args[0].toLowerCase())){
							if(args.length>=2){
								String Name = args[1].toUpperCase();
								if(Arena.ArenaExist(this, Name)){
									Block block = player.getTargetBlock(null, 5);
									if(block.getType()!=Material.AIR){
										// Breakable blocks are stored as "typeId#data" strings
										// under the arena's break key; for example type id 5 with
										// data 2 is stored as "5#2".
										String path = misc.getArenaPath(Name)+".break";
										// getStringList yields an empty list when the key still
										// holds the empty section created in onEnable, so the
										// first add starts a fresh list.
										List<String> breakable = getConfig().getStringList(path);
										// The contains check keeps duplicates out; the whole list
										// is then written back and saved.
										if(!breakable.contains(block.getTypeId()+"#"+block.getData())){
											breakable.add(block.getTypeId()+"#"+block.getData());
											getConfig().set(path, breakable);
											saveConfig();
											misc.SendMessage(player, "Block "+ChatColor.GOLD+block.getType().name()+ChatColor.RED+" has been added to the breakable list in Arena "+ChatColor.GOLD+Name);
										}else{
											misc.SendMessage(player, "Block already is breakable");
										}
									}else{
										misc.SendMessage(player, "You are not looking at a block or it is out of range(5)");
									}
								}else{
									misc.SendMessage(player, "Arena "+ChatColor.GOLD+Name+ChatColor.RED+" dose not exist");
								}
							}else{
								misc.SendMessage(player, "You must enter an arena name");
							}
						}else{
							misc.PermissionError(player);
						}
						return true;
					}else if(args[0].equalsIgnoreCase("delBreakable")){
						if(player.hasPermission("bm."+args[0].toLowerCase())){
							if(args.length>=2){
								String Name = args[1].toUpperCase();
								if(Arena.ArenaExist(this, Name)){
									Block block = player.getTargetBlock(null, 5);
									if(block.getType()!=Material.AIR){
										String path = misc.getArenaPath(Name)+".break";
										List<String> breakable = getConfig().getStringList(path);
										if(breakable.contains(block.getTypeId()+"#"+block.getData())){
											// remove(Object) drops the first matching entry; the
											// contains check above guarantees one exists.
											breakable.remove(block.getTypeId()+"#"+block.getData());
											getConfig().set(path, breakable);
											saveConfig();
											misc.SendMessage(player, "Block "+ChatColor.GOLD+block.getType().name()+ChatColor.RED+" has been removed from the breakable list in Arena "+ChatColor.GOLD+Name);
										}else{
											misc.SendMessage(player, "Block is not breakable");
										}
									}else{
										misc.SendMessage(player, "You are not looking at a block or it is out of range(5)");
									}
								}else{
									misc.SendMessage(player, "Arena "+ChatColor.GOLD+Name+ChatColor.RED+" dose not exist");
								}
							}else{
								misc.SendMessage(player, "You must enter an arena name");
							}
						}else{
							misc.PermissionError(player);
						}
						return true;
					}else if(args[0].equalsIgnoreCase("addplaceable")){
						if(player.hasPermission("bm."+args[0].toLowerCase())){
							if(args.length>=2){
								String Name = args[1].toUpperCase();
								if(Arena.ArenaExist(this, Name)){
									Block block = player.getTargetBlock(null, 5);
									if(block.getType()!=Material.AIR){
										// Same "typeId#data" format as the breakable list, stored
										// under the arena's place key instead.
										String path = misc.getArenaPath(Name)+".place";
										List<String> placeable = getConfig().getStringList(path);
										if(!placeable.contains(block.getTypeId()+"#"+block.getData())){
											placeable.add(block.getTypeId()+"#"+block.getData());
											getConfig().set(path, placeable);
											saveConfig();
											misc.SendMessage(player, "Block "+ChatColor.GOLD+block.getType().name()+ChatColor.RED+" has been added to the placeable list in Arena "+ChatColor.GOLD+Name);
										}else{
											misc.SendMessage(player, "Block already is placeable");
										}
									}else{
										misc.SendMessage(player, "You are not looking at a block or it is out of range(5)");
									}
								}else{
									misc.SendMessage(player, "Arena "+ChatColor.GOLD+Name+ChatColor.RED+" dose not exist");
								}
							}else{
								misc.SendMessage(player, "You must enter an arena name");
							}
						}else{
							misc.PermissionError(player);
						}
						return true;
					}else if(args[0].equalsIgnoreCase("delplaceable")){
						if(player.hasPermission("bm."+args[0].toLowerCase())){
							if(args.length>=2){
								String Name = args[1].toUpperCase();
								if(Arena.ArenaExist(this, Name)){
									Block block = player.getTargetBlock(null, 5);
									if(block.getType()!=Material.AIR){
										String path = misc.getArenaPath(Name)+".place";
										List<String> placeable = getConfig().getStringList(path);
										if(placeable.contains(block.getTypeId()+"#"+block.getData())){
											// The whole list is rewritten to config and saved
											// after the single matching entry is removed.
											placeable.remove(block.getTypeId()+"#"+block.getData());
											getConfig().set(path, placeable);
											saveConfig();
											misc.SendMessage(player, "Block "+ChatColor.GOLD+block.getType().name()+ChatColor.RED+" has been removed from the placeable list in Arena "+ChatColor.GOLD+Name);
										}else{
											misc.SendMessage(player, "Block is not placeable");
										}
									}else{
										misc.SendMessage(player, "You are not looking at a block or it is out of range(5)");
									}
								}else{
									misc.SendMessage(player, "Arena "+ChatColor.GOLD+Name+ChatColor.RED+" dose not exist");
								}
							}else{
								misc.SendMessage(player, "You must enter an arena name");
							}
						}else{
							misc.PermissionError(player);
						}
						return true;
					}else{
						misc.SendMessage(player, "That is not a command");
					}
				}else{
					// With no arguments the player gets this help listing; control then reaches
					// the final return false.
					misc.SendMessage(player, "--------------------BeastMode--------------------");
					misc.SendMessage(player, "/bm create <Arena> :"+ChatColor.GOLD+" Used to create a <Arena>");
					misc.SendMessage(player, "/bm delete <Arena> :"+ChatColor.GOLD+" Used to delete a <Arena>");
					misc.SendMessage(player, "/bm setp1 <Arena> :"+ChatColor.GOLD+" Used to set the <Arena> bounds");
					misc.SendMessage(player, "/bm setp2 <Arena> :"+ChatColor.GOLD+" Used to set the <Arena> bounds");
					misc.SendMessage(player, "/bm setspawn <Arena> :"+ChatColor.GOLD+" Used to set team spawns");
					misc.SendMessage(player, "/bm setlobby <Arena> :"+ChatColor.GOLD+" Used to set lobby spawn");
					misc.SendMessage(player, "/bm setspawn <Arena> :"+ChatColor.GOLD+" Used to set team spawns");
					misc.SendMessage(player, "/bm setworld <Arena> :"+ChatColor.GOLD+" Used to set <Arena> world");
					misc.SendMessage(player, "/bm status <Arena> :"+ChatColor.GOLD+" Used to see <Arena> status");
					misc.SendMessage(player, "/bm winitems :"+ChatColor.GOLD+" Used to set the win items");
					misc.SendMessage(player, "/bm startitems :"+ChatColor.GOLD+" Used to set the start items");
					misc.SendMessage(player, "/bm shop :"+ChatColor.GOLD+" Used to configure shop items");
					misc.SendMessage(player, "/bm regen <Arena> :"+ChatColor.GOLD+" Used to regenerate <Arena>");
					misc.SendMessage(player, "/bm toggle <Arena> :"+ChatColor.GOLD+" Used to enable and disable <Arena>");
					misc.SendMessage(player, "/bm join <Arena> :"+ChatColor.GOLD+" Used to join <Arena>");
					misc.SendMessage(player, "/bm leave <Arena> :"+ChatColor.GOLD+" Used to leave <Arena>");
					misc.SendMessage(player, "/bm arenas :"+ChatColor.GOLD+" Used to see all arenas");
					misc.SendMessage(player, "/bm choose <Team> :"+ChatColor.GOLD+" Used to choose your Team");
					misc.SendMessage(player, "/bm shop :"+ChatColor.GOLD+" Used to open shop menu");
					misc.SendMessage(player, "/bm players <Arena> :"+ChatColor.GOLD+" Used to see all players in <Arena>");
					misc.SendMessage(player, "/bm addbreakable <Arena> :"+ChatColor.GOLD+" Used to add breakable blocks");
					misc.SendMessage(player, "/bm delbreakable <Arena> :"+ChatColor.GOLD+" Used to remove breakable blocks");
					misc.SendMessage(player, "/bm addplaceable <Arena> :"+ChatColor.GOLD+" Used to add placeable blocks");
					misc.SendMessage(player, "/bm delplaceable <Arena> :"+ChatColor.GOLD+" Used to remove placeable blocks");
					misc.SendMessage(player, "/bm toggleteam <Arena> <Team> :"+ChatColor.GOLD+" Used to toggle a team on/off");
				}
			}
		}else{
			// Non-player senders get only this message and no subcommand runs.
			sender.sendMessage("Only players can use BeastMode commands");
		}
		// Reached only by paths that did not return true above.
		return false;
	}
}
