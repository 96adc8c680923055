/*
 * Immutable holder for one cell, read back through the static cellOf accessor.
 */
package app.reroute;

import app.base.Cell;

/**
 * Holds a reference to a cell.
 */
class NodeRef
{
	private final Cell cell;
	
	
	/**
	 * Creates a reference to the given cell.
	 */
	private NodeRef(Cell cell)
	{
		this.cell = cell;
	}
	
	/**
	 * Returns the cell of the given reference.
	 */
	static Cell cellOf(NodeRef ref)
	{
		return ref.cell;
	}

}
