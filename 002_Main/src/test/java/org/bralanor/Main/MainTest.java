/*
 * Runs this Main's commands, events and timers on a fresh StandIn server for each test, then
 * checks chat lines, blocks, inventories, scoreboard teams, and the plugin's maps and config. A
 * logging handler registered once for the whole class collects every SEVERE record. stop() shuts
 * the server down after each test and fails the test if any record was logged, so an exception
 * thrown inside the plugin fails a test even when the scripted output looked right. Most tests
 * build AR with arena() and then call play() to put A on red and B on blue and run the countdown
 * out.
 */
package org.bralanor.Main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.logging.Handler;
import java.util.logging.Level;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.block.Chest;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.scoreboard.Scoreboard;
import org.bukkit.standin.StandIn;
import org.junit.After;
import org.junit.Test;

/** Part 002's jobs, run through its Main as the stand-in loads it. */
public class MainTest {
    /** Arena AR in cube -3 63 -3 .. 3 66 3 with a chest, its four spawn wools, lobby at the spawn point; red and blue only. */
    private static final String[] SETUP = {"join A op", "join B op", "A /bm create ar",
        "set 3 63 3 STONE", "set -3 66 -3 STONE", "set -1 63 1 CHEST", "set 2 64 0 WOOL 14", "set -2 64 0 WOOL 11",
        "set 0 64 2 WOOL 13", "set 0 64 -2 WOOL 4", "A look 3 63 3", "A /bm setp1 AR", "A look -3 66 -3", "A /bm setp2 AR",
        "A look 2 64 0", "A /bm setspawn AR", "A look -2 64 0", "A /bm setspawn AR", "A look 0 64 2", "A /bm setspawn AR",
        "A look 0 64 -2", "A /bm setspawn AR", "A /bm setlobby AR", "A /bm toggleteam AR green", "A /bm toggleteam AR yellow"};

    /** What the server logged as SEVERE: an exception thrown by a handler or a command. */
    private static final List<String> SEVERE = new ArrayList<String>();

    static {
        // The handler is attached once in a static block, so it serves every test; it keeps only
        // SEVERE records, as message and throwable text, and its flush and close do nothing.
        Logger.getLogger("Minecraft").addHandler(new Handler() {
            public void publish(LogRecord r) {
                if (r.getLevel() == Level.SEVERE) {
                    SEVERE.add(r.getMessage() + ": " + r.getThrown());
                }
            }

            public void flush() { }
            public void close() { }
        });
    }

    private StandIn si;

    @After
    public void stop() {
        si.stop();
        // The list is copied and cleared before the assertion, so a failing test does not leave
        // its records for the next test.
        String severe = SEVERE.toString();
        SEVERE.clear();
        assertEquals("[]", severe);
    }

    /**
     * Starts a new server and runs SETUP, leaving A and B online as ops and AR ready with only red
     * and blue enabled.
     */
    private void arena() {
        si = StandIn.start(Main.class);
        si.run(SETUP);
    }

    /** A on red, B on blue, and the 40 s countdown run out (800 ticks always cover it). */
    private void play() {
        // Choosing the second team is what starts the countdown, so the joins and choices have to
        // come before the ticks.
        si.run("A /bm join AR", "A /bm choose red", "B /bm join AR", "B /bm choose blue", "tick 800");
    }

    private Main main() {
        return (Main) si.plugin();
    }

    private World world() {
        return si.server().getWorld("world");
    }

    private static void has(String out, String... parts) {
        for (String p : parts) {
            assertTrue("no \"" + p + "\" in:\n" + out, out.contains(p));
        }
    }

    private static void hasNot(String out, String... parts) {
        for (String p : parts) {
            assertFalse("\"" + p + "\" in:\n" + out, out.contains(p));
        }
    }

    @Test
    public void enableMakesTeamsAndLoadsProtectionAndDisableEndsArenas() {
        arena();
        // Enable creates the scoreboard teams, each with its colour as prefix; the lobby team uses
        // gold.
        Scoreboard sb = main().beastmode;
        String[] teams = {"red", "blue", "yellow", "green", "lobby"};
        ChatColor[] colours = {ChatColor.RED, ChatColor.BLUE, ChatColor.YELLOW, ChatColor.GREEN, ChatColor.GOLD};
        for (int i = 0; i < teams.length; i++) {
            assertEquals(teams[i], colours[i].toString(), sb.getTeam(teams[i]).getPrefix());
        }
        si.restart();
        // After the restart C, who is not an op, is refused at the corner stone, so the protected
        // cube is loaded from config on enable.
        has(si.out("join A op", "join B op", "join C", "C break 3 63 3"), "[C] [BM]: You cant break STONE in arena AR.");
        // A's position before joining is what disable later hands back, which the X of 1.0
        // confirms.
        si.run("A tp 1 64 1");
        play();
        si.run("A break -2 64 0");
        assertEquals(Material.AIR, world().getBlockAt(-2, 64, 0).getType());
        // Stopping the server disables the plugin, which ends AR: blue's broken wool is back, A is
        // returned to 1 64 1 and PATData is empty.
        si.stop();
        assertEquals(Material.WOOL, world().getBlockAt(-2, 64, 0).getType());
        assertEquals(1.0, si.player("A").getLocation().getX(), 0);
        assertTrue(main().PATData.isEmpty());
    }

    @Test
    public void bmAloneHelpPagesAndRefusals() {
        si = StandIn.start(Main.class);
        String o = si.out("join A op", "join C", "A /bm", "A /bm help 0", "A /bm help 2", "A /bm help 3", "A /bm help 9",
            "A /bm help x", "A /bm help", "A /bm foo", "C /bm create X", "perm C bm.status", "C /bm status X", "console /bm");
        // Together the lines cover each help and refusal reply; C gets past the permission check
        // with bm.status, so its status reply is only that X does not exist.
        has(o, "[A] [BM]: Do /bm help <page> For help :).", "/bm create <Arena>: Used to create a <Arena>.",
            "/bm setworld <Arena>: Used to set <Arena> world.", "/bm join <Arena>: Used to join <Arena>.",
            "/bm delbreakable <Arena>: Remove breakable blocks.", "[A] [BM]: That is not a number.",
            "[A] [BM]: You must enter the page number.", "[A] [BM]: That is not a command.",
            "[C] [BM]: You don't have permission to do that.", "[C] [BM]: Arena X dose not exist.",
            "[console] Only players can use BeastMode commands");
    }

    @Test
    public void setupCommandsAndTheirErrors() {
        si = StandIn.start(Main.class);
        // create ar followed by create AR gives already exists, so arena names match without
        // regard to case.
        has(si.out("join A op", "A /bm arenas", "A /bm create ar", "A /bm create AR", "A /bm arenas", "A /bm status ar",
            "A /bm join AR"), "Thair are no arenas.", "Arena AR has ben created.", "Arena AR already exist.", "[A] [BM]: [AR].",
            "Arena AR is Waiting.", "Arena AR is not properly set up.");
        // The first server is stopped so that arena() can start a fresh one with the full SETUP.
        si.stop();
        arena();
        // Looking at air, at stone and at orange wool (data 1) gives the three look errors. B's
        // join is then refused twice: once with blue off, leaving red alone, and once with red's
        // spawn recoloured to blue data 11. With red's wool set back to 14, the join works.
        String o = si.out("A look 9 64 9", "A /bm setp1 AR", "A look 3 63 3", "A /bm setspawn AR", "set 1 64 1 WOOL 1",
            "A look 1 64 1", "A /bm setspawn AR", "A /bm setworld AR", "A /bm toggleteam AR", "A /bm toggleteam AR pink",
            "A /bm toggleteam AR blue", "B /bm join AR", "A /bm toggleteam AR blue", "set 2 64 0 WOOL 11", "B /bm join AR",
            "set 2 64 0 WOOL 14", "B /bm join AR");
        has(o, "You are not looking at a block or it is out of range(5).", "That is not a WOOL block.",
            "That is not a valid wool color.", "Arena AR world has ben set to world.", "You must enter an team name.",
            "Team pink dose not exist.", "blue Team has been disabled in Arena AR.", "[B] [BM]: Arena AR is not properly set up.",
            "blue Team has been enabled in Arena AR.", "[B] [BM]: You have joined Arena AR.");
        assertEquals(o, 2, o.split("\\[B\\] \\[BM\\]: Arena AR is not properly set up").length - 1);
        // Positions are stored as whole block coordinates joined by #, and the lobby is where A
        // stood, the spawn point 0 64 0.
        assertEquals("2#64#0", main().getConfig().getString("Arenas.AR.redSpawn"));
        assertEquals("3#63#3", main().getConfig().getString("Arenas.AR.p1"));
        assertEquals("0#64#0", main().getConfig().getString("Arenas.AR.lobbySpawn"));
    }

    @Test
    public void toggleEndsTheArenaAndDeleteDropsEveryEntry() {
        arena();
        // Disabling AR with B inside on blue cancels the arena for B and leaves no PATData entry
        // behind.
        String o = si.out("B /bm join AR", "B /bm choose blue", "A /bm toggle AR", "B /bm join AR", "A /bm toggle AR");
        has(o, "[B] [BM]: Arena AR Has ben canceled.", "[A] [BM]: Arena AR Has been disabled.",
            "[B] [BM]: Arena AR is not enabled.", "[A] [BM]: Arena AR Has been enabled.");
        assertTrue(main().PATData.isEmpty());
        // The spawners and the running countdown give AR an entry in each map checked after the
        // delete, which C, outside AR, performs.
        si.run("join C op", "A give DIAMOND 1", "A hold 0", "A /bm setspawner AR m 5", "A /bm setitemspawn AR i 5",
            "A /bm join AR", "A /bm choose red", "B /bm join AR", "B /bm choose blue");
        assertTrue(main().ArenaTimers.containsKey("AR"));
        si.run("C /bm delete AR");
        // Delete removes AR's config section and AR's key from every one of these maps, the
        // countdown timer included.
        assertFalse(main().getConfig().contains("Arenas.AR"));
        Map<?, ?>[] maps = {main().start, main().win, main().shop, main().ArenaProt, main().Status, main().MoneySpawners,
            main().ItemSpawners, main().ArenaTimers};
        for (Map<?, ?> m : maps) {
            assertFalse(m.containsKey("AR"));
        }
        has(si.out("C /bm status AR", "C /bm arenas"), "Arena AR dose not exist.", "Thair are no arenas.");
    }

    @Test
    public void spawnersDropWhileInProgressAndSurviveRestart() {
        arena();
        // Each bad form of the spawner commands gets its own reply: no name, no timer, a timer
        // that is not a number, no item in hand, an unknown spawner and no name to delete.
        has(si.out("A /bm setspawner AR", "A /bm setspawner AR m1", "A /bm setspawner AR m1 x", "A /bm setitemspawn AR d1 2",
            "A /bm delspawner AR nope", "A /bm delitemspawn AR"), "You must enter a name for the Spawner.",
            "You must enter a Timer for the Spawner.", "You must enter a number.", "You must be holding a Item.",
            "That is not a spawner.", "You must enter the name of the Spawner.");
        // m2 is deleted as M2, so spawner names match without regard to case; d2 is deleted too,
        // leaving m1 and d1 at 2 s each.
        si.run("A /bm setspawner AR m1 2", "A /bm setspawner AR m2 1", "A /bm delspawner AR M2", "A give DIAMOND 1", "A hold 0",
            "A /bm setitemspawn AR d1 2", "A /bm setitemspawn AR d2 1", "A /bm delitemspawn AR d2", "tick 100");
        // 100 ticks pass with AR only waiting and nothing drops, because the spawners run only
        // while the arena is in progress.
        assertEquals("[show] no drops", si.out("show drops"));
        // After the restart the spawners are loaded back from config.
        si.restart().run("join A op", "join B op");
        play();
        si.run("tick 20");
        assertEquals("[show] no drops", si.out("show drops"));
        // 20 ticks into the game is 1 s, short of the 2 s timers; by 40 ticks m1 and d1 have each
        // dropped once, giving two drop lines, money and a diamond.
        si.run("tick 20");
        String drops = si.out("show drops");
        assertEquals(drops, 2, drops.split("\n").length);
        has(drops, "GOLD_NUGGET x1 \"Money\"", "DIAMOND x1");
    }

    @Test
    public void joinChooseAndTheCountdownOnServerTicks() {
        arena();
        Player a = si.player("A");
        Scoreboard sb = main().beastmode;
        has(si.out("A /bm join AR"), "[A] [BM]: You have joined Arena AR.");
        // Joining puts A on the scoreboard's lobby team and gives A the plugin's scoreboard.
        assertTrue(sb.getTeam("lobby").hasPlayer(a));
        assertTrue(a.getScoreboard() == sb);
        // B, not yet joined, is refused; A's choose replies then cover no team, an unknown team,
        // disabled green, a valid pick and a repeat.
        String o = si.out("B /bm choose red", "A /bm choose", "A /bm choose purple", "A /bm choose green", "A /bm choose red", "A /bm choose red");
        has(o, "[B] [BM]: You are not in an arena.", "[A] [BM]: You must enter an team name.", "Team purple dose not exist.", "You can not use green Team in this arena.",
            "You have choosen red Team.", "You are already on red Team.");
        // Choosing a team moves A from lobby to red on the scoreboard.
        assertTrue(sb.getTeam("red").hasPlayer(a));
        assertFalse(sb.getTeam("lobby").hasPlayer(a));
        has(si.out("B /bm join AR", "B /bm choose blue"), "[A] [BM]: AR will start in 40 seconds.");
        si.run("B /bm leave");
        // The cancel is broadcast while the ticks run after B's leave, not in reply to the leave
        // itself.
        has(si.out("tick 800"), "[broadcast] [BM]: Arena AR Was canceled, Some players left the arena.");
        o = si.out("B /bm join AR", "B /bm choose blue", "tick 800");
        // Exactly ten per-second messages reach A, counting down from 10 to 1 before the start
        // broadcast.
        assertEquals(o, 10, o.split("\\[A\\] \\[BM\\]: Arena will start in").length - 1);
        has(o, "Arena will start in 10 seconds.", "Arena will start in 1 seconds.", "[broadcast] [BM]: AR is now in progress.");
        has(si.out("join C op", "C /bm join AR"), "[C] [BM]: Arena AR is in progress.");
        has(si.out("show A"), "A at world 2.5 65 0.5");
    }

    @Test
    public void theBalanceCheckComparesOnlyEnabledTeams() {
        arena();
        si.run("join C op", "join D op", "join E op", "join F op");
        for (String p : new String[] {"A", "B", "C", "D", "E", "F"}) {
            // A, C and E go to red and B, D and F go to blue, as the ACE check decides.
            si.run(p + " /bm join AR", p + " /bm choose " + ("ACE".contains(p) ? "red" : "blue"));
        }
        // Three against three with green and yellow off: the disabled teams' 0 is no imbalance.
        has(si.out("tick 800"), "[broadcast] [BM]: AR is now in progress.");
    }

    @Test
    public void randomizePlayersLeaveWinAndRegen() {
        arena();
        // A's own player time is checked against this 6000 after the game.
        world().setTime(6000);
        si.run("A /bm winitems AR", "A put 0 IRON_SWORD 1", "A close", "A /bm join AR", "B /bm join AR");
        // Randomize takes the waiting players in join order, A to red and B to blue.
        has(si.out("A /bm randomize AR"), "[A] [BM]: You have been assigned to the red Team.",
            "[B] [BM]: You have been assigned to the blue Team.");
        has(si.out("A /bm players AR"), "[A] Red [A]", "[A] Blue [B].");
        si.run("tick 800");
        // B leaving the running game leaves red alone, so red wins.
        has(si.out("B /bm leave"), "[B] [BM]: You have left Arena AR.",
            "[broadcast] [BM]: Arena AR is now open and red team has won BeastMode.");
        // A is sent to the lobby at the block's centre, 0.5 64 0.5, carrying the win items.
        has(si.out("show A"), "A at world 0.5 64 0.5", "inventory: 0 IRON_SWORD x1");
        assertEquals(6000, si.player("A").getPlayerTime());
        Inventory chest = ((Chest) world().getBlockAt(-1, 63, 1).getState()).getInventory();
        // Diamonds put in the chest after setup are gone after regen, so regen resets container
        // contents as well as blocks; firstEmpty returning 0 means slot 0 is empty.
        chest.addItem(new ItemStack(Material.DIAMOND, 4));
        has(si.out("set 3 63 3 AIR", "A /bm regen AR"), "Arena AR has been Restored.");
        assertEquals(Material.STONE, world().getBlockAt(3, 63, 3).getType());
        assertEquals(0, chest.firstEmpty());
    }

    @Test
    public void shopInventoriesSaveReloadSignBuyAndPrices() {
        arena();
        // The four clicks on the diamond set its price lore, and each close saves that inventory.
        String o = si.out("A /bm shop AR", "A put 0 DIAMOND 1", "A click 0 right", "A click 0 shift-right", "A click 0 right",
            "A click 0 shift-left", "show A", "A close", "A /bm startitems AR", "A put 0 BREAD 2", "A close",
            "A /bm winitems AR", "A put 0 IRON_SWORD 1", "A close");
        has(o, "open inventory: 0 DIAMOND x1 lore[5]", "Shop items have been saved.", "Start items have been saved.",
            "Win items have been saved.");
        si.restart().run("join A op", "join B op");
        // After the restart the win inventory is read back from storage with the sword in slot 0.
        assertEquals(Material.IRON_SWORD, main().win.get("AR").getItem(0).getType());
        // A sign naming no existing arena is refused; the one naming ar is created and its lines
        // turned to upper case.
        has(si.out("A sign 1 64 -1 [bmshop]|nope", "A sign 1 64 -1 [bmshop]|ar", "show 1 64 -1"),
            "You must enter the Arena Name on line 2.", "You created a BeastMode Shop.", "sign [BMSHOP]|AR||");
        // A money spawner firing every 1 s supplies the Money nuggets the buys use.
        si.run("A /bm setspawner AR m 1");
        play();
        si.run("tick 100", "A give GOLD_NUGGET 9", "A rightclick 1 64 -1");
        // A's 9 plain gold nuggets are not money, so the diamond cannot be bought until the Money
        // nuggets are picked up.
        has(si.out("A click 0"), "You can't afford that item.");
        si.run("A pickup", "A click 0", "A close");
        o = si.out("show A");
        // A keeps the start bread and the 9 plain nuggets and gains the diamond, and every Money
        // nugget went on the price.
        has(o, "0 BREAD x2", "DIAMOND x1 lore[5]", "GOLD_NUGGET x9");
        hasNot(o, "Money");
        // With no room for the diamond, the money stays with the buyer.
        si.run("tick 100", "B pickup", "B give DIRT 2176", "B rightclick 1 64 -1", "B click 0");
        o = si.out("show B");
        // Bread fills slot 0, the 5 Money nuggets slot 1, and 2176 dirt (34 stacks of 64) fills
        // slots 2 to 35, so no slot is free for the diamond.
        has(o, "1 GOLD_NUGGET x5 \"Money\", 2 DIRT x64", "35 DIRT x64\n");
    }

    @Test
    public void arenaChatStaysInTheArenaWithTeamLabels() {
        arena();
        si.run("join C", "A /bm join AR", "A /bm choose red", "B /bm join AR");
        String o = si.out("A chat hi", "B chat ho", "C chat yo");
        // Arena chat reaches only arena players and carries a team label: A, on red, shows as
        // [Red], and B, still choosing, as [Lobby]. C's chat outside the arena keeps the normal
        // format and reaches neither of them.
        has(o, "[A] [Red]A: hi", "[B] [Red]A: hi", "[A] [Lobby]B: ho", "[C] <C> yo");
        hasNot(o, "[C] [Red]", "[C] [Lobby]", "[A] <C>", "[B] <C>");
    }

    @Test
    public void damageBetweenPlayersAndRiddenChickens() {
        arena();
        si.run("join C", "join D", "A /bm join AR", "A /bm choose red", "C /bm join AR", "C /bm choose red", "B /bm join AR",
            "A damage 5");
        // Damage before the game does not lower A's health.
        assertEquals(20.0, si.player("A").getHealth(), 0);
        // After the start, C (A's teammate) and D (outside the arena) hit A, then A hits the
        // chicken B rides, and then B.
        si.run("B /bm choose blue", "tick 800", "chicken k1 on B", "C hit A 4", "D hit A 4", "A hit k1 2", "A hit B 4");
        // Only A's hit on B, who is on the other team, lands: A keeps 20, the chicken keeps its 4
        // and B falls from 20 to 16.
        assertEquals(20.0, si.player("A").getHealth(), 0);
        assertEquals(4.0, si.server().getChicken("k1").getHealth(), 0);
        assertEquals(16.0, si.player("B").getHealth(), 0);
    }

    @Test
    public void spawnWoolIsCarriedAndGoesBackWhenDroppedOrItsChestBreaks() {
        arena();
        // The chest is made breakable so that it can be broken with the carried wool inside during
        // the game.
        si.run("A look -1 63 1", "A /bm addbreakable AR");
        play();
        has(si.out("A break -2 64 0"), "[B] [bm] A Has broken blue team's spawn block in Arena AR");
        assertEquals(Material.AIR, world().getBlockAt(-2, 64, 0).getType());
        // Breaking blue's spawn gives A an item of blue wool with data 11, named BlueSpawn.
        has(si.out("show A"), "inventory: 0 WOOL:11 x1 \"BlueSpawn\"");
        has(si.out("A drop 0"), "[B] [bm] A Has droped the blue Team's Spawn block");
        // Dropping that item puts the wool back at blue's spawn with data 11 and leaves nothing on
        // the ground.
        assertEquals(11, world().getBlockAt(-2, 64, 0).getData());
        assertEquals("[show] no drops", si.out("show drops"));
        si.run("A break -2 64 0");
        ItemStack wool = si.player("A").getInventory().getItem(0);
        si.player("A").getInventory().clear();
        ((Chest) world().getBlockAt(-1, 63, 1).getState()).getInventory().addItem(wool);
        // Breaking the chest that holds the carried item also puts blue's spawn back.
        has(si.out("A break -1 63 1"), "[B] [bm] A Has droped the blue Team's Spawn block");
        assertEquals(Material.WOOL, world().getBlockAt(-2, 64, 0).getType());
        // 2304 dirt is 36 stacks of 64 and fills every slot, so the spawn cannot be taken and the
        // wool stays.
        has(si.out("A give DIRT 2304", "A break -2 64 0"), "[A] [BM]: You dont have enough inventory space.");
        assertEquals(Material.WOOL, world().getBlockAt(-2, 64, 0).getType());
        // Plain red wool in a chest, or a spawn item in a chest outside every arena, puts nothing back.
        si.run("set -1 63 1 CHEST", "set 9 64 9 CHEST", "join C");
        ((Chest) world().getBlockAt(-1, 63, 1).getState()).getInventory().addItem(new ItemStack(Material.WOOL, 1, (short) 14));
        ((Chest) world().getBlockAt(9, 64, 9).getState()).getInventory().addItem(wool);
        // Neither break prints anything; C's chest at 9 64 9 lies outside AR and breaks normally.
        assertEquals("", si.out("A break -1 63 1", "C break 9 64 9"));
        assertEquals(Material.AIR, world().getBlockAt(9, 64, 9).getType());
    }

    @Test
    public void lethalHitRespawnsWhileTheSpawnWoolStandsElseSendsOut() {
        arena();
        si.run("A /bm startitems AR", "A put 0 BREAD 2", "A close");
        play();
        // Plain red wool is no spawn block: dropping it or dying with it puts nothing back.
        si.run("A give WOOL 1 14", "A drop 1", "A pickup", "A break -2 64 0");
        // A dies carrying blue's spawn item, so the lethal hit returns the wool to its place.
        has(si.out("A damage 25"), "Has droped the blue Team's Spawn block");
        assertEquals(Material.WOOL, world().getBlockAt(-2, 64, 0).getType());
        // A respawns at red's spawn with full health and only the start bread.
        has(si.out("show A"), "A at world 2.5 65 0.5, health 20", "inventory: 0 BREAD x2\n");
        // 5 Money nuggets appear among the drops after the lethal hit.
        has(si.out("show drops"), "GOLD_NUGGET x5 \"Money\"");
        // With red's spawn broken by B, A's next lethal hit puts A out and blue wins.
        has(si.out("B break 2 64 0", "A damage 25"), "[A] [BM]: You have died.",
            "[broadcast] [BM]: Arena AR is now open and blue team has won BeastMode.");
    }

    @Test
    public void listsCommandFilterTeleportGuardAndQuit() {
        arena();
        // Stone is made breakable, glass placeable and the chest breakable before A joins.
        si.run("set 1 63 1 STONE", "set 1 63 -1 DIRT", "set -1 64 -1 GLASS", "A look 1 63 1", "A /bm addbreakable AR",
            "A look -1 64 -1", "A /bm addplaceable AR", "A look -1 63 1", "A /bm addbreakable AR", "A /bm join AR");
        // Before the game A cannot place even a listed block, inside the cube or outside it, and
        // C, outside the arena, cannot place it in the cube.
        assertEquals("[A] [BM]: You cant place GLASS in arena AR.\n[A] [BM]: You cant place GLASS in arena AR.\n[C] [BM]: You cant place GLASS in arena AR.",
            si.out("A place 1 64 1 GLASS", "A place 9 64 9 GLASS", "join C", "C place 1 64 1 GLASS"));
        si.run("A /bm choose red", "B /bm join AR", "B /bm choose blue", "tick 800");
        // In the game dirt is on neither list, so both breaking and placing it are refused.
        has(si.out("A break 1 63 -1", "A place 2 65 2 DIRT"), "You cant break DIRT in arena AR.", "You cant place DIRT");
        // The listed stone breaks and the listed glass is placed; B breaks red's spawn so that A
        // can restore it.
        si.run("A break 1 63 1", "A place 1 64 1 GLASS", "B break 2 64 0");
        // Red wool can be placed on red's spawn even though wool is not on the placeable list.
        has(si.out("A place 2 64 0 WOOL 14"), "[B] [bm] A Has restored red team's spawn block in Arena AR");
        assertEquals(Material.AIR, world().getBlockAt(1, 63, 1).getType());
        assertEquals(Material.DIRT, world().getBlockAt(1, 63, -1).getType());
        assertEquals(Material.GLASS, world().getBlockAt(1, 64, 1).getType());
        assertEquals(Material.AIR, world().getBlockAt(2, 65, 2).getType());
        assertEquals(Material.WOOL, world().getBlockAt(2, 64, 0).getType());
        // /bm create and /help are refused inside the arena, /bm players and /bm still run, and
        // the teleport is blocked.
        String o = si.out("A /bm create X", "A /help", "A /bm players AR", "A /bm", "A tp 10 64 10");
        assertEquals(o, 2, o.split("You can't excecute that command in BeastMode Arena").length - 1);
        has(o, "Players:", "[A] [BM]: Do /bm help <page> For help :).");
        // A's X of 2.5 shows A is still at red's spawn after the blocked teleport.
        assertEquals(2.5, si.player("A").getLocation().getX(), 0);
        // B quitting mid-game leaves red alone, and the end of the game clears every PATData
        // entry.
        has(si.out("B quit"), "[broadcast] [BM]: Arena AR is now open and red team has won BeastMode.");
        assertTrue(main().PATData.isEmpty());
    }
}
