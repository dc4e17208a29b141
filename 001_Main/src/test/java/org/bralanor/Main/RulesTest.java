/*
 * Checks the edge cases behind the jobs: team balance against a margin, cancelling a countdown,
 * refused setup and team commands, and shop and sign permissions. Each test starts the server
 * through the base class with its own config lines and then builds AR with arena().
 */
package org.bralanor.Main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** The rules, branches and error paths that part 001's jobs rest on. */
public class RulesTest extends ArenaTest {

    @Test
    public void theBalanceCheckComparesOnlyEnabledTeams() throws Exception {
        server("countdown: 0", "startcountdown: 0", "teamsizemargin: 0");
        arena("B", "C", "D", "E");
        s.run("A /bm toggleteam ar green", "A /bm toggleteam ar yellow", "B /bm choose red", "C /bm choose red", "D /bm choose blue");
        // teamsizemargin 0 allows no difference in team size, so red 2 against blue 1 keeps AR
        // waiting until E evens it at 2 and 2. Green and yellow, disabled with 0 players each, do
        // not count.
        assertEquals(Misc.ArenaStatus.Waiting, main().Status.get("AR"));
        untilStart("E /bm choose blue");
    }

    @Test
    public void leavingDuringTheCountdownCancelsTheStart() throws Exception {
        server("countdown: 2", "startcountdown: 1");
        arena("B", "C");
        s.run("A /bm toggleteam ar green", "A /bm toggleteam ar yellow", "B /bm choose red", "C /bm choose blue");
        // C leaving while the countdown runs cancels it: no team wins, AR goes back to Waiting and
        // B stays in the arena for the next try.
        String out = until("[broadcast] [BM]: Arena AR Was canceled, Some players left the arena.", "C /bm leave");
        assertFalse(out, out.contains("has won"));
        assertEquals(Misc.ArenaStatus.Waiting, main().Status.get("AR"));
        assertTrue(Arena.IsInArena(main(), "B"));
    }

    @Test
    public void setupCommandErrors() throws Exception {
        server();
        // AR exists but nothing is set on it; the stone at 1 64 1 and the white wool at 2 64 0 are
        // there only to be looked at.
        s.run("A /bm create ar", "set 1 64 1 STONE", "set 2 64 0 WOOL", "A look 9 64 9");
        assertEquals("[A] [BM]: You must enter an arena name.\n[A] [BM]: Arena ZZ dose not exist.\n"
                + "[A] [BM]: You are not looking at a block or it is out of range(5).\n[A] [BM]: That is not a WOOL block.\n"
                + "[A] [BM]: That is not a valid wool color.\n[A] [BM]: You must enter an team name.\n[A] [BM]: Team pink dose not exist.",
                s.out("A /bm setspawn", "A /bm setp1 zz", "A /bm setp1 ar", "A look 1 64 1", "A /bm setspawn ar", "A look 2 64 0",
                        "A /bm setspawn ar", "A /bm toggleteam ar", "A /bm toggleteam ar pink"));
        // p1 and redSpawn still hold 0#0#0, so none of the refused commands stored a position.
        assertEquals("0#0#0", main().getConfig().getString("Arenas.AR.p1"));
        assertEquals("0#0#0", main().getConfig().getString("Arenas.AR.redSpawn"));
    }

    @Test
    public void chooseAndJoinRefusals() throws Exception {
        // maxteamsize 1 lets each team hold a single player, so red is full once B is on it.
        server("countdown: 0", "startcountdown: 0", "maxteamsize: 1");
        arena("B", "C", "D");
        s.run("B /bm choose red", "B damage 5");
        assertEquals("[B] [BM]: You are already on red Team.\n[C] [BM]: Team red is full.\n[C] [BM]: Team pink dose not exist.\n"
                + "[C] [BM]: You must enter an team name.\n[A] [BM]: You are not in an arena.",
                s.out("B /bm choose red", "C /bm choose red", "C /bm choose pink", "C /bm choose", "A /bm choose red"));
        // ran picks a random team, and the pick can land on the full red team, so either reply is
        // accepted.
        assertTrue(s.out("D /bm choose ran").matches("\\[D] \\[BM]: (You have choosen (blue|green|yellow) Team|Team red is full)\\."));
        // The 5 damage B took before the game did not lower its health.
        has(s.out("show B"), "health 20,");
        s.run("A /bm toggleteam ar green", "A /bm toggleteam ar yellow", "C /bm leave", "D /bm leave");
        // With green and yellow off and C and D gone, C rejoins for blue, so B and C start the
        // game and D's later join is refused.
        untilStart("C /bm join ar", "C /bm choose blue");
        assertEquals("[D] [BM]: Arena AR is in progress.", s.out("D /bm join ar"));
    }

    @Test
    public void shopPermissionsPricesAndSaving() throws Exception {
        server();
        arena("B");
        s.run("join E", "perm E bm.shop", "perm E bm.changeshop", "join F", "perm F bm.shop",
                "A /bm shop ar", "A put 0 BREAD 2", "A click 0 shift-right", "A click 0 shift-right", "A put 1 DIAMOND 1",
                "A click 1 shift-left", "A click 1 shift-left", "A close", "B give GOLD_NUGGET 4", "B /bm shop ar");
        // B's 4 nuggets fall short of the bread's price, and nothing is taken from B.
        assertEquals("[B] [BM]: You can't afford that item.", s.out("B click 0", "B close"));
        has(s.out("show B"), "B inventory: 0 GOLD_NUGGET x4\n");
        // E holds bm.shop and bm.changeshop, while F holds only bm.shop; the three refusals come
        // from this mix of opening the shop, clicking a price and putting items in.
        assertEquals("[E] [BM]: You don't have permission to do that.\n[E] [BM]: You don't have permission to do that.\n"
                + "[F] [BM]: You don't have permission to do that.",
                s.out("E /bm shop ar", "E click 0 right", "E put 2 DIRT 1", "E close", "F /bm shop ar", "F put 3 TNT 1"));
        String shop = s.out("show F");
        // F's view of the open shop shows E's dirt in slot 2 but not F's TNT.
        assertTrue(shop, shop.endsWith("open inventory: 0 BREAD x2 lore[5], 1 DIAMOND x1 lore[0], 2 DIRT x1"));
        s.run("F close");
        s.restart().run("join A op", "A /bm shop ar");
        shop = s.out("show A");
        // After the restart the dirt is gone, so what E put in was never saved, while A's priced
        // bread and diamond were.
        assertTrue(shop, shop.endsWith("open inventory: 0 BREAD x2 lore[5], 1 DIAMOND x1 lore[0]"));
    }

    @Test
    public void shopSignsNeedThePermissionAndAnArena() throws Exception {
        server();
        arena();
        s.run("join D", "perm D bm.shop");
        // D has bm.shop but is refused the sign, and its first line is then blanked. A's sign
        // naming the unknown arena zz is refused and left as written.
        assertEquals("[D] [BM]: You don't have permission to do that.\n[A] [BM]: You must enter the Arena Name on line 2.\n"
                + "[show] block world 1 64 -1: SIGN_POST 0, sign |ar||\n[show] block world 1 64 1: SIGN_POST 0, sign [bmshop]|zz||",
                s.out("D sign 1 64 -1 [bmshop]|ar", "A sign 1 64 1 [bmshop]|zz", "show 1 64 -1", "show 1 64 1"));
        s.run("D rightclick 1 64 -1", "D rightclick 1 64 1");
        // Neither sign opens a shop for D.
        has(s.out("show D"), "open none");
    }
}
