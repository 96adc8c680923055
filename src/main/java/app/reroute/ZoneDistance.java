/*
 * Immutable pairing of a zone's bounds with a distance, created only inside this class and read
 * through the static zoneOf and distanceOf accessors.
 */
package app.reroute;

import app.layout.Bounds;

/**
 * Represents a distance for a zone.
 */
class ZoneDistance
{

	/**
	 * Stores the zone.
	 */
	private final Bounds zone;

	/**
	 * Stores the distance.
	 */
	private final double distance;
	
	/**
	 * Creates a distance for the given zone.
	 */
	private ZoneDistance(Bounds zone, double distance)
	{
		this.zone = zone;
		this.distance = distance;
	}
	
	/**
	 * Returns the zone.
	 */
	static Bounds zoneOf(ZoneDistance q)
	{
		return q.zone;
	}
	
	/**
	 * Returns the distance.
	 */
	static double distanceOf(ZoneDistance q)
	{
		return q.distance;
	}

}
