/*
 * Runs the BeastMode plug-in end to end on a StandIn server. Each test starts a server with Main,
 * feeds it scripted lines (joins, looks, /bm commands, block sets, ticks) and compares the printed
 * lines and the saved config with expected text. arena() is the shared setup that registers arena
 * AR with a lobby, two corners and four wool spawns. Tests that need other config values set them
 * in memory and then restart, because disable saves the config and enable reads it back.
 */
package org.bralanor.Main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.standin.StandIn;
import org.junit.After;
import org.junit.Test;

/** Part 004's jobs through its own Main, with part 003's classes behind it. */
public class MainTest {
	/**
	 * The running server. It stays null until a test starts one.
	 */
	private StandIn s;

	@After
	public void stop() {
		// A test that fails before starting a server leaves s null, so stop() must not be called
		// then.
		if (s != null)
			s.stop();
	}

	/** Starts a server with op A and sets up arena AR around the spawn point; returns what came back. */
	private String arena() {
		// Op A is needed because every /bm command checks a permission before it does anything.
		s = StandIn.start(Main.class);
		// The arena is built first: the corners take the snapshot that regen and every end restore.
		s.run("set 3 63 3 STONE", "set -3 64 -3 STONE", "set 2 63 0 WOOL 14", "set -2 63 0 WOOL 11",
				"set 0 63 2 WOOL 13", "set 0 63 -2 WOOL 4");
		// setlobby uses A's own position, the join point 0.5 64 0.5, which is stored as block
		// 0#64#0. setp1 and setp2 use the block A is looking at.
		StringBuilder out = new StringBuilder(s.out("join A op", "A /bm create AR", "A /bm setlobby AR",
				"A look 3 63 3", "A /bm setp1 AR", "A look -3 64 -3", "A /bm setp2 AR"));
		// The wool data value of each looked-at block picks the team, in the order red (14), blue
		// (11), green (13), yellow (4), as the expected setup messages show.
		for (String at : new String[] { "2 63 0", "-2 63 0", "0 63 2", "0 63 -2" })
			out.append("\n").append(s.out("A look " + at, "A /bm setspawn AR"));
		return out.toString();
	}

	@Test
	public void enableLoadsArenasAndItemsDisableEndsArenasAndSavesConfig() {
		// B stands at 5 64 5 with BREAD before joining, so the end run by disable can be seen to
		// return both. The DIRT is placed after the snapshot, so its removal shows the restore.
		arena();
		s.run("A /bm shop", "A put 0 DIAMOND 2", "A close", "A /bm create BARE", "join B op", "B give BREAD 1",
				"B tp 5 64 5", "B /bm join AR", "set 1 63 1 DIRT");
		Player b = s.player("B");
		// Name is changed only in memory, so finding BX after the restart proves disable saved the
		// config.
		s.plugin().getConfig().set("Name", "BX");
		s.stop();
		// Disable ended AR: B is back where he was with his own things, and the arena's blocks are restored.
		assertEquals(5.0, b.getLocation().getX(), 0);
		assertEquals("BREAD", b.getInventory().getItem(0).getType().name());
		// The worlds and their blocks survive the restart. Only what the plug-in restores or
		// forgets changes.
		s.restart();
		assertTrue(s.output().contains("[log] BeastMode Version: 004 has been Enabled!"));
		assertEquals("[show] block world 1 63 1: AIR 0", s.out("show 1 63 1"));
		// The config saved on disable comes back (Name), with the arenas as Waiting, their protection
		// (BARE, without corners, gets none) and the shop.
		s.run("join B op");
		assertEquals("[B] [BX]: Arena AR is Waiting.", s.out("B /bm status AR"));
		// BARE has no corners and no snapshot, yet regen still reports it as restored.
		assertEquals("[B] [BX]: Arena BARE has ben Restored.", s.out("B /bm regen BARE"));
		// Regen still clears the DIRT after the restart, so AR's snapshot was reloaded with its
		// protection.
		s.run("set 1 63 1 DIRT", "B /bm regen AR");
		assertEquals("[show] block world 1 63 1: AIR 0", s.out("show 1 63 1"));
		s.run("B /bm shop");
		assertTrue(s.out("show B").contains("open inventory: 0 DIAMOND x2"));
	}

	@Test
	public void helpNotACommandPermissionAndConsole() {
		s = StandIn.start(Main.class);
		s.run("join A op", "join B");
		String help = s.out("A /bm");
		// The help is 21 lines, from the banner line to the players line.
		assertEquals(21, help.split("\n").length);
		assertTrue(help.startsWith("[A] [BM]: --------------------BeastMode--------------------."));
		assertTrue(help.endsWith("[A] [BM]: /bm players <Arena> : Used to see all players in <Arena>."));
		// beastmode is accepted as another label for the same command.
		assertEquals("[A] [BM]: That is not a command.", s.out("A /beastmode nosuch"));
		// The permission is checked before the word is matched, so an unknown word gets it too.
		assertEquals("[B] [BM]: You dont have permission to do that.", s.out("B /bm nosuch"));
		assertEquals("[B] [BM]: You dont have permission to do that.", s.out("B /bm create AR"));
		s.run("perm B bm.status");
		// The lowercase "ar" is answered as AR, so arena names are matched in upper case.
		assertEquals("[B] [BM]: Arena AR dose not exist.", s.out("B /bm status ar"));
		assertEquals("[console] Only players can use BeastMode commands", s.out("console /bm arenas"));
		assertEquals("[A] [BM]: Thair are no arenas.", s.out("A /bm arenas"));
	}

	@Test
	public void setupCommands() {
		String out = arena();
		assertTrue(out, out.contains("[A] [BM]: Arena AR has ben created.\n[A] [BM]: Arena AR Lobby Spawn has ben set.\n"
				+ "[A] [BM]: Arena AR P1 has ben set.\n[A] [BM]: Arena AR P2 has ben set.\n"
				+ "[A] [BM]: Arena protection has ben updated.\n[A] [BM]: Arena AR's Red Spawn has ben set.\n"
				+ "[A] [BM]: Arena AR's Blue Spawn has ben set.\n[A] [BM]: Arena AR's Green Spawn has ben set.\n"
				+ "[A] [BM]: Arena AR's Yellow Spawn has ben set."));
		// Setting a corner again on an arena that already has protection answers "added", not
		// "updated".
		assertEquals("[A] [BM]: Arena AR P1 has ben set.\n[A] [BM]: Arena protection has ben added.",
				s.out("A look 3 63 3", "A /bm setp1 AR"));
		// Every point is saved as block coordinates joined by "#". The lobby at 0.5 64 0.5 becomes
		// 0#64#0.
		String[] keys = { "lobbySpawn", "p1", "p2", "redSpawn", "blueSpawn", "greenSpawn", "yellowSpawn" };
		String[] points = { "0#64#0", "3#63#3", "-3#64#-3", "2#63#0", "-2#63#0", "0#63#2", "0#63#-2" };
		for (int i = 0; i < keys.length; i++)
			assertEquals(points[i], s.plugin().getConfig().getString("Arenas.AR." + keys[i]));
		assertEquals("[A] [BM]: [AR].\n[A] [BM]: Arena AR is Waiting.", s.out("A /bm arenas", "A /bm status ar"));
		// setworld takes the world A is standing in, not a name.
		assertEquals("[A] [BM]: Arena AR world has ben set to nether.", s.out("A tp 0 64 0 nether", "A /bm setworld AR"));
		// B joins before the toggle, so disabling the arena has a game to cancel.
		s.run("A tp 0.5 64 0.5 world", "A /bm setworld AR", "join B op", "B /bm join AR");
		// The player in the arena is told of the cancel before A hears that the arena is disabled.
		assertEquals("[B] [BM]: Arena AR Has ben canceled.\n[A] [BM]: Arena AR Has ben disabled.",
				s.out("A /bm toggle AR"));
		assertEquals("[B] [BM]: Arena AR is not enabled.", s.out("B /bm join AR"));
		assertEquals("[A] [BM]: Arena AR Has ben enabled.\n[B] [BM]: You have joined Arena AR.",
				s.out("A /bm toggle AR", "B /bm join AR"));
		assertEquals("[A] [BM]: Arena AR has ben deleted.\n[A] [BM]: Thair are no arenas.",
				s.out("A /bm delete ar", "A /bm arenas"));
	}

	@Test
	public void setupRefusals() {
		arena();
		assertEquals("[A] [BM]: Arena AR already exist.", s.out("A /bm create ar"));
		// Each subcommand that takes an arena asks for a name when it is missing.
		for (String sub : new String[] { "create", "delete", "status", "players", "regen", "join", "toggle", "setworld",
				"setlobby", "setp1", "setp2", "setspawn" })
			assertEquals(sub, "[A] [BM]: You must enter an arena name.", s.out("A /bm " + sub));
		// create is left out here because "create no" would make the arena.
		for (String sub : new String[] { "delete", "status", "players", "regen", "join", "toggle", "setworld",
				"setlobby", "setp1", "setp2", "setspawn" })
			assertEquals(sub, "[A] [BM]: Arena NO dose not exist.", s.out("A /bm " + sub + " no"));
		// 3 63 3 is the STONE corner, so the spawn is refused.
		assertEquals("[A] [BM]: That is not a WOOL block.", s.out("A look 3 63 3", "A /bm setspawn AR"));
		// Data value 0 is wool, but not one of the four team colours.
		assertEquals("[A] [BM]: That is not a valid wool color.", s.out("set 2 63 0 WOOL 0", "A look 2 63 0", "A /bm setspawn AR"));
		String air = "[A] [BM]: You are not looking at a block or it is out of range(5).";
		assertEquals(air + "\n" + air + "\n" + air, s.out("A look 9 64 9", "A /bm setp1 AR", "A /bm setp2 AR", "A /bm setspawn AR"));
		// None of the refused setspawn attempts replaced the red spawn.
		assertEquals("2#63#0", s.plugin().getConfig().getString("Arenas.AR.redSpawn"));
	}

	@Test
	public void joinChooseCountdownStartLeaveToWinPlayersRegen() throws Exception {
		arena();
		// countdown 1 plus startcountdown 2 gives the three seconds checked below. The restart
		// makes the plug-in read them.
		s.plugin().getConfig().set("countdown", 1);
		s.plugin().getConfig().set("startcountdown", 2);
		s.restart();
		s.run("join A op", "A /bm startitems", "A put 0 BREAD 3", "A close", "A /bm winitems", "A put 0 DIAMOND 2", "A close");
		String[] names = { "B", "C", "D", "E" }, teams = { "red", "blue", "green", "yellow" };
		for (int i = 0; i < 4; i++) {
			String n = names[i];
			// Plain players get only the three permissions they need. The STICK is their own item,
			// used to check that it is given back.
			s.run("join " + n, "perm " + n + " bm.join", "perm " + n + " bm.choose", "perm " + n + " bm.leave",
					n + " give STICK 1");
			assertEquals("[" + n + "] [BM]: You have joined Arena AR.", s.out(n + " /bm join AR"));
			// E has joined but has not chosen a team yet, so Yellow is still empty.
			if (i == 3)
				assertEquals("[A] [BM]: Players: Red [B], Blue [C], Green [D], Yellow [].", s.out("A /bm players AR"));
			assertTrue(s.out(n + " /bm choose " + teams[i]).contains("[" + n + "] [BM]: You have choosen " + teams[i] + " Team."));
		}
		// The countdown runs on server ticks: the start comes three seconds (60 ticks) after the announcement.
		assertFalse(s.out("tick 59").contains("in progress"));
		assertEquals("[broadcast] [BM]: AR is now in progress.", s.out("tick 1"));
		// B is sent to the red spawn block 2 63 0, placed at its centre and one block up: 2.5 64
		// 0.5.
		assertTrue(s.out("show B").startsWith("[show] B at world 2.5 64 0.5, health 20"));
		// The start items replace B's own inventory while the game runs.
		assertTrue(s.out("show B").contains("inventory: 0 BREAD x3\n"));
		assertEquals("[F] [BM]: Arena AR is in progress.", s.out("join F op", "F /bm join AR"));
		assertEquals("[C] [BM]: You have left Arena AR.\n[D] [BM]: You have left Arena AR.",
				s.out("C /bm leave", "D /bm leave"));
		// With blue, green and yellow gone, red is the only team left and wins.
		assertEquals("[broadcast] [BM]: Arena AR is now open and red team has won BeastMode.\n"
				+ "[E] [BM]: You have left Arena AR.", s.out("E /bm leave"));
		// B gets his own things back, then the win items.
		assertTrue(s.out("show B").contains("[show] B inventory: 0 STICK x1, 1 DIAMOND x2\n"));
		// E gets his own STICK back but no win items.
		assertTrue(s.out("show E").contains("[show] E inventory: 0 STICK x1\n"));
		assertEquals("[A] [BM]: Arena AR is Waiting.", s.out("A /bm status AR"));
		// Both the DIRT and the removed spawn wool must come back from the snapshot taken at
		// setup.
		s.run("set 1 63 1 DIRT", "set 2 63 0 AIR");
		assertEquals("[A] [BM]: Arena AR has ben Restored.", s.out("A /bm regen AR"));
		assertEquals("[show] block world 1 63 1: AIR 0\n[show] block world 2 63 0: WOOL 14",
				s.out("show 1 63 1", "show 2 63 0"));
	}

	@Test
	public void joinChooseLeaveRefusals() {
		arena();
		// With one player per team, B cannot follow A onto red.
		s.plugin().getConfig().set("maxteamsize", 1);
		s.restart();
		s.run("join A op", "join B op", "A /bm create BARE");
		assertEquals("[B] [BM]: You are not in an arena.\n[B] [BM]: You are not in an arena.",
				s.out("B /bm choose red", "B /bm leave"));
		assertEquals("[B] [BM]: Arena BARE is not properly set up.", s.out("B /bm join bare"));
		s.run("A /bm join AR", "B /bm join AR", "A /bm choose red");
		// "RED" is matched against red, so team names ignore case.
		assertEquals("[B] [BM]: Team red is full.\n[B] [BM]: Team purple dose not exist.\n[B] [BM]: You must enter an team name.",
				s.out("B /bm choose RED", "B /bm choose purple", "B /bm choose"));
		assertEquals("[A] [BM]: You are already on red Team.", s.out("A /bm choose red"));
		// A player already in an arena is refused a second /bm join.
		assertEquals("[A] [BM]: You cant excecute that command in BeastMode Arena.", s.out("A /bm join AR"));
		assertEquals("[A] [BM]: Players: Red [A], Blue [], Green [], Yellow [].", s.out("A /bm players AR"));
		assertEquals("[B] [BM]: You have left Arena AR.", s.out("B /bm leave"));
	}

	@Test
	public void itemEditorsAreSharedAndSavedShopListenerRegistered() {
		s = StandIn.start(Main.class);
		s.run("join A op", "join B op");
		assertEquals("[A] [BM]: Start items saved.", s.out("A /bm startitems", "A put 0 BREAD 3", "A close"));
		assertEquals("[A] [BM]: Win items saved.", s.out("A /bm winitems", "A put 0 DIAMOND 2", "A close"));
		// Price editing is 003's EventListener at work: right click sets "0", shift-right adds ShiftAddMoney (5).
		assertEquals("[A] [BM]: Shop items saved.",
				s.out("A /bm shop", "A put 0 IRON_SWORD 1", "A click 0 right", "A click 0 shift-right", "A close"));
		FileConfiguration config = s.plugin().getConfig();
		assertEquals(3, config.getItemStack("start.Item-0").getAmount());
		assertEquals("DIAMOND", config.getItemStack("win.Item-0").getType().name());
		assertEquals("[5]", config.getItemStack("shop.Item-0").getItemMeta().getLore().toString());
		// B opens the same shop and start editors and sees what A saved, so the item lists are
		// shared.
		String b = s.out("B /bm shop", "show B") + s.out("B close", "B /bm startitems", "show B");
		assertTrue(b, b.contains("open BeastMode Shop") && b.contains("open inventory: 0 IRON_SWORD x1 lore[5]"));
		assertTrue(b, b.contains("open Start Items") && b.contains("open inventory: 0 BREAD x3"));
		assertFalse(b.contains("error"));
	}
}
