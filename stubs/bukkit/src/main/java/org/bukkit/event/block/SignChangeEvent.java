// A plain stand-in of the Bukkit 1.7.2 server API, there so BeastMode can run here.
package org.bukkit.event.block;

import org.bukkit.block.Block;
import org.bukkit.entity.Player;

/** Fired when a player writes a sign; the sign keeps the lines as the event leaves them. */
public class SignChangeEvent extends BlockEvent {
    private final Player player;
    private final String[] lines;
    private boolean cancelled;

    public boolean isCancelled() { return cancelled; }

    public SignChangeEvent(Block block, Player player, String[] lines) {
        super(block);
        this.player = player;
        this.lines = lines;
    }

    public Player getPlayer() { return player; }
    public String getLine(int index) { return lines[index]; }
    public void setLine(int index, String line) { lines[index] = line; }
}
