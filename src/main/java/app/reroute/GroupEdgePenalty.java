/*
 * Charges a fixed weight when a route passes too close to group nodes. It uses the group cells
 * stored on each vertex under Attribute.GROUP_CELLS and the plain cells under Attribute.CELLS.
 * init caches the edge's source and target cells and the source and target area bounds. cost
 * charges a hop when either end touches a group node other than the edge's source, and apply
 * charges a proposed hop that enters or leaves a group node. Nearness to an area is tested by
 * widening the cell by the decomposition spacing plus the cell's margins.
 */
package app.reroute;

import app.geom.Rect;
import app.base.Cell;
import app.layout.NodeMargin;
import app.layout.group.Filter;
import app.table.InternedBits;

import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

/** Penalizes paths that come too close to group nodes. */
class GroupEdgePenalty extends Penalty
{
	private static final long KEY = InternedBits.intern(
			7676925188255169423L, -1328798992510440194L, null)
			.mix(248009235516689L);

	private Filter filter;
	private Cell startCell;
	private Cell endCell;
	/**
	 * Bounds of the source and target areas, refreshed on every init whether or not the penalty is
	 * enabled.
	 */
	private Rect startRect;
	private Rect endRect;
	private double weight;
	private boolean enabled;
	
	
	// Specified in superclass
	@Override
	protected void reset()
	{
		super.reset();
	
		startCell = null;
		endCell = null;
		startRect = null;
		endRect = null;
		filter = null;
	}

	// Specified in superclass
	@Override
	protected void setup(Setup setup)
	{
		super.setup(setup);
		filter = setup.groupFilter();
	}

	// Specified in superclass
	@Override
	protected void init(LayoutContext ctx)
	{
		super.init(ctx);
		
		startCell = ctx.edge().source();
		endCell = ctx.edge().target();
		startRect = ctx.sourceArea().bounds();
		endRect = ctx.targetArea().bounds();
		
		weight = ctx.settings().penalties().groupNodeToEdgeDistancePenalty();
		// A zero or negative weight disables both cost and apply.
		enabled = weight > 0;
	}

	// Specified in superclass
	@Override
	protected double cost(Path path)
	{
		if (!enabled)
		{
			return 0;
		}
		
		double result = 0;

		if (path.parent() != null)
		{
			Vertex cur = path.vertex();
			Vertex prev = path.parent().vertex();
			// Both ends of the hop get the same test; if either end touches a group node other
			// than startCell, the weight is charged once, not twice.
			if (touchesGroupNode(cur) || touchesGroupNode(prev))
			{
				result += weight;
			}
		}

		return result;
	}
	
	// Specified in superclass
	@Override
	void apply(Path path, Vertex next, Interval[] coords, Bend[] bends, 
			double[] penalties, double[] costs)
	{
		long key = KEY ^ 0x2b8e5331ad65L;
		
		if (!enabled)
		{
			record("punish minimal group node to edge distance", 0, false);
			return;
		}

		double delta = 0;
		
		// Test with path incl. current hop
		if (crosses(path, next))
		{
			delta = weight;
		}

		if (delta > 0)
		{
			Arrays.fill(penalties, delta);
		}
		
		record("punish minimal group node to edge distance", delta, false);
	}

	/**
	 * Returns true if the given vertex touches a group node other than the
	 * source of the edge.
	 */
	private boolean touchesGroupNode(Vertex vertex)
	{
		Iterator touched = cellsOf(vertex).iterator();
		
		while (touched.hasNext())
		{
			Cell next = (Cell) touched.next();
			if (filter.isGroupNode(next) && next != startCell)
			{
				return true;
			}
		}

		return false;
	}
	
	/**
	 * Returns true if the hop from the last vertex of the given path to the
	 * given vertex comes too close to a group node.
	 */
	private boolean crosses(Path path, Vertex vertex)
	{
		Vertex cur = path.vertex();
		// Plain cells at the current vertex exclude groups when testing an entered group, and
		// plain cells at the next vertex do so when testing a left group, so a group that is
		// already among those cells is not counted.
		List endCells = endCells(cur);
		List prevCells = cellsOf(cur);
		List nextCells = cellsOf(vertex);
		
		// Entering: a group at the next vertex that is not at the current one is charged unless it
		// lies near the target area.
		Cell outer = freeCell(prevCells, nextCells, endCells);
		
		if (outer != null && !nearEnd(outer))
		{
			return true;
		}
		
		List endNextCells = endCells(vertex);
		// Leaving: a group at the current vertex that the next vertex has neither as a group nor
		// among its plain cells.
		Cell inner = blockedCell(prevCells, nextCells, endNextCells);

		if (inner != null)
		{
			boolean nearStart = nearStart(inner);
			boolean nearEnd = nearEnd(inner);
			boolean inGroup = path.inGroup();

			// This reduces to the following: the left group must be near the target area, and for
			// a path not in a group it must not be startCell, nor endCell when it is also near the
			// source area. Example: a path outside a group that leaves startCell near the target
			// area is not charged.
			if (nearEnd && (inGroup || !nearEnd || inner != startCell) &&
					(inGroup || !nearStart || inner != endCell))
			{
				return true;
			}
		}

		return false;
	}
	
	/**
	 * Returns true if the given cell is near the target area bounds.
	 */
	private boolean nearEnd(Cell cell)
	{
		return inside(endRect, cell);
	}
	
	/**
	 * Returns true if the given cell is near the source area bounds.
	 */
	private boolean nearStart(Cell cell)
	{
		return inside(startRect, cell);
	}
	
	/**
	 * Returns true if the bounds of the given cell, enlarged by the spacing
	 * and the cell's margins, intersect the given bounds.
	 */
	private boolean inside(Rect bounds, Cell cell)
	{
		// Example: spacing 10 and a left margin of 4 move the left edge 14 units outward, and the
		// width grows by 20 plus the left and right margins.
		double margin = context().decomposition().spacing();
		Rect rect = context().model().rectOf(cell);
		NodeMargin m = NodeMargin.of(context().model(), cell);
		rect = new Rect(rect.x() - margin - m.left,
				rect.y() - margin - m.top,
				rect.width() + 2 * margin + m.left + m.right,
				rect.height() + 2 * margin + m.top + m.bottom);
		
		return rect.intersects(bounds);
	}

	/**
	 * Returns the first group node among the next cells that is neither
	 * among the previous cells nor among the end cells.
	 */
	private Cell freeCell(List prevCells, List nextCells, List endCells)
	{
		Iterator it = nextCells.iterator();
		
		while (it.hasNext())
		{
			Cell cell = (Cell) it.next();
			
			if (filter.isGroupNode(cell) && 
					!prevCells.contains(cell) &&
					!endCells.contains(cell))
			{
				return cell;
			}
		}

		return null;
	}

	/**
	 * Returns the first group node among the previous cells that is neither
	 * among the next cells nor among the end cells.
	 */
	private Cell blockedCell(List prevCells, List nextCells, List endCells)
	{
		Iterator it = prevCells.iterator();
		
		while (it.hasNext())
		{
			Cell cell = (Cell) it.next();
			
			if (filter.isGroupNode(cell) && 
					!nextCells.contains(cell) &&
					!endCells.contains(cell))
			{
				return cell;
			}
		}

		return null;
	}

	/**
	 * Returns the group cells stored at the given vertex.
	 */
	private List cellsOf(Vertex vertex)
	{
		// Group cells and plain cells are separate attributes; the group filter is still applied
		// to these before any test uses them.
		return (List) vertex.get(Attribute.GROUP_CELLS);
	}
	
	/**
	 * Returns the cells stored at the given vertex.
	 */
	private List endCells(Vertex vertex)
	{
		return (List) vertex.get(Attribute.CELLS);
	}
}
