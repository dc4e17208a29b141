/*
 * Runs a team arena minigame plugin. On enable it fills in missing config values, marks each
 * configured arena as Waiting, sets up arena protection where both corners are set, caches numeric
 * settings in public fields, and loads three 54-slot item inventories from config. On disable it
 * ends every configured arena and saves the config. Player commands under the BeastMode or BM
 * label are routed by their first argument to static Arena helpers, which receive this plugin and
 * read or change its shared maps and config. Arena names are upper-cased throughout so that config
 * keys, map keys and command arguments match.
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

/**
 * Holds the plugin's shared state as public fields that the listener, Misc and the static Arena
 * helpers reach through the instance passed to them. The listener and Misc are built during field
 * initialisation, before onEnable runs, so at that moment the config-derived fields and
 * inventories are still unset.
 */
public class Main extends JavaPlugin {

    /**
     * Uses the logger named "Minecraft", so the enable and disable lines appear in the server's
     * main log rather than a plugin-specific one.
     */
    private static final Logger logger = Logger.getLogger("Minecraft");

    /**
     * Built with this instance so its handlers can reach the shared fields; it only receives
     * events after onEnable registers it.
     */
    public EventListener event = new EventListener(this);
    /**
     * Used throughout onEnable and onCommand for chat output, permission errors, location
     * comparison and the ArenaStatus values stored in Status.
     */
    public Misc misc = new Misc(this);

    /**
     * Entries of the form "player#arena#team", kept by Arena.
     */
    public ArrayList<String> PATData = new ArrayList<String>();
    /**
     * Titles of the win, start and shop inventories created in onEnable; they are public, so other
     * code can compare an open inventory's title against them.
     */
    public String startItems = ChatColor.RED + "Start Items";
    public String winItems = ChatColor.RED + "Win Items";
    public String shopName = ChatColor.DARK_RED + "BeastMode" + ChatColor.RED + " Shop";
    /**
     * These three stay null until onEnable creates them, so opening them from a command before
     * enable would pass null.
     */
    public Inventory win;
    public Inventory start;
    public Inventory shop;
    /**
     * Maps an upper-case arena name to its list of RestoreBlock entries; onEnable gives an arena
     * an empty list when either corner is still at the origin, and otherwise leaves the entry to
     * Arena.UpdateArenaBounds.
     */
    public HashMap<String, ArrayList<RestoreBlock>> ArenaProt = new HashMap<String, ArrayList<RestoreBlock>>();
    /**
     * Upper-case arena name to current status; every configured arena is reset to Waiting on
     * enable, and Join and Leave read it to decide what is allowed.
     */
    public HashMap<String, Misc.ArenaStatus> Status = new HashMap<String, Misc.ArenaStatus>();
    public HashMap<String, PlayerData> PlayerData = new HashMap<String, PlayerData>();
    public HashMap<String, Integer> ArenaTimers = new HashMap<String, Integer>();
    /**
     * Cached from config in onEnable; getInt returns 0 for a missing key, and countdown,
     * startcountdown, minteam and maxteam are never given defaults here, so they depend on the
     * stored config or copied defaults. For example, a missing maxteamsize makes maxteam 0, and
     * then every Choose is rejected as full.
     */
    public int countdown, startcountdown, minteam, maxteam, KillMoney, AddMoney, DelMoney, ShiftAddMoney, CurrencyID, teamsizemargin;
    /**
     * Stored as a byte, so the config integer is truncated: 300 becomes 44, and values from 128 to
     * 255 become negative.
     */
    public byte CurrencyData;

    /**
     * Built at the end of onEnable from the configured Name, which defaults to BM, wrapped in
     * black brackets with gold text.
     */
    public String BMName;
    /**
     * Fixed label with the same bracket styling as BMName, but not read from config.
     */
    public String BMShop = ChatColor.BLACK + "[" + ChatColor.GOLD + "BMSHOP" + ChatColor.BLACK + "]";
    public static Main plugin;

    @Override
    public void onDisable() {

        PluginDescriptionFile pdfFile = this.getDescription();

        // Logs the name and version from the plugin description before arenas are ended, so the
        // message appears even if ending an arena fails.
        logger.info(pdfFile.getName() + " Version: " + pdfFile.getVersion() + " has been Disabled!");

        // Upper-cases each key so it matches the map keys set in onEnable and the names typed in
        // commands, whatever case the config stores.
        for (String arena : getConfig().getConfigurationSection("Arenas").getKeys(false)) {
            arena = arena.toUpperCase();
            // Ends each arena with false as the last argument; this is the only call to EndArena
            // in this class.
            Arena.EndArena(this, arena, false);
        }

        // Saved after ending arenas, so any config changes made while ending them or while running
        // commands are written to disk.
        this.saveConfig();

    }

    @Override
    public void onEnable() {

        PluginDescriptionFile pdfFile = this.getDescription();

        logger.info(pdfFile.getName() + " Version: " + pdfFile.getVersion() + " has been Enabled!");

        // Registration must come before players act, otherwise the listener's handlers never fire.
        Bukkit.getPluginManager().registerEvents(event, this);

        // save the config/refresh all variables
        this.getConfig().options().copyDefaults(true);
        // Each section is created only if absent. This matters because getConfigurationSection
        // returns null for a missing path, and the loops below over Arenas, win, start and shop
        // would then throw. The place and break sections are created the same way but are not read
        // in this class.
        if (!getConfig().contains("Arenas"))
            getConfig().createSection("Arenas");
        if (!getConfig().contains("place"))
            getConfig().createSection("place");
        if (!getConfig().contains("break"))
            getConfig().createSection("break");
        if (!getConfig().contains("win"))
            getConfig().createSection("win");
        if (!getConfig().contains("start"))
            getConfig().createSection("start");
        if (!getConfig().contains("shop"))
            getConfig().createSection("shop");
        // Scalar defaults are written only when the key is missing, so a server owner's existing
        // values are never overwritten.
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
        // ShiftAddMoney defaults to 5 against AddMoney's 1, the amount used for a shift-click
        // instead of a plain click.
        if (!getConfig().contains("ShiftAddMoney"))
            getConfig().set("ShiftAddMoney", 5);// Shift +click add money
        if (!getConfig().contains("DelMoney"))
            getConfig().set("DelMoney", 1);
        if (!getConfig().contains("teamsizemargin"))
            getConfig().set("teamsizemargin", 2);

        // Saving right after filling defaults writes any newly added keys and sections to disk, so
        // they show up in the file for editing.
        this.saveConfig();

        // Reads the Arenas keys again after the save so that sections created above are seen, and
        // upper-cases them to match command input.
        for (String arena : getConfig().getConfigurationSection("Arenas").getKeys(false)) {
            arena = arena.toUpperCase();

            Location p1 = Arena.GetArenaLocation(this, arena, "p1");
            Location p2 = Arena.GetArenaLocation(this, arena, "p2");
            // A corner equal to the world origin is treated as unset, since this origin is the
            // value compared against throughout this class.
            Location zero = new Location(Arena.GetArenaWorld(this, arena), 0, 0, 0);

            // Only when both corners differ from the origin are the bounds computed; otherwise the
            // arena still gets an empty protection list, so ArenaProt has an entry for every
            // configured arena after enable.
            if (misc.LocEqualsLoc(p2, zero) || misc.LocEqualsLoc(p1, zero))
                ArenaProt.put(arena, new ArrayList<RestoreBlock>());
            else Arena.UpdateArenaBounds(this, arena);

            // Every arena starts as Waiting on each enable, whatever state it was in before the
            // server stopped.
            Status.put(arena, Misc.ArenaStatus.Waiting);
        }

        // Values are cached once here, so later config edits take effect only after the next
        // enable.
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
        // create inventorys
        win = Bukkit.getServer().createInventory(null, 54, winItems);
        start = Bukkit.getServer().createInventory(null, 54, startItems);
        shop = Bukkit.getServer().createInventory(null, 54, shopName);
        // Every stored stack under win is added in key order. addItem merges matching stacks and
        // drops whatever does not fit once the 54 slots are full.
        for (String itempath : getConfig().getConfigurationSection("win").getKeys(false))
            win.addItem(getConfig().getItemStack("win." + itempath));

        for (String itempath : getConfig().getConfigurationSection("start").getKeys(false))
            start.addItem(getConfig().getItemStack("start." + itempath));

        for (String itempath : getConfig().getConfigurationSection("shop").getKeys(false))
            shop.addItem(getConfig().getItemStack("shop." + itempath));

        // Built last, after the Name default above has been guaranteed, so getString never reads a
        // missing key here.
        BMName = ChatColor.BLACK + "[" + ChatColor.GOLD + getConfig().getString("Name") + ChatColor.BLACK + "]";
    }

    /**
     * Returns true only when a known subcommand was given. It returns false for an unknown
     * subcommand, for the bare help listing, for any other label and for non-player senders, which
     * lets Bukkit print the command's usage text in those cases.
     */
    @Override
    public boolean onCommand(CommandSender sender, Command cmd, String commandLabel, String[] args) {

        // Console and command-block senders get only a plain refusal, because every branch below
        // needs a Player for messages, location or target block.
        if (sender instanceof Player) {
            Player player = (Player) sender;
            // The label is the alias actually typed, so both the full name and the short form are
            // accepted regardless of case.
            if (commandLabel.equalsIgnoreCase("BeastMode") || commandLabel.equalsIgnoreCase("BM")) {

                // With no arguments the command falls to the help listing at the end instead of
                // any subcommand.
                if (args.length > 0) {

                    // Every subcommand checks the permission "bm." plus its lower-cased name, so
                    // "/bm Status x" needs bm.status; a missing permission always ends with
                    // Misc.PermissionError.
                    if (args[0].equalsIgnoreCase("Status"))
                        if (player.hasPermission("bm." + args[0].toLowerCase()))
                            if (args.length >= 2) {
                                // Upper-casing makes "/bm status arena1" look up ARENA1. If Status
                                // has no entry for an existing arena, the message shows null as
                                // the status.
                                String Name = args[1].toUpperCase();
                                if (Arena.ArenaExist(this, Name))
                                    misc.SendMessage(player, "Arena " + ChatColor.GOLD + Name + ChatColor.RED + " is " + ChatColor.GOLD + Status.get(Name));
                                else
                                    misc.SendMessage(player, "Arena " + ChatColor.GOLD + Name + ChatColor.RED + " dose not exist");
                            }
                            else
                                misc.SendMessage(player, "You must enter an arena name");
                        else
                            misc.PermissionError(player);
                    else if (args[0].equalsIgnoreCase("players"))
                        if (player.hasPermission("bm." + args[0].toLowerCase()))
                            if (args.length >= 2) {
                                String Name = args[1].toUpperCase();
                                // Lists the four fixed teams in the order red, blue, green,
                                // yellow, each through GetArenaTeamNames with a lower-case team
                                // key.
                                if (Arena.ArenaExist(this, Name))
                                    misc.SendMessage(player, "Players:" + ChatColor.GOLD + " Red " + Arena.GetArenaTeamNames(this, Name, "red") + ", Blue "
                                            + Arena.GetArenaTeamNames(this, Name, "blue") + ", Green " + Arena.GetArenaTeamNames(this, Name, "green") + ", Yellow "
                                            + Arena.GetArenaTeamNames(this, Name, "yellow"));
                                else
                                    misc.SendMessage(player, "Arena " + ChatColor.GOLD + Name + ChatColor.RED + " dose not exist");
                            }
                            else
                                misc.SendMessage(player, "You must enter an arena name");
                        else
                            misc.PermissionError(player);
                    else if (args[0].equalsIgnoreCase("shop"))
                        if (player.hasPermission("bm." + args[0].toLowerCase()))
                            player.openInventory(this.shop);
                        else
                            misc.PermissionError(player);
                    else if (args[0].equalsIgnoreCase("startitems"))
                        if (player.hasPermission("bm." + args[0].toLowerCase()))
                            player.openInventory(this.start);
                        else
                            misc.PermissionError(player);
                    else if (args[0].equalsIgnoreCase("winitems"))
                        if (player.hasPermission("bm." + args[0].toLowerCase()))
                            player.openInventory(this.win);
                        else
                            misc.PermissionError(player);
                    else if (args[0].equalsIgnoreCase("regen"))
                        if (player.hasPermission("bm." + args[0].toLowerCase()))
                            if (args.length >= 2) {
                                // Regen only checks that the arena exists; it does not check the
                                // arena's status before calling RestoreArena.
                                String Name = args[1].toUpperCase();
                                if (Arena.ArenaExist(this, Name)) {
                                    Arena.RestoreArena(this, Name);
                                    misc.SendMessage(player, "Arena " + ChatColor.GOLD + Name + ChatColor.RED + " has ben " + ChatColor.GOLD + "Restored");
                                }
                                else
                                    misc.SendMessage(player, "Arena " + ChatColor.GOLD + Name + ChatColor.RED + " dose not exist");
                            }
                            else
                                misc.SendMessage(player, "You must enter an arena name");
                        else
                            misc.PermissionError(player);
                    else if (args[0].equalsIgnoreCase("Join"))
                        if (player.hasPermission("bm." + args[0].toLowerCase()))
                            if (args.length >= 2) {
                                // Join checks run in a fixed order (arena exists, player not
                                // already in an arena, arena set up, arena enabled, not in
                                // progress), and the first failing check picks the message sent.
                                String Name = args[1].toUpperCase();
                                if (Arena.ArenaExist(this, Name))
                                    if (!Arena.IsInArena(this, player.getName()))
                                        if (Arena.isSetup(this, Name))
                                            if (Arena.IsEnabled(this, Name))
                                                if (Status.get(Name) != Misc.ArenaStatus.InProgress) {
                                                    Arena.JoinArena(this, player, Name);
                                                    misc.SendMessage(player, "You have joined Arena " + ChatColor.GOLD + Name);
                                                }
                                                else
                                                    misc.SendMessage(player, "Arena " + ChatColor.GOLD + Name + ChatColor.RED + " is in progress");
                                            else
                                                misc.SendMessage(player, "Arena " + ChatColor.GOLD + Name + ChatColor.RED + " is not " + ChatColor.GOLD + "enabled");
                                        else
                                            misc.SendMessage(player, "Arena " + ChatColor.GOLD + Name + ChatColor.RED + " is not properly set up");
                                    else
                                        misc.SendMessage(player, "You are already in a Arena");
                                else
                                    misc.SendMessage(player, "Arena " + ChatColor.GOLD + Name + ChatColor.RED + " dose not exist");
                            }
                            else
                                misc.SendMessage(player, "You must enter an arena name");
                        else
                            misc.PermissionError(player);
                    else if (args[0].equalsIgnoreCase("Choose"))
                        if (player.hasPermission("bm." + args[0].toLowerCase()))
                            if (args.length >= 2) {
                                // The team name is lower-cased and checked against the four
                                // colours before the player's arena is looked at, so an unknown
                                // team is reported even when the player is in no arena.
                                String team = args[1].toLowerCase();
                                String arena = Arena.GetPlayerArena(this, player.getName());
                                if (team.equals("red") || team.equals("green") || team.equals("blue") || team.equals("yellow"))
                                    if (arena != null) {
                                        // The current team is lower-cased before comparing, so a
                                        // stored "Red" counts as already being on red.
                                        if (!team.equals(Arena.GetPlayerTeam(this, player.getName()).toLowerCase()))
                                            if (Arena.GetArenaTeamSize(this, arena, team) < maxteam) {
                                                Arena.ChooseTeam(this, player, team);
                                                misc.SendMessage(player, "You have choosen " + ChatColor.GOLD + team + ChatColor.RED + " Team");
                                            }
                                            else
                                                misc.SendMessage(player, "Team " + ChatColor.GOLD + team + ChatColor.RED + " is full");
                                        else
                                            misc.SendMessage(player, "You are already on " + ChatColor.GOLD + team + ChatColor.RED + " Team");
                                    }
                                    else
                                        misc.SendMessage(player, "You are not in an arena");
                                else
                                    misc.SendMessage(player, "Team " + ChatColor.GOLD + team + ChatColor.RED + " dose not exist");
                            }
                            else
                                misc.SendMessage(player, "You must enter an team name");
                        else
                            misc.PermissionError(player);
                    else if (args[0].equalsIgnoreCase("Leave"))
                        if (player.hasPermission("bm." + args[0].toLowerCase())) {
                            // Leave ignores any second argument and uses the arena the player is
                            // currently in.
                            String Name = Arena.GetPlayerArena(this, player.getName());
                            if (Name != null) {
                                // The last argument to LeaveArena is false only while the arena is
                                // Starting, and true in every other state.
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
                    else if (args[0].equalsIgnoreCase("Create"))
                        if (player.hasPermission("bm." + args[0].toLowerCase()))
                            if (args.length >= 2) {
                                // Create refuses an existing name; the new arena's Status and
                                // ArenaProt entries are not set in this branch.
                                String Name = args[1].toUpperCase();
                                if (!Arena.ArenaExist(this, Name)) {
                                    Arena.CreateArena(this, Name, player);
                                    misc.SendMessage(player, "Arena " + ChatColor.GOLD + Name + ChatColor.RED + " has ben " + ChatColor.GOLD + "created");
                                }
                                else
                                    misc.SendMessage(player, "Arena " + ChatColor.GOLD + Name + ChatColor.RED + " already exist");
                            }
                            else
                                misc.SendMessage(player, "You must enter an arena name");
                        else
                            misc.PermissionError(player);
                    else if (args[0].equalsIgnoreCase("Delete"))
                        if (player.hasPermission("bm." + args[0].toLowerCase()))
                            if (args.length >= 2) {
                                String Name = args[1].toUpperCase();
                                if (Arena.ArenaExist(this, Name)) {
                                    // Delete only checks existence and does not look at the
                                    // arena's status first.
                                    Arena.DeleteArena(this, Name);
                                    misc.SendMessage(player, "Arena " + ChatColor.GOLD + Name + ChatColor.RED + " has ben " + ChatColor.GOLD + "deleted");
                                }
                                else
                                    misc.SendMessage(player, "Arena " + ChatColor.GOLD + Name + ChatColor.RED + " dose not exist");
                            }
                            else
                                misc.SendMessage(player, "You must enter an arena name");
                        else
                            misc.PermissionError(player);
                    else if (args[0].equalsIgnoreCase("Arenas"))
                        if (player.hasPermission("bm." + args[0].toLowerCase())) {
                            // Prints the raw config keys through Set.toString, for example
                            // "[ARENA1, ARENA2]", in the case they are stored, without
                            // upper-casing.
                            Set<String> arenas = this.getConfig().getConfigurationSection("Arenas").getKeys(false);
                            if (!arenas.isEmpty())
                                misc.SendMessage(player, arenas.toString());
                            else
                                misc.SendMessage(player, "Thair are no arenas");
                        }
                        else
                            misc.PermissionError(player);
                    else if (args[0].equalsIgnoreCase("toggle"))
                        if (player.hasPermission("bm." + args[0].toLowerCase()))
                            if (args.length >= 2) {
                                // Toggle flips the enabled flag: a disabled arena becomes enabled,
                                // and an enabled one becomes disabled.
                                String Name = args[1].toUpperCase();
                                if (Arena.ArenaExist(this, Name))
                                    if (!Arena.IsEnabled(this, Name)) {
                                        Arena.EnableArena(this, Name, true);
                                        misc.SendMessage(player, "Arena " + ChatColor.GOLD + Name + ChatColor.RED + " Has ben " + ChatColor.GOLD + "enabled");
                                    }
                                    else {
                                        Arena.EnableArena(this, Name, false);
                                        misc.SendMessage(player, "Arena " + ChatColor.GOLD + Name + ChatColor.RED + " Has ben " + ChatColor.GOLD + "disabled");
                                    }
                                else
                                    misc.SendMessage(player, "Arena " + ChatColor.GOLD + Name + ChatColor.RED + " dose not exist");
                            }
                            else
                                misc.SendMessage(player, "You must enter an arena name");
                        else
                            misc.PermissionError(player);
                    else if (args[0].equalsIgnoreCase("setworld"))
                        if (player.hasPermission("bm." + args[0].toLowerCase()))
                            if (args.length >= 2) {
                                String Name = args[1].toUpperCase();
                                if (Arena.ArenaExist(this, Name)) {
                                    // The world is taken from where the player stands, not from an
                                    // argument, so the command must be run inside the intended
                                    // world.
                                    String worldname = player.getWorld().getName();
                                    Arena.SetArenaWorld(this, Name, worldname);
                                    misc.SendMessage(player, "Arena " + ChatColor.GOLD + Name + ChatColor.RED + " world has ben set to " + ChatColor.GOLD
                                            + worldname);
                                }
                                else
                                    misc.SendMessage(player, "Arena " + ChatColor.GOLD + Name + ChatColor.RED + " dose not exist");
                            }
                            else
                                misc.SendMessage(player, "You must enter an arena name");
                        else
                            misc.PermissionError(player);
                    else if (args[0].equalsIgnoreCase("setlobby"))
                        if (player.hasPermission("bm." + args[0].toLowerCase()))
                            if (args.length >= 2) {
                                String Name = args[1].toUpperCase();
                                if (Arena.ArenaExist(this, Name)) {
                                    // Stores the player's own location, including facing
                                    // direction, rather than a targeted block.
                                    Arena.SetArenaLoc(this, Name, "lobbySpawn", player.getLocation());
                                    misc.SendMessage(player, "Arena " + ChatColor.GOLD + Name + ChatColor.RED + " Lobby Spawn has ben set");
                                }
                                else
                                    misc.SendMessage(player, "Arena " + ChatColor.GOLD + Name + ChatColor.RED + " dose not exist");
                            }
                            else
                                misc.SendMessage(player, "You must enter an arena name");
                        else
                            misc.PermissionError(player);
                    else if (args[0].equalsIgnoreCase("setp1"))
                        if (player.hasPermission("bm." + args[0].toLowerCase()))
                            if (args.length >= 2) {
                                String Name = args[1].toUpperCase();
                                if (Arena.ArenaExist(this, Name)) {
                                    // getTargetBlock with a null set treats only air as
                                    // see-through and looks at most 5 blocks, returning air when
                                    // nothing solid is in range, hence the AIR check.
                                    Block block = player.getTargetBlock(null, 5);
                                    if (block.getType() != Material.AIR) {
                                        Arena.SetArenaLoc(this, Name, "p1", block.getLocation());
                                        misc.SendMessage(player, "Arena " + ChatColor.GOLD + Name + ChatColor.RED + " P1 has ben set");
                                        // Bounds are rebuilt only when p2 is also set, meaning it
                                        // differs from the origin in the arena's world; setting p1
                                        // alone just stores the corner.
                                        if (!Arena.GetArenaLocation(this, Name, "p2").equals(new Location(Arena.GetArenaWorld(this, Name), 0, 0, 0))) {
                                            Arena.UpdateArenaBounds(this, Name);
                                            misc.SendMessage(player, "Arena protection has ben added");
                                        }
                                    }
                                    else
                                        misc.SendMessage(player, "You are not looking at a block or it is out of range(5)");
                                }
                                else
                                    misc.SendMessage(player, "Arena " + ChatColor.GOLD + Name + ChatColor.RED + " dose not exist");
                            }
                            else
                                misc.SendMessage(player, "You must enter an arena name");
                        else
                            misc.PermissionError(player);
                    else if (args[0].equalsIgnoreCase("setp2"))
                        if (player.hasPermission("bm." + args[0].toLowerCase()))
                            if (args.length >= 2) {
                                String Name = args[1].toUpperCase();
                                if (Arena.ArenaExist(this, Name)) {
                                    Block block = player.getTargetBlock(null, 5);
                                    if (block.getType() != Material.AIR) {
                                        Arena.SetArenaLoc(this, Name, "p2", block.getLocation());
                                        misc.SendMessage(player, "Arena " + ChatColor.GOLD + Name + ChatColor.RED + " P2 has ben set");
                                        // Same rule as for p1: protection is rebuilt only once p1
                                        // is also away from the origin.
                                        if (!Arena.GetArenaLocation(this, Name, "p1").equals(new Location(Arena.GetArenaWorld(this, Name), 0, 0, 0))) {
                                            Arena.UpdateArenaBounds(this, Name);
                                            misc.SendMessage(player, "Arena protection has ben updated");
                                        }
                                    }
                                    else
                                        misc.SendMessage(player, "You are not looking at a block or it is out of range(5)");
                                }
                                else
                                    misc.SendMessage(player, "Arena " + ChatColor.GOLD + Name + ChatColor.RED + " dose not exist");
                            }
                            else
                                misc.SendMessage(player, "You must enter an arena name");
                        else
                            misc.PermissionError(player);
                    else if (args[0].equalsIgnoreCase("setspawn"))
                        if (player.hasPermission("bm." + args[0].toLowerCase()))
                            if (args.length >= 2) {
                                String Name = args[1].toUpperCase();
                                if (Arena.ArenaExist(this, Name)) {
                                    // The targeted block must be wool, and its data value picks
                                    // the team: 14 sets the red spawn, 13 green, 4 yellow and 11
                                    // blue; any other wool is rejected.
                                    Block block = player.getTargetBlock(null, 5);
                                    if (block.getType() != Material.AIR)
                                        if (block.getType() == Material.WOOL)
                                            if (block.getData() == 14) {
                                                Arena.SetArenaLoc(this, Name, "redSpawn", block.getLocation());
                                                misc.SendMessage(player, "Arena " + ChatColor.GOLD + Name + "'s" + ChatColor.DARK_RED + " Red" + ChatColor.RED
                                                        + " Spawn has ben set");
                                            }
                                            else if (block.getData() == 13) {
                                                Arena.SetArenaLoc(this, Name, "greenSpawn", block.getLocation());
                                                misc.SendMessage(player, "Arena " + ChatColor.GOLD + Name + "'s" + ChatColor.GREEN + " Green" + ChatColor.RED
                                                        + " Spawn has ben set");
                                            }
                                            else if (block.getData() == 4) {
                                                Arena.SetArenaLoc(this, Name, "yellowSpawn", block.getLocation());
                                                misc.SendMessage(player, "Arena " + ChatColor.GOLD + Name + "'s" + ChatColor.YELLOW + " Yellow" + ChatColor.RED
                                                        + " Spawn has ben set");
                                            }
                                            else if (block.getData() == 11) {
                                                Arena.SetArenaLoc(this, Name, "blueSpawn", block.getLocation());
                                                misc.SendMessage(player, "Arena " + ChatColor.GOLD + Name + "'s" + ChatColor.BLUE + " Blue" + ChatColor.RED
                                                        + " Spawn has ben set");
                                            }
                                            else
                                                misc.SendMessage(player, "That is not a valid wool color");
                                        else
                                            misc.SendMessage(player, "That is not a " + ChatColor.GOLD + "WOOL" + ChatColor.RED + " block");
                                    else
                                        misc.SendMessage(player, "You are not looking at a block or it is out of range(5)");

                                }
                                else
                                    misc.SendMessage(player, "Arena " + ChatColor.GOLD + Name + ChatColor.RED + " dose not exist");
                            }
                            else
                                misc.SendMessage(player, "You must enter an arena name");
                        else
                            misc.PermissionError(player);
                    else {
                        // Only this unknown-subcommand branch returns false inside the argument
                        // block; every other branch, including permission failures and bad
                        // arguments, reaches the return true below.
                        misc.SendMessage(player, "That is not a command");
                        return false;
                    }
                    return true;
                }
                else {
                    // Sent when the command has no arguments; afterwards control falls through to
                    // the final return false.
                    misc.SendMessage(player, "--------------------BeastMode--------------------");
                    misc.SendMessage(player, "/bm create <Arena> :" + ChatColor.GOLD + " Used to create a <Arena>");
                    misc.SendMessage(player, "/bm delete <Arena> :" + ChatColor.GOLD + " Used to delete a <Arena>");
                    misc.SendMessage(player, "/bm setp1 <Arena> :" + ChatColor.GOLD + " Used to set the <Arena> bounds");
                    misc.SendMessage(player, "/bm setp2 <Arena> :" + ChatColor.GOLD + " Used to set the <Arena> bounds");
                    misc.SendMessage(player, "/bm setspawn <Arena> :" + ChatColor.GOLD + " Used to set team spawns");
                    misc.SendMessage(player, "/bm setlobby <Arena> :" + ChatColor.GOLD + " Used to set lobby spawn");
                    misc.SendMessage(player, "/bm setspawn <Arena> :" + ChatColor.GOLD + " Used to set team spawns");
                    misc.SendMessage(player, "/bm setworld <Arena> :" + ChatColor.GOLD + " Used to set <Arena> world");
                    misc.SendMessage(player, "/bm status <Arena> :" + ChatColor.GOLD + " Used to see <Arena> status");
                    misc.SendMessage(player, "/bm winitems :" + ChatColor.GOLD + " Used to set the win items");
                    misc.SendMessage(player, "/bm startitems :" + ChatColor.GOLD + " Used to set the start items");
                    misc.SendMessage(player, "/bm shop :" + ChatColor.GOLD + " Used to configure shop items");
                    misc.SendMessage(player, "/bm regen <Arena> :" + ChatColor.GOLD + " Used to regenerate <Arena>");
                    misc.SendMessage(player, "/bm toggle <Arena> :" + ChatColor.GOLD + " Used to enable and disable <Arena>");
                    misc.SendMessage(player, "/bm join <Arena> :" + ChatColor.GOLD + " Used to join <Arena>");
                    misc.SendMessage(player, "/bm leave <Arena> :" + ChatColor.GOLD + " Used to leave <Arena>");
                    misc.SendMessage(player, "/bm arenas :" + ChatColor.GOLD + " Used to see all arenas");
                    misc.SendMessage(player, "/bm choose <Team> :" + ChatColor.GOLD + " Used to choose your Team");
                    misc.SendMessage(player, "/bm shop :" + ChatColor.GOLD + " Used to open shop menu");
                    misc.SendMessage(player, "/bm players <Arena> :" + ChatColor.GOLD + " Used to see all players in <Arena>");
                }
            }
        }
        else
            sender.sendMessage("Only players can use BeastMode commands");
        // Reached after the help listing, for any label other than the two accepted ones, and for
        // non-player senders.
        return false;
    }
}
