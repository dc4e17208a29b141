// A plain stand-in of the Bukkit 1.7.2 server API, there so BeastMode can run here.
package org.bukkit.block;

/** A sign's four lines, kept by the world. */
public class Sign extends BlockState {
    public Sign(Block block) { super(block); }
    private String[] lines() { return block.getWorld().linesAt(block.getX(), block.getY(), block.getZ()); }
    public String[] getLines() { return lines().clone(); }
    public String getLine(int index) { return lines()[index]; }
    public void setLine(int index, String line) { lines()[index] = line == null ? "" : line; }
}
