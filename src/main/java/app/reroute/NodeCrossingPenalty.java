/*
 * Charges a fixed weight for hops that enter or leave node cells, judged from the cell lists
 * stored on each vertex under Attribute.CELLS. setup takes the group filter, and init reads the
 * weight and caches the target area bounds. cost checks an existing hop from the parent to the
 * child, apply checks a proposed hop to next, and both use the same crosses test. Group nodes are
 * never picked as the entered or left cell. Whether the path is in a group, and whether the cell
 * touches the target area or contains a grid group, decides if the crossing is charged.
 */
package app.reroute;

import app.geom.Rect;
import app.base.Cell;
import app.layout.LabelLayout;
import app.layout.group.Filter;
import app.table.InternedBits;

import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

class NodeCrossingPenalty extends Penalty
{
	private static final long KEY = InternedBits.intern(
			-3908897690558608826L, 883309723279915779L, null)
			.mix(147322193036907L);
	
	private static final double EPSILON = 1e-6;
	/**
	 * Decides which cells are group nodes; it is set in setup, so setup must run before any
	 * crossing test.
	 */
	private Filter filter;
	/**
	 * Target area bounds, cached only when the penalty is enabled.
	 */
	private Rect bounds;
	private double weight;
	private boolean enabled;
	
	
	// Specified in superclass
	@Override
	protected void reset()
	{
		super.reset();
		bounds = null;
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
		weight = ctx.settings().penalties().nodeCrossingPenalty();
		// A zero or negative weight disables the penalty and leaves bounds unset.
		enabled = weight > 0;
		
		if (enabled)
		{
			bounds = ctx.targetArea().bounds();
		}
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

		// The root path has no hop yet and costs nothing; otherwise the hop from the parent's
		// cells to this vertex's cells is tested.
		if (path.parent() != null)
		{
			Vertex cur = path.vertex();
			List srcCells = cellsOf(path.parent().vertex());
			List trgCells = cellsOf(cur);

			if (crosses(path.parent(), srcCells, trgCells))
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
		long key = KEY ^ 0x372cc08d65fL;
		
		if (!enabled)
		{
			record("punish node crossing", 0, false);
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
			// Every slot gets the same weight, because the test depends only on the hop and not on
			// which interval is chosen.
			Arrays.fill(penalties, delta);
		}
		
		record("punish node crossing", delta, false);
	}

	/**
	 * Returns true if the hop from the last vertex in the path to the given
	 * vertex causes a crossing.
	 */
	private boolean crosses(Path path, Vertex vertex)
	{
		return crosses(path, cellsOf(path.vertex()), cellsOf(vertex));
	}
	
	/**
	 * Returns true if the hop from the source cells to the target cells
	 * of the given path causes a crossing.
	 */
	private boolean crosses(Path path, List srcCells, List trgCells)
	{
		// Entering: the first non-group cell at the new vertex that the old vertex is not already
		// in; if the old cells include the edge's source, any non-group cell counts.
		Cell outer = firstFree(srcCells, trgCells);
		
		// Entering a cell always counts outside a group. Inside a group it is excused only when
		// the cell touches the target area or contains a grid group.
		if (outer != null && 
				(!path.inGroup() ||
				(!inBounds(outer) &&
				!containsGridGroup(outer))))
		{
			return true;
		}

		// Leaving: the first non-group cell at the old vertex that the new vertex is not in.
		Cell inner = firstBlocked(srcCells, trgCells);

		if (inner != null)
		{
			boolean inGroup = path.inGroup();
			
			// Leaving is charged only for a path in a group, only for a cell that touches the
			// target area or contains a group, and only when the path is not made solely of source
			// vertices or solely of target vertices.
			inGroup = inGroup && 
					(inBounds(inner) || containsGridGroup(inner));

			if (!inGroup)
			{
				return false;
			}
			
			if (!outsideAll(path))
			{
				return false;
			}
			
			return true;
		}

		return false;
	}
	
	/**
	 * Returns true if the path neither consists of source vertices only
	 * nor of target vertices only.
	 */
	private boolean outsideAll(Path path)
	{
		// Both flags start true and are cleared by the first vertex that fails their test, and the
		// walk stops once both are false. Example: a source vertex then a free vertex clears both,
		// so the result is true.
		boolean outsideAll = true;
		boolean insideAll = true;
		
		// Walk the path back to its start
		for (Path curPath = path; 
			(outsideAll || insideAll) && curPath != null;
			curPath = curPath.parent())
		{
			outsideAll &= layoutContext().isSource(curPath.vertex());
			insideAll &= layoutContext().isTarget(curPath.vertex());
		}
		
		return !outsideAll && !insideAll;
	}
	
	/**
	 * Returns true if the given cell touches the target area bounds.
	 */
	private boolean inBounds(Cell cell)
	{
		return inside(bounds, cell);
	}
	
	/**
	 * Returns true if the bounds of the given cell contain the bounds of a
	 * group of the current edge's grid.
	 */
	private boolean containsGridGroup(Cell cell)
	{
		Labels grid = context().getLabels(layoutContext().edge());
		List groups = grid.getAll(false);
		
		// With no groups in the grid, no cell can contain one.
		if (!groups.isEmpty())
		{
			Rect next = context().model().rectOf(cell);
			Iterator it = groups.iterator();
			
			while (it.hasNext())
			{
				LabelLayout group = (LabelLayout) it.next();
				Rect tmp = grid.getBounds(group, false);
				
				if (next.contains(tmp))
				{
					return true;
				}
			}
		}
		
		return false;
	}
	
	/**
	 * Returns true if the bounds of the given cell, enlarged by a small
	 * tolerance, intersect the given bounds.
	 */
	private boolean inside(Rect bounds, Cell cell)
	{
		Rect rect = context().model().rectOf(cell);
		// The cell is widened by EPSILON on every side, so a cell ending exactly on the bounds'
		// edge is also caught.
		rect = new Rect(rect.x() - EPSILON,
				rect.y() - EPSILON,
				rect.width() + 2 * EPSILON,
				rect.height() + 2 * EPSILON);
		
		return rect.intersects(bounds);
	}

	/**
	 * Returns the first target cell that is no group node and either is not
	 * among the source cells or the source cells contain the edge's source.
	 */
	private Cell firstFree(List srcCells, List trgCells)
	{
		Iterator it = trgCells.iterator();
		
		while (it.hasNext())
		{
			Cell cell = (Cell) it.next();
			
			if (!filter.isGroupNode(cell) && 
					(!srcCells.contains(cell) ||
					srcCells.contains(layoutContext().edge().source())))
			{
				return cell;
			}
		}

		return null;
	}

	/**
	 * Returns the first source cell that is no group node and not among the
	 * target cells.
	 */
	private Cell firstBlocked(List srcCells, List trgCells)
	{
		Iterator it = srcCells.iterator();
		
		while (it.hasNext())
		{
			Cell cell = (Cell) it.next();
			
			if (!filter.isGroupNode(cell) && 
					!trgCells.contains(cell))
			{
				return cell;
			}
		}

		return null;
	}
	
	/**
	 * Returns the cells stored at the given vertex.
	 */
	private List cellsOf(Vertex vertex)
	{
		return (List) vertex.get(Attribute.CELLS);
	}
}
