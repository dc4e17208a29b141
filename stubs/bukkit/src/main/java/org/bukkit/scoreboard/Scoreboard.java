// A plain stand-in of the Bukkit 1.7.2 server API, there so BeastMode can run here.
package org.bukkit.scoreboard;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

public class Scoreboard {
    private final Map<String, Team> teams = Collections.synchronizedMap(new LinkedHashMap<String, Team>());

    public Team registerNewTeam(String name) {
        synchronized (teams) {
            if (teams.containsKey(name)) {
                throw new IllegalArgumentException("Team name '" + name + "' is already in use");
            }
            Team t = new Team(this);
            teams.put(name, t);
            return t;
        }
    }

    /** The team of that name, or null. */
    public Team getTeam(String name) { return teams.get(name); }

    public Set<Team> getTeams() {
        synchronized (teams) {
            return new LinkedHashSet<Team>(teams.values());
        }
    }
}
