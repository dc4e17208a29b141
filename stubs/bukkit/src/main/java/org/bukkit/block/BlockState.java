// A plain stand-in of the Bukkit 1.7.2 server API, there so BeastMode can run here.
package org.bukkit.block;

/** A block's state. The stand-in's states are live views. */
public class BlockState {
    protected final Block block;

    public BlockState(Block block) { this.block = block; }
}
