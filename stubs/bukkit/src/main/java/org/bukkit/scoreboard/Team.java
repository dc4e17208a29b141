// A plain stand-in of the Bukkit 1.7.2 server API, there so BeastMode can run here.
package org.bukkit.scoreboard;

import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import org.bukkit.entity.Player;

/** A team of a scoreboard; a player is on at most one team of a board. */
public class Team {
    private final Scoreboard board;
    private final Set<String> members = ConcurrentHashMap.newKeySet();
    private volatile String prefix = "";

    Team(Scoreboard board) {
        this.board = board;
    }

    public String getPrefix() { return prefix; }
    public void setPrefix(String prefix) { this.prefix = prefix; }

    public void addPlayer(Player player) {
        for (Team t : board.getTeams()) {
            t.members.remove(player.getName());
        }
        members.add(player.getName());
    }

    public boolean removePlayer(Player player) { return members.remove(player.getName()); }
    public boolean hasPlayer(Player player) { return members.contains(player.getName()); }
}
