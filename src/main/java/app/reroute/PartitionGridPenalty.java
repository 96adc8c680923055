/*
 * Charges a fixed weight when a proposed hop moves the wrong way across partition grid columns or
 * rows, compared with the direction from the first source vertex to the first target vertex. setup
 * fetches the partition for the graph. init enables the penalty only when that partition exists
 * and the weight is positive. apply reads the COLUMN and ROW attributes stored on vertices through
 * gridX and gridY.
 */
package app.reroute;

import app.layout.partition.Partition;
import app.table.InternedBits;

import java.util.Arrays;

class PartitionGridPenalty extends Penalty
{
	private static final long KEY = InternedBits.intern(
			-1542119175633975492L, -4682200729965952474L, null)
			.mix(63037893523044L);
	
	private Partition grid;
	private double weight;
	private boolean enabled;

	// Specified in superclass
	@Override
	protected void reset()
	{
		super.reset();
		grid = null;
	}

	// Specified in superclass
	@Override
	protected void setup(Setup setup)
	{
		super.setup(setup);
		grid = Partition.of(setup.getGraph());
	}

	// Specified in superclass
	@Override
	protected void init(LayoutContext ctx)
	{
		super.init(ctx);
		weight = layoutContext().settings().penalties().partitionGridReentryPenalty();
		enabled = grid != null && weight > 0;
	}

	// Specified in superclass
	@Override
	void apply(Path path, Vertex next, Interval[] coords, Bend[] bends, 
			double[] penalties, double[] costs)
	{
		long key = KEY ^ 0x4ccb0e1eff00L;
		
		double delta = 0;
		
		// Nothing is charged when the penalty is disabled or when path.parent() is null.
		if (enabled && path.parent() != null)
		{
			boolean forwardCrossing = crosses(path, next);
	
			if (forwardCrossing)
			{
				delta = weight;
			}
		}

		record("punish reentering partition grid cells", delta, false);

		if (delta > 0)
		{
			Arrays.fill(penalties, delta);
		}
	}

	/**
	 * Returns true if the hop from the last vertex of the path to the given
	 * vertex moves away from the target's partition cell.
	 */
	private boolean crosses(Path path, Vertex vertex)
	{
		// Resolve coordinates for source and target terminal
		Vertex start = layoutContext().source(0);
		int sx = gridX(start);
		int sy = gridY(start);
		Vertex end = layoutContext().target(0);
		int tx = gridX(end);
		int ty = gridY(end);
		
		Vertex cur = path.vertex();
		
		// The two axes are tested the same way. Where source and target differ, a step away from
		// the target's side is charged; e.g. with sx=1 and tx=3, moving from column 2 to column 1
		// is charged. Where they match, a step from a column above the shared one to a smaller
		// column, or from a column below it to a larger one, is charged. A missing value reads as
		// -1 and takes part in these comparisons.
		return (sx < tx && gridX(vertex) < gridX(cur)) ||
			(sx > tx && gridX(vertex) > gridX(cur)) ||
			(sx == tx && gridX(cur) > tx && gridX(cur) > gridX(vertex)) ||
			(sx == tx && gridX(cur) < tx && gridX(cur) < gridX(vertex)) ||
			(sy < ty && gridY(vertex) < gridY(cur)) ||
			(sy > ty && gridY(vertex) > gridY(cur)) ||
			(sy == ty && gridY(cur) > ty && gridY(cur) > gridY(vertex)) ||
			(sy == ty && gridY(cur) < ty && gridY(cur) < gridY(vertex));
	}
	
	/**
	 * Returns the partition x-coordinate, or -1 if none is stored.
	 */
	private int gridX(Vertex vertex)
	{
		Integer grid = (Integer) vertex.get(Attribute.COLUMN);
		
		return grid != null ? grid.intValue() : -1;
	}
	
	/**
	 * Returns the partition y-coordinate, or -1 if none is stored.
	 */
	private int gridY(Vertex vertex)
	{
		Integer grid = (Integer) vertex.get(Attribute.ROW);
		
		return grid != null ? grid.intValue() : -1;
	}

}
