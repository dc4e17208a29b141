/*
 * Drives the plugin through scripted lines on a StandIn server, then checks what it prints, the
 * blocks and inventories it leaves, and its config and maps. Each test first calls server(), which
 * sets the shared field s and writes config.yml before a restart. arena() then has A build AR, and
 * game() adds B on red and C on blue, with green and yellow off, and waits for the start
 * broadcast. The base class stops the server after each test.
 */
package org.bralanor.Main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import java.util.List;

import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.junit.Test;

/** One test per job, each run through part 001's Main in the stand-in. */
public class JobsTest extends ArenaTest {

    /**
     * B joins AR holding 5 dirt. A restart then disables and enables the plugin, which has to end
     * the arena, give B's items back and reload AR's status and block rules from config.
     */
    @Test
    public void enableRebuildsEachArenaAndDisableEndsIt() throws Exception {
        server();
        s.run("join B op", "B give DIRT 5");
        arena("B");
        // The Player object is taken before the restart, so the later check reads the same B whose
        // arena ended on disable.
        Player b = s.player("B");
        s.restart();
        // Slot 0 holds the dirt again, so ending the arena on disable handed B's own items back.
        assertEquals(Material.DIRT, b.getInventory().getItem(0).getType());
        assertEquals(Misc.ArenaStatus.Waiting, main().Status.get("AR"));
        // All five sections are present for AR, although arena() filled only the start items.
        for (String part : new String[] {"place", "break", "win", "start", "shop"}) {
            assertTrue(part, main().getConfig().contains("Arenas.AR." + part));
        }
        // D is neither op nor in AR, yet breaking the corner stone is refused, so the protected
        // cube was loaded back from config on enable.
        assertEquals("[D] [BM]: You cant break STONE in arena AR.", s.out("join D", "D break 3 63 3"));
    }

    /**
     * Covers the help list and the ways a command is turned away: the /beastmode alias reaching
     * the same handler, an unknown subcommand, a player without op and the console.
     */
    @Test
    public void helpUnknownCommandPermissionAndConsole() throws Exception {
        server();
        List<String> help = s.run("A /bm");
        assertEquals(26, help.size());
        assertEquals("[A] [BM]: --------------------BeastMode--------------------.", help.get(0));
        assertEquals("[A] [BM]: That is not a command.", s.out("A /beastmode foo"));
        // D joins without op, so even a create for a new name is refused.
        assertEquals("[D] [BM]: You don't have permission to do that.", s.out("join D", "D /bm create x"));
        assertEquals("[console] Only players can use BeastMode commands", s.out("console /bm arenas"));
    }

    /**
     * Walks AR through its life: created but unset, fully set up, joined, disabled with a player
     * inside, enabled again and deleted.
     */
    @Test
    public void setupCommandsToggleAndDelete() throws Exception {
        server();
        assertEquals("[A] [BM]: Thair are no arenas.", s.out("A /bm arenas"));
        // Joining straight after create is refused, because no spawns, corners or lobby are set
        // yet.
        has(s.out("join B op", "A /bm create ar", "B /bm join ar"), "Arena AR has ben created.", "[B] [BM]: Arena AR is not properly set up.");
        // arena() runs create again, so its first reply is that AR already exists; the lowercase
        // name ar is stored and reported as AR.
        has(arena(), "AR already exist.", "AR world has ben set to world.", "AR Lobby Spawn has ben set.", "AR P1 has been set.",
                "AR P2 has been set.", "Red Spawn has ben set.", "Blue Spawn has", "Green Spawn has", "Yellow Spawn has");
        assertEquals("[A] [BM]: [AR].\n[A] [BM]: Arena AR is Waiting.", s.out("A /bm arenas", "A /bm status ar"));
        assertEquals("[B] [BM]: You have joined Arena AR.", s.out("B /bm join ar"));
        // Disabling AR while B waits in it cancels the arena for B and tells A, and afterwards B
        // no longer counts as in the arena.
        has(s.out("A /bm toggle ar"), "[B] [BM]: Arena AR Has ben canceled.", "[A] [BM]: Arena AR Has ben disabled.");
        assertFalse(Arena.IsInArena(main(), "B"));
        assertEquals("[B] [BM]: Arena AR is not enabled.", s.out("B /bm join ar"));
        assertEquals("[A] [BM]: Arena AR Has ben enabled.", s.out("A /bm toggle ar"));
        // After delete the name no longer resolves, so the join gets the does-not-exist reply.
        assertEquals("[A] [BM]: Arena AR has ben deleted.\n[B] [BM]: Arena AR dose not exist.", s.out("A /bm delete ar", "B /bm join ar"));
    }

    /**
     * Shows that a disabled team drops out of the setup check, the choose command and the player
     * list.
     */
    @Test
    public void toggleTeamLeavesTheTeamOutOfSetupPlayersChooseAndBalance() throws Exception {
        server();
        arena();
        // Green's spawn block becomes white wool (data 0), so while green is still enabled AR
        // fails the setup check and B cannot join.
        s.run("set 0 64 2 WOOL 0", "join B op", "join C op");
        assertEquals("[B] [BM]: Arena AR is not properly set up.", s.out("B /bm join ar"));
        // Disabling green takes its broken spawn out of the setup check, which later lets B and C
        // join.
        assertEquals("[A] [BM]: green Team has been disabled in Arena AR.", s.out("A /bm toggleteam ar green"));
        // Each toggleteam flips the team, so two calls in a row end where they began.
        assertEquals("[A] [BM]: yellow Team has been disabled in Arena AR.\n[A] [BM]: yellow Team has been enabled in Arena AR.",
                s.out("A /bm toggleteam ar yellow", "A /bm toggleteam ar yellow"));
        // A third toggle leaves yellow off, so only red and blue are in play.
        s.run("A /bm toggleteam ar yellow", "B /bm join ar", "C /bm join ar", "B /bm choose red");
        assertEquals("[C] [BM]: You can not use green Team in this arena.", s.out("C /bm choose green"));
        // The player list shows only the enabled teams: red holds B and blue is still empty.
        assertEquals("[A] [BM]: Players:\n[A] Red [B]\n[A] Blue [].", s.out("A /bm players ar"));
        // With one player on each enabled team, the arena starts.
        untilStart("C /bm choose blue");
    }

    /**
     * Runs a real countdown of countdown 1 and startcountdown 2, then checks who gets which
     * message and where everyone ends up.
     */
    @Test
    public void joinChooseCountdownAndStart() throws Exception {
        server("countdown: 1", "startcountdown: 2");
        arena();
        // D joins but never chooses a team, so D is left out when the game starts.
        s.run("join B op", "join C op", "join D op", "B give DIRT 5", "D give DIRT 1", "B /bm join ar", "C /bm join ar", "D /bm join ar",
                "A /bm toggleteam ar green", "A /bm toggleteam ar yellow");
        assertEquals("[B] [BM]: You have choosen red Team.", s.out("B /bm choose red"));
        // The countdown runs on server ticks; the first comes a second after the announcement, so the start comes 60 ticks after it.
        String out = s.out("C /bm choose blue", "tick 59");
        assertFalse(out, out.contains("in progress"));
        out += "\n" + s.out("tick 1");
        // The opening message gives the whole 3 s, which is countdown 1 plus startcountdown 2,
        // while the per-second messages count only 2 and 1.
        has(out, "[broadcast] [BM]: AR is now in progress.", "[B] [BM]: AR will start in 3 seconds.", "[C] [BM]: Arena will start in 2 seconds.", "[C] [BM]: Arena will start in 1 seconds.");
        assertFalse(out, out.contains("Arena will start in 3"));
        // Each team member stands one block above the centre of their spawn wool: 2 64 0 gives 2.5
        // 65 0.5 and -2 64 0 gives -1.5 65 0.5. Start items replace B's dirt, while D, with no
        // team, keeps its dirt and is out of the arena.
        has(s.out("show B", "show C", "show D"), "B at world 2.5 65 0.5,", "B inventory: 0 IRON_SWORD x1\n",
                "C at world -1.5 65 0.5,", "C inventory: 0 IRON_SWORD x1\n", "D inventory: 0 DIRT x1\n");
        assertFalse(Arena.IsInArena(main(), "D"));
    }

    /**
     * Four waiting players with two enabled teams are shared out by randomize.
     */
    @Test
    public void randomizeHandsPlayersRoundRobinToEnabledTeams() throws Exception {
        server("countdown: 0", "startcountdown: 0", "minstartsize: 2");
        arena("B", "C", "D", "E");
        s.run("A /bm toggleteam ar green", "A /bm toggleteam ar yellow");
        has(untilStart("B /bm randomize ar"), "[C] [BM]: You have been assigned to the blue Team.");
        // Players are dealt out in join order, alternating between the enabled teams: B to red, C
        // to blue, D to red, E to blue.
        has(s.out("A /bm players ar"), "Red [B, D]", "Blue [C, E]");
    }

    /**
     * Checks that a win by leaving hands back each player's own items plus the win items, and puts
     * back a broken spawn wool.
     */
    @Test
    public void leaveAndTheWinRestoreBlocksAndGiveWinItems() throws Exception {
        server();
        // B brings 5 dirt into the game, and that dirt has to come back when the game ends.
        game("join B op", "B give DIRT 5");
        // B breaks blue's spawn wool at -2 64 0, so the end of the game can be checked for putting
        // it back.
        s.run("A /bm winitems ar", "A put 0 DIAMOND 3", "A close", "B break -2 64 0");
        // C leaving leaves red as the only team with players, so red wins at once.
        has(s.out("C /bm leave"), "[C] [BM]: You have left Arena AR.", "Arena AR is now open and red team has won BeastMode.");
        // B's own dirt is back in slot 0 and the win items follow in slot 1; the broken spawn wool
        // is back with its blue data 11.
        has(s.out("show B", "show -2 64 0"), "B inventory: 0 DIRT x5, 1 DIAMOND x3\n", "block world -2 64 0: WOOL 11");
        assertEquals(Misc.ArenaStatus.Waiting, main().Status.get("AR"));
    }

    /**
     * Lists the players per team and restores the arena cube with regen.
     */
    @Test
    public void playersAndRegen() throws Exception {
        server();
        arena("B", "C");
        s.run("B /bm choose red");
        // Green and yellow are still enabled here, so all four teams are listed.
        assertEquals("[A] [BM]: Players:\n[A] Red [B]\n[A] Blue []\n[A] Green []\n[A] Yellow [].", s.out("A /bm players ar"));
        // One corner stone is removed and a TNT block is added inside the cube; regen undoes both,
        // taking out what was added as well as putting back what was removed.
        s.run("set 3 63 3 AIR", "set 1 65 1 TNT");
        assertEquals("[A] [BM]: Arena AR has ben Restored.", s.out("A /bm regen ar"));
        assertEquals("[show] block world 3 63 3: STONE 0\n[show] block world 1 65 1: AIR 0", s.out("show 3 63 3", "show 1 65 1"));
    }

    /**
     * Shows that the start, win and shop inventories are saved on close and survive a restart.
     */
    @Test
    public void shopStartAndWinInventoriesAreSavedAndComeBack() throws Exception {
        server();
        has(arena(), "[A] [BM]: Arena AR's Start items have been saved.");
        assertEquals("[A] [BM]: Arena AR's Win items have been saved.", s.out("A /bm winitems ar", "A put 0 DIAMOND 3", "A close"));
        assertEquals("[A] [BM]: Arena AR's Shop items have been saved.", s.out("A /bm shop ar", "A put 0 BREAD 2", "A close"));
        // After the restart, each inventory opens again under its own title with the same
        // contents, so all three are read back from storage.
        s.restart().run("join A op");
        has(s.out("A /bm startitems ar", "show A"), "open AR:Start Items\n", "open inventory: 0 IRON_SWORD x1");
        has(s.out("A close", "A /bm winitems ar", "show A"), "open AR:Win Items\n", "open inventory: 0 DIAMOND x3");
        has(s.out("A close", "A /bm shop ar", "show A"), "open AR:BeastMode Shop\n", "open inventory: 0 BREAD x2");
    }

    /**
     * Adds dirt to the breakable and placeable lists and removes it again while a game runs.
     */
    @Test
    public void breakableAndPlaceableListsRuleTheRunningArena() throws Exception {
        server();
        game();
        // A is not in the arena, so the setup commands still work mid-game; the dirt A looks at
        // goes onto both lists.
        assertEquals("[A] [BM]: Block DIRT has been added to the breakable list in Arena AR.", s.out("A look 1 63 -1", "A /bm addbreakable ar"));
        assertEquals("[A] [BM]: Block DIRT has been added to the placeable list in Arena AR.", s.out("A /bm addplaceable ar"));
        // The list stores the block as id and data joined by #, which is 3#0 for plain dirt.
        assertEquals(Arrays.asList("3#0"), main().getConfig().getStringList("Arenas.AR.break"));
        // Once dirt is listed, B can break and place it without any message.
        assertEquals("", s.out("B break 1 63 -1", "B place 1 63 -1 DIRT"));
        assertEquals("[B] [BM]: You cant break STONE in arena AR.\n[B] [BM]: You cant place STONE in arena AR.",
                s.out("B break 3 63 3", "B place 1 64 1 STONE"));
        // Removing dirt from the breakable list takes effect at once in the running game.
        assertEquals("[A] [BM]: Block DIRT has been removed from the breakable list in Arena AR.\n[B] [BM]: You cant break DIRT in arena AR.",
                s.out("A /bm delbreakable ar", "B break 1 63 -1"));
        assertEquals("[A] [BM]: Block DIRT has been removed from the placeable list in Arena AR.", s.out("A /bm delplaceable ar"));
        // The dirt B placed back is still there, because the last break was refused.
        assertEquals("[show] block world 1 63 -1: DIRT 0", s.out("show 1 63 -1"));
    }

    /**
     * A sets a price on shop bread, makes a shop sign, and two buyers try to buy through it.
     */
    @Test
    public void shopSignBuysAndPriceEditing() throws Exception {
        // With CurrencyData 1, the buyers are given gold nuggets of data 1 as their money.
        server("countdown: 0", "startcountdown: 0", "CurrencyData: 1");
        arena();
        // These clicks set the bread's price; it comes out at 5, since one buy takes B's 7 nuggets
        // down to 2.
        s.run("A /bm shop ar", "A put 0 BREAD 2", "A click 0 right", "A click 0 right", "A click 0 shift-right", "A click 0 shift-left");
        has(s.out("show A", "A close"), "open inventory: 0 BREAD x2 lore[5]");
        // A sign with [bmshop] on its first line and the arena name on its second becomes a shop
        // sign for AR.
        assertEquals("[A] [BM]: You created a BeastMode Shop.", s.out("A sign 1 64 -1 [bmshop]|ar"));
        s.run("join B op", "B /bm join ar", "B give GOLD_NUGGET 7 1", "B rightclick 1 64 -1", "B click 0");
        // Right-clicking the sign opens AR's shop, and clicking slot 0 buys the bread into B's
        // first free slot.
        has(s.out("show B"), "open AR:BeastMode Shop\n", "B inventory: 0 GOLD_NUGGET:1 x2, 1 BREAD x2 lore[5]\n");
        // A click on the player's own hotbar slot 0 (raw slot 54 + 27) buys nothing.
        has(s.out("B click 81", "show B"), "B inventory: 0 GOLD_NUGGET:1 x2, 1 BREAD x2 lore[5]\n");
        // With no room for the bread, the price stays with the buyer.
        s.run("join C op", "C /bm join ar", "C give GOLD_NUGGET 5 1", "C give DIRT 2240", "C rightclick 1 64 -1", "C click 0");
        // 2240 dirt is 35 stacks of 64, filling slots 1 to 35 behind the nuggets in slot 0, so all
        // 36 slots are taken.
        has(s.out("show C"), "C inventory: 0 GOLD_NUGGET:1 x5, 1 DIRT x64", "35 DIRT x64\n");
    }

    /**
     * In the game, B tries to leave its spawn and C tries to land on red's spawn; both are kept at
     * their own team spawn, while A, outside the arena, moves freely.
     */
    @Test
    public void teleportGuardLetsArenaPlayersOnlyOntoTheirTeamSpawn() throws Exception {
        server();
        game();
        s.run("B tp 10 64 10", "C tp 2.5 65 0.5", "A tp 10 64 10");
        has(s.out("show B", "show C", "show A"), "B at world 2.5 65 0.5,", "C at world -1.5 65 0.5,", "A at world 10 64 10,");
    }

    /**
     * Shows which commands a player in an arena may still run.
     */
    @Test
    public void inAnArenaOnlyTheGameCommandsRun() throws Exception {
        server();
        arena("B");
        String refused = "[B] [BM]: You can't excecute that command in BeastMode Arena.";
        // A plain server command and the create setup command are both refused; the later check
        // that X does not exist confirms create never ran.
        assertEquals(refused + "\n" + refused, s.out("B /spawn", "B /bm create x"));
        // /bm alone still shows the full help list to a player in the arena.
        List<String> help = s.run("B /bm");
        assertEquals(help.toString(), 26, help.size());
        assertFalse(Arena.ArenaExist(main(), "X"));
        assertEquals("[B] [BM]: Arena AR is Waiting.", s.out("B /bm status ar"));
    }

    /**
     * B takes a lethal 25 damage while red's wool stands, so B respawns at red's spawn with full
     * health and only the start items, and 5 gold nuggets lie among the drops.
     */
    @Test
    public void lethalHitRespawnsWhileTheSpawnWoolStands() throws Exception {
        server();
        game();
        s.run("B give DIRT 1", "B damage 25");
        has(s.out("show B", "show drops"), "B at world 2.5 65 0.5, health 20,", "B inventory: 0 IRON_SWORD x1\n", "GOLD_NUGGET x5");
        has(s.out("C break 2 64 0"), "C Has broken red team's spawn block in Arena AR.");
        // Placing red wool (data 14) back on the same spot counts as restoring red's spawn.
        has(s.out("B place 2 64 0 WOOL 14"), "B Has restored red team's spawn block in Arena AR.");
        // With red's wool broken again, the next lethal hit puts B out, and blue, the only team
        // left, wins.
        has(s.out("C break 2 64 0", "B damage 25"), "[B] [BM]: You have died.", "blue team has won");
    }

    /**
     * Shows that the arena's protection applies before the game starts and only while the arena is
     * enabled.
     */
    @Test
    public void beforeTheGameNothingBreaksAndOutsidersNeverBreakAnEnabledArena() throws Exception {
        server();
        arena("B");
        // While AR waits, B, who is in it, may neither break nor place, and the place refusal
        // holds even at 9 64 9, outside the cube.
        assertEquals("[B] [BM]: You cant break DIRT in arena AR.\n[B] [BM]: You cant place STONE in arena AR.\n[B] [BM]: You cant place STONE in arena AR.",
                s.out("B break 1 63 -1", "B place 1 64 1 STONE", "B place 9 64 9 STONE"));
        // D, outside the arena, is held to the same protection inside the cube while AR is
        // enabled.
        assertEquals("[D] [BM]: You cant break STONE in arena AR.\n[D] [BM]: You cant place STONE in arena AR.", s.out("join D", "D break 3 63 3", "D place 1 64 1 STONE"));
        // Once AR is disabled its protection no longer applies, so D's break goes through and the
        // stone becomes air.
        s.run("A /bm toggle ar", "D break 3 63 3");
        assertEquals("[show] block world 3 63 3: AIR 0\n[show] block world 1 64 1: AIR 0", s.out("show 3 63 3", "show 1 64 1"));
    }

    /**
     * Quitting the server counts as leaving the arena, so C's quit ends the game with a red win.
     */
    @Test
    public void quittingLeavesTheArena() throws Exception {
        server();
        game();
        has(s.out("C quit"), "Arena AR is now open and red team has won BeastMode.");
        assertFalse(Arena.IsInArena(main(), "C"));
    }
}
