package org.bralanor.Main;

import static org.hamcrest.CoreMatchers.containsString;
import static org.junit.Assert.assertThat;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.bukkit.standin.StandIn;
import org.junit.After;

/** The shared start of part 001's tests: a stand-in server running its Main, and a set-up arena AR. */
abstract class ArenaTest {
    StandIn s;

    @After
    public void stopServer() {
        if (s != null) {
            s.stop();
        }
    }

    Main main() {
        return (Main) s.plugin();
    }

    /** A server whose config.yml holds these lines (by default a countdown of 0 + 0 s), with the op A online. */
    StandIn server(String... config) throws IOException {
        s = StandIn.start(Main.class);
        String yml = config.length > 0 ? String.join("\n", config) : "countdown: 0\nstartcountdown: 0";
        Files.write(new File(s.folder(), "plugins/BeastMode/config.yml").toPath(), yml.getBytes(StandardCharsets.UTF_8));
        s.restart().output();
        s.run("join A op");
        return s;
    }

    /**
     * A sets up arena AR (lobby 0 64 0, spawn wool red 2 64 0, blue -2 64 0, green 0 64 2, yellow 0 64 -2,
     * corners 3 63 3 and -3 66 -3, start item an iron sword); the players, ops, join it. Returns what setup printed.
     */
    String arena(String... players) {
        String out = s.out("A /bm create ar", "A /bm setworld ar", "A /bm setlobby ar",
                "set 2 64 0 WOOL 14", "set -2 64 0 WOOL 11", "set 0 64 2 WOOL 13", "set 0 64 -2 WOOL 4",
                "set 3 63 3 STONE", "set -3 66 -3 STONE", "set 1 63 -1 DIRT",
                "A look 3 63 3", "A /bm setp1 ar", "A look -3 66 -3", "A /bm setp2 ar",
                "A look 2 64 0", "A /bm setspawn ar", "A look -2 64 0", "A /bm setspawn ar",
                "A look 0 64 2", "A /bm setspawn ar", "A look 0 64 -2", "A /bm setspawn ar",
                "A /bm startitems ar", "A put 0 IRON_SWORD 1", "A close");
        for (String p : players) {
            s.run(s.player(p) == null ? "join " + p + " op" : "", p + " /bm join ar");
        }
        return out;
    }

    /** Runs the lines, then server ticks one by one (10 s of them at most) until text is printed; returns all that was printed. */
    String until(String text, String... lines) {
        StringBuilder out = new StringBuilder(s.out(lines));
        for (int t = 0; out.indexOf(text) < 0 && t < 200; t++) {
            out.append('\n').append(s.out("tick 1"));
        }
        has(out.toString(), text);
        return out.toString();
    }

    String untilStart(String... lines) {
        return until("[broadcast] [BM]: AR is now in progress.", lines);
    }

    /** After the lines before, green and yellow are turned off, B (red) and C (blue) join AR and the game starts. */
    String game(String... before) {
        s.run(before);
        arena("B", "C");
        s.run("A /bm toggleteam ar green", "A /bm toggleteam ar yellow");
        return untilStart("B /bm choose red", "C /bm choose blue");
    }

    static void has(String out, String... parts) {
        for (String p : parts) {
            assertThat(out, containsString(p));
        }
    }
}
