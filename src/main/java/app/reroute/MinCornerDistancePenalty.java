/*
 * Charges a fixed penalty when a hop leaves the source node or enters the target node closer to
 * that node's edges than the configured corner distance, and proposes hop intervals trimmed to
 * stay inside the allowed band. init reads the margin and penalty, and only when both are positive
 * registers as a node listener and caches the target rectangle shrunk by the margin in minX, maxX,
 * minY and maxY. cost and collect deal with hops leaving source vertices and fetch the source
 * rectangle each time. apply, penalize and generate deal with hops entering the target and read
 * the cached band, so they depend on init having run after the last reset.
 */
package app.reroute;

import app.geom.Rect;
import app.layout.Dock;
import app.layout.Graph;
import app.table.InternedBits;

import java.util.Iterator;
import java.util.List;

/** Penalizes hops that come closer to the corners of the source or target
 * node than the configured margin. */
class MinCornerDistancePenalty extends Penalty implements NodeListener
{
	private static final long KEY = InternedBits.intern(
			4818530847017333619L, -5745513081661052413L, null)
			.mix(44704589396893L);
	
	/**
	 * Tolerance so an interval ending on the band boundary, or off only by rounding, is not
	 * treated as reaching into the margin; e.g. a lower end of 9.9999999 against a band start of
	 * 10 gives 10.0000009, which is not below 10 and passes.
	 */
	private static final double EPSILON = 1e-6;
	
	/**
	 * Target node rectangle; init sets it only while the penalty is active, and the four bounds
	 * below are derived from it.
	 */
	private Rect target;
	private double penalty;
	private double margin;
	private double minX;
	private double maxX;
	private double minY;
	private double maxY;
	/**
	 * True only when both penalty and margin are positive; the listener is added and removed only
	 * under this flag, and cost, collect and apply return or record zero when it is false.
	 */
	private boolean active = false;
	
	@Override
	protected void init(LayoutContext ctx)
	{
		super.init(ctx);
    
		margin = ctx.settings().cornerDistance();
		penalty = ctx.settings().penalties().minCornerDistancePenalty();
		// A zero or negative value for either setting disables the penalty, so no listener is
		// added and the target bounds are not computed.
		active = penalty > 0 && margin > 0;
		if (active) {
			ctx.listeners().add(this);
			
			// Bounds of the target node shrunk by the margin
			target = context().model().rectOf(layoutContext().edge().target());
			// Example: a target at x=100 with width 50 and margin 5 gives minX=105 and maxX=145.
			// If the width is at most twice the margin, minX is not below maxX and no interval can
			// fit.
			minX = target.x() + margin;
			maxX = target.x() + target.width() - margin;
			minY = target.y() + margin;
			maxY = target.y() + target.height() - margin;
		}
	}
	
	@Override
	protected void detach(LayoutContext ctx)
	{
		super.detach(ctx);
		
		if (active) {
			// Removal is guarded by the same flag as the registration in init.
			ctx.listeners().remove(this);
		}
	}
	
	@Override
	protected void release(LayoutContext ctx)
	{
		super.release(ctx);
		
		if (active) {
			ctx.listeners().remove(this);
		}
	}
	
	@Override
	protected void reset()
	{
		super.reset();
		// Only the rectangle is cleared; minX to maxY keep their values until the next init
		// recomputes them.
		target = null;
	}

	@Override
	protected double cost(Path path) 
	{
		if (!active) {
			return 0;
		}
		
		// A hop ending on a source vertex, and the root path that has no parent, is never charged.
		boolean inside = layoutContext().isSource(path.vertex());
		
		if (inside || path.parent() == null) {
			return 0;
		}
		
		// Only the first hop leaving the source is tested
		boolean start = layoutContext().isSource(path.parent().vertex());
		
		// Only the first hop out of the source is charged. The source rectangle is fetched here on
		// each call, because only the target rectangle is cached.
		if (start)
		{
			Rect rect = context().model().rectOf(layoutContext().edge().source());
			Interval coords = path.getInterval();
			double minLower, maxLower;
			
			// A horizontal interval is checked against the source's y band and a vertical one
			// against its x band. When Flags.FLAG is set, the horizontal case uses the x band
			// instead.
			if (coords.isHorizontal())
			{
				minLower = rect.y() + margin;
				maxLower = rect.y() + rect.height() - margin;
				
				if (Flags.FLAG) 
				{
					minLower = rect.x() + margin;
					maxLower = rect.x() + rect.width() - margin;
				}
			}
			else
			{
				minLower = rect.x() + margin;
				maxLower = rect.x() + rect.width() - margin;
			}
			
			// Example: a source at y=0 with height 40 and margin 5 gives the band 5..35, so a
			// horizontal interval 3..20 is charged while 5..35 is not. The amount is fixed and
			// does not grow with how far the interval reaches into the margin.
			if (coords.lower() + EPSILON < minLower ||
					coords.upper() - EPSILON > maxLower)
			{
				return penalty;
			}
		}

		return 0;
	}
	
	@Override
	protected void collect(List list) 
	{
		if (!active) {
			return;
		}
		
		// Builds one candidate child path for each pair of a source vertex and a non-source
		// neighbour, with their shared border clipped to the source band.
		Graph graph = context().model();
		LayoutContext ctx = layoutContext();
		Rect source = graph.rectOf(ctx.edge().source());
		int count = ctx.sourceCount();
		int i = 0;

		while (i < count)
		{
			Vertex v = ctx.source(i++);
			// Root path for this source vertex; every candidate below takes it as parent, so cost
			// later sees a hop from a source vertex.
			Path path = new Path(v);
			Iterable children = context().decomposition().vertexGraph().neighbors(v);
			Iterator iter = children.iterator();

			while (iter.hasNext()) 
			{
				Vertex t = (Vertex) iter.next();

				// Skip neighbors that are source vertices themselves
				if (ctx.isSource(t)) {
					continue;
				}
				
				// The border shared by the two vertices, i.e. the span along which the hop can
				// cross.
				Interval hops = Geometry.borderBetween(v, t);
				
				if (hops.isHorizontal())
				{
					// A source no taller than twice the margin leaves no valid band, so this
					// neighbour yields no horizontal candidate; e.g. height 10 with margin 5.
					if (!(source.height() > 2 * margin))
					{
						continue;
					}
					
					// Example: a border 0..30 against the band 5..35 clips to 5..30, while a
					// border 36..50 clips to 36..35 and is skipped by the next test.
					double lower = Math.max(hops.lower(), source.y() + margin);
					double upper = Math.min(hops.upper(),
							source.y() + source.height() - margin);
					
					if (!(lower < upper))
					{
						continue;
					}
					
					Interval coords = new Interval(lower, upper,
							hops.position(), true);
					Dock dock = Geometry.direction(path, t);

					// Path continuing from the source vertex to the neighbor
					Path copy = new Path(t);
					copy.setParent(path);
					copy.setInterval(coords);
					copy.setDirection(dock);

					list.add(copy);
					
					// Unless Flags.FLAG is set, a horizontal border yields only the candidate
					// above and does not reach the vertical clipping below.
					if (!Flags.FLAG) continue;
				}
				
				if (source.width() > 2 * margin)
				{
					double lower = Math.max(hops.lower(), source.x() + margin);
					double upper = Math.min(hops.upper(),
							source.x() + source.width() - margin);

					if (lower < upper)
					{
						Interval coords = new Interval(lower, upper,
								hops.position(), false);
						Dock dock = Geometry.direction(path, t);

						// Path continuing from the source vertex to the neighbor
						Path copy = new Path(t);
						copy.setParent(path);
						copy.setInterval(coords);
						copy.setDirection(dock);

						list.add(copy);
					}
				}
			}
		}
	}

	/** Only hops that enter the target node are penalized. */
	@Override
	void apply(Path path, Vertex next, Interval[] coords, Bend[] bends, 
			double[] penalties, double[] costs)
	{
		long key = KEY ^ 0x50b15fdab818L;
    
		// When inactive, a zero contribution is recorded and the method returns, unless Flags.FLAG
		// is set.
		if (!active)
		{
			record("min node corner dist penalty", 0, false);
			if (!Flags.FLAG) {
				return;
			}
		}

		Vertex source = path.vertex();
		// The hop qualifies only when the current vertex does not overlap the target rectangle and
		// the next vertex does, that is, when the hop enters the target node.
		boolean inside = inside(target, source);
		inside = !inside && inside(target, next);
		
		if (!inside)
		{
			record("min node corner dist penalty", 0, false);
			if (!Flags.FLAG) {
				return;
			}
		}
		
		// Entering hops are passed on to the superclass apply with all arguments unchanged.
		super.apply(path, next, coords, bends, penalties, costs);
	}

	/** Returns the penalty if the interval reaches into the margin at the
	 * corners of the target node. */
	@Override
	protected double penalize(Path path, Vertex next, Interval coords,
			Bend bend, double penalty)
	{
		long key = KEY ^ 0x58469030d3eaL;
    
		double cost = 0;
		double lower;
		double upper;

		// The band is taken from the cached target bounds. The penalty argument is not read; the
		// configured field value is added instead.
		if (coords.isHorizontal())
		{
			lower = minY;
			upper = maxY;
		}
		else
		{
			lower = minX;
			upper = maxX;
		}

		if (coords.lower() + EPSILON < lower ||
				coords.upper() - EPSILON > upper)
		{
			cost += this.penalty;
		}
		
		report("min node corner dist penalty", cost, false);
		
		return cost;
	}

	/** Adds the part of the interval that keeps the margin to the corners
	 * of the target node. */
	@Override
	public void generate(Path path, Vertex next, Interval coords,
			List intervals, LayoutContext ctx) 
	{
		// With no margin there is no band to clip to, so no constraint interval is added.
		if (margin <= 0)
		{
			return;
		}
		
		boolean h = coords.isHorizontal();
		double size = (h) ? target.height() : target.width();
		
		// A constraint is produced only for a hop entering the target node, and only when the
		// target's side along the interval is longer than twice the margin.
		if (!(size > 2 * margin) || inside(target, path.vertex()) ||
				!inside(target, next))
		{
			return;
		}
		
		// Example: an interval 90..150 against the band 105..145 yields 105..145, which is added
		// with the original position and orientation.
		double lower = Math.max(coords.lower(), (h) ? minY : minX);
		double upper = Math.min(coords.upper(), (h) ? maxY : maxX);
		
		if (lower < upper)
		{
			Interval res = new Interval(lower, upper,
							coords.position(), h);
			intervals.add(res);
		}
	}
	
	/** Returns true if the given vertex overlaps the given
	 * rectangle. */
	private static boolean inside(Rect target, Vertex vertex)
	{
		// The comparisons are widened by EPSILON, so a vertex that only touches the rectangle's
		// edge also counts as overlapping.
		return target.x() - EPSILON < vertex.maxX() &&
			target.y() - EPSILON < vertex.maxY() &&
			vertex.minX() < 
				target.x() + target.width() + EPSILON &&
			vertex.minY() < 
				target.y() + target.height() + EPSILON;	
	}
}
