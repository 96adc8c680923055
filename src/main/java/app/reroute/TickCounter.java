/*
 * Counts calls to tick, starting at one, and returns what onTick decides for each count.
 */
package app.reroute;

abstract class TickCounter {
    private long count = 0L;

    public boolean tick() {
        ++this.count;
        return this.onTick(this.count);
    }

    protected abstract boolean onTick(long tickCount);

    public long getCount() {
        return this.count;
    }
}
