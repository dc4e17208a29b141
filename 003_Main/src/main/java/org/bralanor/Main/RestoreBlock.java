/*
 * Holds one saved block: its location, material and data byte.
 */
package org.bralanor.Main;

import org.bukkit.Location;
import org.bukkit.Material;

public class RestoreBlock 
{
	public Location blockloc;
	public Material blockmat;
	public byte blockdata;
}
