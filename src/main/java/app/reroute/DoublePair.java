/*
 * Immutable pair of two double values, read directly through its package-visible final fields.
 */
package app.reroute;

/**
 * Stores doubles pairs.
 */
class DoublePair
{

	final double first;

	final double second;
	
	/**
	 * Creates a pair of the given values.
	 */
	DoublePair(double first, double second)
	{
		this.first = first;
		this.second = second;
	}

}
