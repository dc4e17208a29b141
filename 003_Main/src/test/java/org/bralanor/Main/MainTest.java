/*
 * Tests drive the plugin through scripted text lines and assert on the printed output with has and
 * hasNot, where run appends a newline after each batch. Before each test the config is set to a
 * countdown of 1 and a start countdown of 1, with at most one player per team. Helpers build arena
 * AR (arena), join players holding diamonds (join), and start a four-team game (play), while await
 * advances ticks until a message appears. The tests cover commands, setup checks, the countdown
 * and its cancelling, leaving and winning, block protection, shops and item inventories.
 */
package org.bralanor.Main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;

import org.bukkit.GameMode;
import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.standin.StandIn;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * Part 003's jobs, typed as console actions through the stand-in. Arena AR: corners -3 63 -3 and
 * 3 66 3, team wools red 2 64 0, blue -2 64 0, green 0 64 2, yellow 0 64 -2, DIRT at 1 64 1, lobby
 * block 1 64 -2. The countdown is 1 + 1 seconds and a team holds one player.
 */
public class MainTest
{
	/**
	 * The spawns are set red, blue, green, yellow in that order, and each block is placed before
	 * it is looked at. The last three lines set the lobby from block 1 64 -2 and move A back to
	 * 0.5 64 0.5, which is where players return when they leave.
	 */
	private static final String[] SETUP = { "set -3 63 -3 STONE", "set 3 66 3 STONE", "set 2 64 0 WOOL 14", "set -2 64 0 WOOL 11",
			"set 0 64 2 WOOL 13", "set 0 64 -2 WOOL 4", "set 1 64 1 DIRT", "A look -3 63 -3", "A /bm setp1 ar", "A look 3 66 3",
			"A /bm setp2 ar", "A look 2 64 0", "A /bm setspawn ar", "A look -2 64 0", "A /bm setspawn ar", "A look 0 64 2",
			"A /bm setspawn ar", "A look 0 64 -2", "A /bm setspawn ar", "A tp 1.5 64 -1.5", "A /bm setlobby ar", "A tp 0.5 64 0.5" };
	private StandIn si;

	@Before
	public void start()
	{
		si = StandIn.start(Main.class);
		// maxteamsize 1 means a single choice fills a team, so four players, one per colour,
		// balance the arena.
		config("countdown", 1, "startcountdown", 1, "maxteamsize", 1);
	}

	@After
	public void stop()
	{
		si.stop();
	}

	/** Sets config keys in pairs and restarts, so onEnable reads them. */
	private void config(Object... pairs)
	{
		// Keys and values alternate, so an odd-length array would fail on pairs[i + 1].
		for(int i = 0; i < pairs.length; i += 2)
			si.plugin().getConfig().set((String) pairs[i], pairs[i + 1]);
		si.restart();
		si.output();
	}

	private String run(String... lines)
	{
		// The trailing newline lets expected text that ends in "\n" match the last line of a
		// batch.
		return si.out(lines) + "\n";
	}

	private String arena()
	{
		// A joins as op and creates the arena before SETUP fills in its points.
		run("join A op", "A /bm create ar");
		return run(SETUP);
	}

	/** Each player logs in holding 3 diamonds, gets the player permissions and joins AR. */
	private String join(String... names)
	{
		String s = "";
		for(String n : names)
			s += run("join " + n, "perm " + n + " bm.join", "perm " + n + " bm.choose", "perm " + n + " bm.leave", "perm " + n + " bm.players",
					"perm " + n + " bm.shop", n + " give DIAMOND 3", n + " /bm join ar") + "\n";
		return s;
	}

	/** B, C, D and E join, choose red, blue, green and yellow, and the arena starts. */
	private String play()
	{
		join("B", "C", "D", "E");
		// Only the fourth choice balances all four teams, so the countdown starts then and await
		// runs until the start message.
		return await(run("B /bm choose red", "C /bm choose blue", "D /bm choose green", "E /bm choose yellow"), "is now in progress");
	}

	/** s, then what the server prints tick by tick, until text shows up (10 s of ticks at most). */
	private String await(String s, String text)
	{
		StringBuilder sb = new StringBuilder(s);
		// At 20 ticks a second, 200 ticks cover 10 seconds; the loop stops earlier as soon as the
		// text shows up.
		for(int t = 0; sb.indexOf(text) < 0 && t < 200; t++)
			sb.append(run("tick 1"));
		return sb.toString();
	}

	private static void has(String s, String... parts)
	{
		for(String p : parts)
			assertTrue("no \"" + p + "\" in:\n" + s, s.contains(p));
	}

	private static void hasNot(String s, String... parts)
	{
		for(String p : parts)
			assertFalse("\"" + p + "\" in:\n" + s, s.contains(p));
	}

	@Test
	public void enableLoadsArenasDisableEndsThem()
	{
		arena();
		join("B");
		Player b = si.player("B");
		// The DIRT block is removed while the arena is running, and the restart then ends the
		// arena. B gets the diamonds back and returns to z 0.5, and the block comes back as DIRT.
		run("set 1 64 1 AIR");
		si.restart();
		assertEquals(Material.DIAMOND, b.getInventory().getItem(0).getType());
		assertEquals(0.5, b.getLocation().getZ(), 0);
		// After the restart A has to join again, and the arena is enabled once more, so breaking
		// the DIRT is refused.
		has(run("show 1 64 1", "join A op", "A /bm status ar", "A break 1 64 1"), "block world 1 64 1: DIRT 0", "Arena AR is Waiting.",
				"[A] [BM]: You cant break DIRT in arena AR.");
	}

	@Test
	public void bareUnknownForbiddenAndConsoleCommands()
	{
		// Bare /bm prints the help, an unknown word is rejected, and status on an unknown arena
		// reports it. A player without permission is refused, and the console is turned away.
		has(run("join A op", "join B", "A /bm", "A /bm fly", "A /beastmode status x", "B /bm create x", "console /bm"),
				"[A] [BM]: /bm create <Arena> : Used to create a <Arena>.", "[A] [BM]: That is not a command.",
				"[A] [BM]: Arena X dose not exist.", "[B] [BM]: You dont have permission to do that.",
				"[console] Only players can use BeastMode commands");
	}

	@Test
	public void createDeleteArenasStatusSetworldToggle()
	{
		has(run("join A op", "A /bm arenas"), "Thair are no arenas.");
		arena();
		join("B");
		has(run("A /bm create AR", "A /bm create", "A /bm arenas", "A /bm status ar"), "Arena AR already exist.",
				"You must enter an arena name.", "[A] [BM]: [AR].", "Arena AR is Waiting.");
		// Toggling off cancels the game, so B's diamonds come back and B cannot join until the
		// arena is toggled on again.
		has(run("A /bm toggle ar", "show B", "B /bm join ar"), "[B] [BM]: Arena AR Has ben canceled.", "Arena AR Has ben disabled.",
				"B inventory: 0 DIAMOND x3", "[B] [BM]: Arena AR is not enabled.");
		has(run("A /bm toggle ar", "B /bm join ar"), "Arena AR Has ben enabled.", "[B] [BM]: You have joined Arena AR.");
		// The world name comes from A's position after the teleport to the nether.
		has(run("A /bm create br", "A tp 0.5 64 0.5 nether", "A /bm setworld br"), "Arena BR world has ben set to nether.");
		assertEquals("nether", si.plugin().getConfig().getString("Arenas.BR.world"));
		has(run("A /bm delete br", "A /bm status br", "A /bm delete br"), "Arena BR has ben deleted.", "Arena BR dose not exist.");
	}

	@Test
	public void cornersTakeTheBlockLookedAtAndBuildProtection()
	{
		// 0 64 7 is seven blocks from A, beyond the range of 5, so the first setp1 is refused.
		String s = run("join A op", "join B", "A /bm create ar", "set -3 63 -3 STONE", "set 3 66 3 STONE", "set 0 64 7 STONE", "A look 0 64 7",
				"A /bm setp1 ar", "A look -3 63 -3", "A /bm setp1 ar", "B break 3 66 3");
		has(s, "You are not looking at a block or it is out of range(5).", "Arena AR P1 has ben set.");
		// With only p1 set, the arena has no bounds yet, so B can break 3 66 3.
		hasNot(s, "protection", "You cant break");
		// Once p2 is set the cube is built, so 3 66 3 inside it is protected while 0 64 7 outside
		// it can still be broken.
		has(run("set 3 66 3 STONE", "A look 3 66 3", "A /bm setp2 ar", "B break 3 66 3", "B break 0 64 7", "show 0 64 7"),
				"Arena AR P2 has ben set.", "Arena protection has ben updated.", "[B] [BM]: You cant break STONE in arena AR.",
				"block world 0 64 7: AIR");
	}

	@Test
	public void setspawnTakesTeamWoolOnly()
	{
		run("join A op", "A /bm create ar", "set 2 64 0 WOOL 14", "set -2 64 0 WOOL 11", "set 0 64 2 WOOL 13", "set 0 64 -2 WOOL 4",
				"set 1 64 1 WOOL 1", "set -1 64 -1 DIRT");
		// Each wool data value here maps to one team, as the output shows (14 Red, 11 Blue, 13
		// Green, 4 Yellow); data 1 and DIRT are rejected.
		has(run("A look 2 64 0", "A /bm setspawn ar", "A look -2 64 0", "A /bm setspawn ar", "A look 0 64 2", "A /bm setspawn ar",
				"A look 0 64 -2", "A /bm setspawn ar", "A look 1 64 1", "A /bm setspawn ar", "A look -1 64 -1", "A /bm setspawn ar"),
				"AR's Red Spawn has ben set.\n[A] [BM]: Arena AR's Blue Spawn has ben set.\n[A] [BM]: Arena AR's Green Spawn has ben set.\n"
						+ "[A] [BM]: Arena AR's Yellow Spawn has ben set.\n[A] [BM]: That is not a valid wool color.\n"
						+ "[A] [BM]: That is not a WOOL block.");
		assertEquals("2#64#0", si.plugin().getConfig().getString("Arenas.AR.redSpawn"));
		assertEquals("0#64#-2", si.plugin().getConfig().getString("Arenas.AR.yellowSpawn"));
	}

	@Test
	public void joinChecksInOrderSavesAndClearsThePlayer()
	{
		has(join("B"), "[B] [BM]: Arena AR dose not exist.");
		run("join A op", "A /bm create ar");
		has(run("B /bm join ar"), "Arena AR is not properly set up.");
		// Running SETUP without its last three lines leaves the lobby unset, so the arena is still
		// not properly set up.
		has(run(Arrays.copyOf(SETUP, SETUP.length - 3)) + run("B /bm join ar"), "Arena AR is not properly set up.");
		run("A tp 1.5 64 -1.5", "A /bm setlobby ar", "A tp 0.5 64 0.5");
		si.player("B").setGameMode(GameMode.CREATIVE);
		// B takes 5 damage in creative before joining. The join saves that state and then sets B
		// to full health and food in survival, with an empty inventory. A second join is refused
		// because players in an arena cannot run it.
		has(run("B damage 5", "B /bm join ar", "show B", "B /bm join ar"), "[B] [BM]: You have joined Arena AR.",
				"B at world 1.5 64 -1.5, health 20, food 20, level 0, SURVIVAL", "B inventory: empty",
				"[B] [BM]: You cant excecute that command in BeastMode Arena.");
		// Leaving restores the saved health of 15, creative mode and the diamonds.
		has(run("B /bm leave", "show B"), "B at world 0.5 64 0.5, health 15, food 20, level 0, CREATIVE", "B inventory: 0 DIAMOND x3");
	}

	@Test
	public void chooseValidatesThenCountsDownAndStarts()
	{
		// With startcountdown 2 and countdown 1 the total is 3 seconds, which gives one start
		// announcement and two countdown messages.
		config("startcountdown", 2);
		arena();
		run("A /bm startitems", "A put 0 IRON_SWORD 1", "A close");
		// G was never in an arena, so choosing a team is refused.
		has(run("join G", "perm G bm.choose", "G /bm choose red"), "[G] [BM]: You are not in an arena.");
		join("F", "B", "C", "D", "E");
		// F joins but never picks a team, and C's red choice fails because maxteamsize 1 already
		// has B there.
		String s = run("B /bm choose", "B /bm choose purple", "B /bm choose red", "B /bm choose RED", "C /bm choose red", "C /bm choose blue",
				"D /bm choose green");
		has(s, "[B] [BM]: You must enter an team name.", "Team purple dose not exist.", "[B] [BM]: You have choosen red Team.", "You are already on red Team.", "[C] [BM]: Team red is full.");
		hasNot(s, "will start");
		// The first tick comes a second after the announcement, so the start comes three seconds (60 ticks) after it.
		s = run("E /bm choose yellow", "tick 59");
		hasNot(s, "is now in progress");
		s += run("tick 1");
		has(s, "[E] [BM]: AR will start in 3 seconds.", "[B] [BM]: Arena will start in 2 seconds.", "[B] [BM]: Arena will start in 1 seconds.",
				"[broadcast] [BM]: AR is now in progress.");
		hasNot(s, "Arena will start in 3");
		// B starts on the red wool at 2 64 0, one block up and centred, holding the start sword. F
		// was still in the lobby, so F is sent back with its diamonds, and a new join is refused
		// while the arena is in progress.
		has(run("show B", "show F", "A /bm status ar", "F /bm join ar"), "B at world 2.5 65 0.5", "B inventory: 0 IRON_SWORD x1",
				"F at world 0.5 64 0.5", "F inventory: 0 DIAMOND x3", "Arena AR is InProgress.", "[F] [BM]: Arena AR is in progress.");
	}

	@Test
	public void startIsCancelledWhenTeamsNoLongerBalance()
	{
		// With two players allowed per team and a margin of 0, any team one player ahead blocks
		// the start.
		config("maxteamsize", 2, "teamsizemargin", 0);
		arena();
		join("B", "C", "D", "E", "F");
		String s = await(run("B /bm choose red", "C /bm choose blue", "D /bm choose green", "E /bm choose yellow"), "will start in 1");
		// F's red choice during the last second makes red 2 against 1 for the others, so the check
		// at 0 fails and the arena returns to Waiting.
		s = await(s + run("F /bm choose red"), "Was canceled");
		has(s, "[broadcast] [BM]: Arena AR Was canceled, Some players left the arena.");
		hasNot(s, "in progress");
		has(run("A /bm status ar"), "Arena AR is Waiting.");
	}

	@Test
	public void leaveRestoresAndTheLastTeamWins()
	{
		arena();
		run("A /bm winitems", "A put 0 DIAMOND 2", "A close");
		play();
		// B breaks blue's spawn wool, so the restore after the win can be checked.
		run("B break -2 64 0");
		has(run("B /bm leave", "show B", "B /bm leave"), "[B] [BM]: You have left Arena AR.", "B at world 0.5 64 0.5", "B inventory: 0 DIAMOND x3",
				"[B] [BM]: You are not in an arena.");
		// After B leaves, blue, green and yellow still have players, and after C leaves green and
		// yellow do, so neither leave declares a win.
		hasNot(run("C /bm leave"), "has won");
		// D's leave leaves only yellow, so E gets 3 saved diamonds plus 2 win diamonds, making 5,
		// and the wool is restored.
		has(run("D /bm leave", "show E", "show -2 64 0", "A /bm status ar"),
				"[broadcast] [BM]: Arena AR is now open and yellow team has won BeastMode.", "E at world 0.5 64 0.5", "E inventory: 0 DIAMOND x5",
				"block world -2 64 0: WOOL 11", "Arena AR is Waiting.");
	}

	@Test
	public void playersListsTeamsAndRegenRestoresBlocks()
	{
		arena();
		join("B", "C");
		has(run("B /bm choose red", "C /bm choose green", "B /bm players ar", "A /bm players zz"),
				"[B] [BM]: Players: Red [B], Blue [], Green [C], Yellow [].", "Arena ZZ dose not exist.");
		// regen writes the snapshot back, which returns the removed DIRT.
		has(run("set 1 64 1 AIR", "A /bm regen ar", "show 1 64 1"), "Arena AR has ben Restored.", "block world 1 64 1: DIRT 0");
	}

	@Test
	public void itemInventoriesSaveOnCloseAndComeBack()
	{
		arena();
		has(run("A /bm startitems", "A put 0 IRON_SWORD 1", "A close", "A /bm winitems", "A put 0 DIAMOND 2", "A close", "A /bm shop",
				"A put 0 BREAD 1", "A close", "A sign 4 64 4 [bmshop]|||"), "Start items saved.", "Win items saved.", "[A] [BM]: Shop items saved.");
		join("B");
		// Neither B nor G can save the shop with the permissions given here, so no "saved" message
		// is printed.
		String s = run("perm B bm.saveshop", "B rightclick 4 64 4", "B close", "join G", "perm G bm.shop", "perm G bm.changeshop", "G /bm shop",
				"G put 1 DIAMOND 1", "G close");
		hasNot(s, "saved");
		// After the restart the three inventories read back the items saved earlier.
		si.restart();
		has(run("join A op", "A /bm startitems", "show A", "A close", "A /bm winitems", "show A", "A close", "A /bm shop", "show A"),
				"A open inventory: 0 IRON_SWORD x1\n", "A open inventory: 0 DIAMOND x2\n", "A open inventory: 0 BREAD x1\n");
	}

	@Test
	public void shopSignNeedsCreateshopAndOpensWithShop()
	{
		// B lacks the permission to create a shop, so the sign's first line is cleared. A's sign
		// is created with the line upper-cased. Only B, who holds bm.shop, opens the shop by
		// right-clicking it.
		String s = run("join A op", "join B", "join C", "perm B bm.shop", "B sign 1 64 1 [bmshop]|a||", "show 1 64 1", "A sign 2 64 2 [BMShop]|||",
				"show 2 64 2", "B rightclick 1 64 1", "show B", "C rightclick 2 64 2", "show C", "B rightclick 2 64 2", "show B");
		has(s, "[B] [BM]: You dont have permission to do that.", "sign |a||", "[A] [BM]: You created a BeastMode Shop.", "sign [BMSHOP]|||",
				"B at world 0.5 64 0.5, health 20, food 20, level 0, SURVIVAL, open none", "[C] [BM]: You dont have permission to do that.",
				"C at world 0.5 64 0.5, health 20, food 20, level 0, SURVIVAL, open none",
				"B at world 0.5 64 0.5, health 20, food 20, level 0, SURVIVAL, open BeastMode Shop");
	}

	@Test
	public void arenaPlayerBuysForTheLorePriceInCurrency()
	{
		// The currency is GOLD_NUGGET with data 1, so plain nuggets do not count toward a price.
		config("CurrencyData", 1);
		arena();
		run("A /bm shop", "A put 0 BREAD 1", "A click 0 right", "A click 0 shift-right", "A close", "A sign 4 64 4 [bmshop]|||");
		join("B", "C");
		// B holds 3 currency nuggets against a price of 5, so nothing is bought and both stacks
		// stay.
		has(run("B give GOLD_NUGGET 3 1", "B give GOLD_NUGGET 5", "B rightclick 4 64 4", "B click 0", "show B"),
				"[B] [BM]: You can't afford that item.", "B inventory: 0 GOLD_NUGGET:1 x3, 1 GOLD_NUGGET x5\n");
		// With 5 currency nuggets, the full price is taken and the bread arrives carrying its
		// price lore.
		has(run("B give GOLD_NUGGET 2 1", "B click 0", "show B"), "B inventory: 1 GOLD_NUGGET x5, 2 BREAD x1 lore[5]\n");
		// A click on the player's own hotbar slot 1 (raw slot 54 + 27 + 1) buys nothing.
		has(run("B click 82", "show B"), "B inventory: 1 GOLD_NUGGET x5, 2 BREAD x1 lore[5]\n");
		// With no room for the bread, the price stays with the buyer.
		has(run("C give GOLD_NUGGET 5 1", "C give DIRT 2240", "C rightclick 4 64 4", "C click 0", "show C"),
				"C inventory: 0 GOLD_NUGGET:1 x5, 1 DIRT x64", "35 DIRT x64\n");
	}

	@Test
	public void pricesChangeWithChangeshopAndChangecost()
	{
		// A, who is op, changes the price of the bread with clicks, first to lore[0] and then to
		// lore[5].
		String s = run("join A op", "A /bm shop", "A put 0 BREAD 1", "A click 0 right", "A click 0 shift-left", "show A", "A click 0 right",
				"A click 0 shift-right", "A click 0 shift-left", "A put 1 DIAMOND 1", "show A");
		has(s, "A open inventory: 0 BREAD x1 lore[0]\n", "A open inventory: 0 BREAD x1 lore[5], 1 DIAMOND x1\n");
		// Neither B nor C changes the shop here; the items and the price stay as A left them.
		s = run("join B", "perm B bm.shop", "B /bm shop", "B put 2 DIAMOND 1", "join C", "perm C bm.shop", "perm C bm.changeshop", "C /bm shop",
				"C click 0 right", "show C");
		has(s, "[B] [BM]: You dont have permission to do that.", "[C] [BM]: You dont have permission to do that.",
				"C open inventory: 0 BREAD x1 lore[5], 1 DIAMOND x1\n");
	}

	@Test
	public void arenaPlayersRunOnlyChooseLeaveAndPlayers()
	{
		arena();
		join("B");
		// The shop and /spawn are refused, which gives exactly two refusals, while players and
		// bare /bm still run and no inventory opens.
		String s = run("B /bm shop", "B /spawn", "B /bm players ar", "B /bm", "show B");
		assertEquals(2, s.split("You cant excecute that command in BeastMode Arena").length - 1);
		has(s, "[B] [BM]: Players: Red []", "[B] [BM]: /bm create <Arena>", "open none");
	}

	@Test
	public void lethalHitRespawnsWhileTheSpawnWoolStands()
	{
		arena();
		join("F");
		// A player in the lobby who takes lethal damage is kept at the lobby point, one block up,
		// with full health.
		has(run("F damage 25", "show F"), "F at world 1.5 65 -1.5, health 20");
		run("F /bm leave");
		play();
		// While red's wool stands, B respawns on it with full health and an empty inventory, and
		// five gold nuggets drop where B stood.
		has(run("B give DIRT 1", "C hit B 19", "C hit B 5", "show B", "show drops"), "B at world 2.5 65 0.5, health 20", "B inventory: empty",
				"drop world 2.5 65 0.5: GOLD_NUGGET x5");
		// Once the red wool is broken, a lethal hit takes B out of the arena with the saved
		// diamonds, leaving only C listed.
		has(run("C break 2 64 0", "C hit B 25", "show B", "B /bm players ar"), "[B] [BM]: You have died.", "B at world 0.5 64 0.5",
				"B inventory: 0 DIAMOND x3", "Players: Red [], Blue [C]");
	}

	@Test
	public void blockRulesInAnEnabledArena()
	{
		arena();
		join("B");
		// Before the two config keys are set, both the outsider F and the arena player B are
		// refused.
		String s = run("join F", "F break 1 64 1", "F place 1 65 1 COBBLESTONE", "show 1 65 1", "B break 1 64 1", "B place 1 65 1 COBBLESTONE");
		has(s, "[F] [BM]: You cant break DIRT in arena AR.", "[F] [BM]: You cant place COBBLESTONE in arena AR.", "block world 1 65 1: AIR",
				"[B] [BM]: You cant break DIRT in arena AR.", "[B] [BM]: You cant place COBBLESTONE in arena AR.");
		si.plugin().getConfig().set("break.3", 0);
		si.plugin().getConfig().set("place.4", 0);
		// With those keys set to 0, the outsider F is still refused.
		has(run("F break 1 64 1", "F place 1 65 1 COBBLESTONE"), "[F] [BM]: You cant break DIRT", "[F] [BM]: You cant place COBBLESTONE");
		// B may now break and place inside the arena but not on spawn positions. Breaking and then
		// replacing red's wool with WOOL 14 is announced, while a wrong colour or a non-wool block
		// on a spawn position is refused.
		s = run("B break 1 64 1", "B place 1 65 1 COBBLESTONE", "show 1 64 1", "show 1 65 1", "B break 2 64 0", "B place 2 64 0 WOOL 11",
				"B place 2 64 0 WOOL 14", "set 0 64 2 STONE", "B break 0 64 2");
		has(s, "block world 1 64 1: AIR", "block world 1 65 1: COBBLESTONE", "[broadcast] [BM]: B Has broken red team's spawn block in Arena AR.",
				"[B] [BM]: You cant place on spawn block location.", "[broadcast] [BM]: B Has restored red team's spawn block in Arena AR.",
				"[B] [BM]: You cant break on spawn block location.");
		hasNot(s, "You cant break DIRT", "You cant place COBBLESTONE");
		// After the arena is toggled off, its blocks are no longer protected, so F can break a
		// corner.
		has(run("A /bm toggle ar", "F break 3 66 3", "show 3 66 3"), "block world 3 66 3: AIR");
	}

	@Test
	public void quittingLeavesTheArena()
	{
		arena();
		join("B");
		// Quitting removes B from the arena, so the team list is empty and B can join again.
		run("B /bm choose red", "B quit");
		has(run("A /bm players ar"), "Red [],");
		has(join("B"), "[B] [BM]: You have joined Arena AR.");
	}
}
