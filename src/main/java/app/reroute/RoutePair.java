/*
 * Immutable pair of two sides whose equality and hash ignore the stored router and depend only on
 * from and to.
 */
package app.reroute;

/**
 * Represents a pair of sides, compared by value.
 */
final class RoutePair
{

	/**
	 * Stores the router that created this instance.
	 */
	private final Router router;

	/**
	 * Stores the from side.
	 */
	final Side from;
	
	/**
	 * Stores the to side.
	 */
	final Side to;

	/**
	 * Creates a pair of the given sides.
	 */
	public RoutePair(Router router, Side from, Side to)
	{
		this.router = router;
		this.from = from;
		this.to = to;
	}

	public boolean equals(Object value)
	{
		if (this == value)
		{
			return true;
		}

		if (value == null || getClass() != value.getClass())
		{
			return false;
		}

		RoutePair that = (RoutePair) value;

		return
			this.from.equals(that.from) &&
			this.to.equals(that.to);
	}

	public int hashCode()
	{
		int result = from.hashCode();
		// Uses the usual 31-multiplier combination over the same two fields that equals compares,
		// so equal pairs always hash alike.
		result = 31 * result + to.hashCode();

		return result;
	}

}
