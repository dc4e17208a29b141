/*
 * Takes a snapshot of every block in the box spanned by two corners, with both ends included, and
 * stores each block's location, type and data as a RestoreBlock. The coordinates are sorted on
 * each axis, so the order of the corners does not matter, and the world is taken from corner1.
 */
package org.bralanor.Main;

import java.util.ArrayList;

import org.bukkit.Location;

public class Generator {
	public static ArrayList<RestoreBlock> GenerateCube(Location corner1, Location corner2)
	{
		ArrayList<RestoreBlock> cube = new ArrayList<RestoreBlock>();
		int mix;
		int max;
		if(corner1.getBlockX() < corner2.getBlockX())
		{
			mix = corner1.getBlockX();
			max = corner2.getBlockX();
		}
		else
		{
			mix = corner2.getBlockX();
			max = corner1.getBlockX();
		}
		int miy;
		int may;
		if(corner1.getBlockY() < corner2.getBlockY())
		{
			miy = corner1.getBlockY();
			may = corner2.getBlockY();
		}
		else
		{
			miy = corner2.getBlockY();
			may = corner1.getBlockY();
		}
		int miz;
		int maz;
		if(corner1.getBlockZ() < corner2.getBlockZ())
		{
			miz = corner1.getBlockZ();
			maz = corner2.getBlockZ();
		}
		else
		{
			miz = corner2.getBlockZ();
			maz = corner1.getBlockZ();
		}
		// Blocks are visited with x outermost, then y, then z; corners 0,60,0 and 2,61,-1 give 3
		// by 2 by 2, or 12 entries.
		for(int x = mix; x <= max; x++)
			for(int y = miy; y <= may; y++)
				for(int z = miz; z <= maz; z++)
				{
					Location loc = new Location(corner1.getWorld(), x, y, z);
					RestoreBlock block = new RestoreBlock();
					//noinspection deprecation
					block.blockdata = loc.getBlock().getData();
					block.blockloc = loc;
					block.blockmat = loc.getBlock().getType();
					cube.add(block);
				}
		return cube;
	}
}
