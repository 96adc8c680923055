/*
 * Stores an x and a y direction, which the side-based constructor derives from the source, middle
 * and target sides of a route and sets to -1, 0 or 1. The middle side's dock decides which of the
 * source and target sides drives each axis, and that side's dock gives the sign.
 */
package app.reroute;

import app.layout.Dock;

/**
 * Represents an orientation of an edge.
 */
class Orientation
{
	/**
	 * Indicates positive orientation.
	 */
	private static final int POSITIVE = 1;
	
	/**
	 * Indicates negative orientation.
	 */
	private static final int NEGATIVE = -1;

	private int x;
	
	private int y;
	
	/**
	 * Creates orientation with the given directions.
	 */
	Orientation(int x, int y)
	{
		this.x = x;
		this.y = y;
	}

	/**
	 * Creates orientation from the given sides.
	 */
	Orientation(Side sourceSide, Side midSide, Side targetSide)
	{
		// Example: a TOP middle side gives counterclockwise 1, so y comes from the target side; a
		// LEFT target gives y = 1 * -1 = -1. The source side then drives x with its sign flipped.
		int midSign = sign(midSide);
		int counterclockwise =
			multiply(midSign, POSITIVE);
		y = counterclockwise * sideSign(
			pick(counterclockwise, sourceSide, targetSide));
		
		int clockwise =
			multiply(midSign, NEGATIVE);
		x = clockwise * sideSign(
			pick(clockwise, sourceSide, targetSide));
	}

	/**
	 * Returns positive for top or bottom docks, negative otherwise.
	 */
	private int sign(Side side)
	{
		Dock v = side.dock();

		if (Dock.TOP == v || 
			Dock.BOTTOM == v)
		{
			return POSITIVE;
		}

		return NEGATIVE;
	}
	
	private int multiply(int x, int y)
	{
		return x * y;
	}
	
	/**
	 * Returns the outer side for positive values, the inner side otherwise.
	 */
	private Side pick(int value, Side inner, Side outer)
	{
		return (value > 0) ? outer : inner;
	}
	
	/**
	 * Returns 0 for no side, negative for left or bottom docks and positive
	 * otherwise.
	 */
	private int sideSign(Side side)
	{
		// A null side yields 0, so that axis has no direction.
		if (side == null) 
		{
			return 0;
		}
		
		Dock v = side.dock();

		return (Dock.LEFT == v || 
			Dock.BOTTOM == v) ? NEGATIVE : POSITIVE;
	}
	
	/**
	 * Returns the x direction.
	 */
	public int getX()
	{
		return x;
	}
	
	/**
	 * Returns the y direction.
	 */
	public int getY()
	{
		return y;
	}
	
}
