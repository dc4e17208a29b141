// A plain stand-in of the Bukkit 1.7.2 server API, there so BeastMode can run here.
package org.bukkit.block;

import org.bukkit.Location;
import org.bukkit.Material;

/** A block's state. The stand-in's states are live views, so update() has nothing to write. */
public class BlockState {
    protected final Block block;

    public BlockState(Block block) { this.block = block; }
    public Block getBlock() { return block; }
    public Material getType() { return block.getType(); }
    public byte getRawData() { return block.getData(); }
    public Location getLocation() { return block.getLocation(); }
    public boolean update() { return true; }
}
