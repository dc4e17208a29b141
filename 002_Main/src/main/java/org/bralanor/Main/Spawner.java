/*
 * Holds a named spawn location with a repeat interval and a countdown that starts at that
 * interval.
 */
package org.bralanor.Main;

import org.bukkit.Location;

public class Spawner 
{
	public String Name;
	public int Time;
	public int CurrentTime;
	public Location Loc;
	
	public Spawner(String name, int time, Location loc) 
	{
		Name = name;
		Time = time;
		Loc = loc;
		CurrentTime = time;
	}
}
