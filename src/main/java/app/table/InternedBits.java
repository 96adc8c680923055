/*
 * A pair of bit patterns that mixes into a key; it decodes nothing.
 */
package app.table;

public final class InternedBits {
    private final long high;
    private final long low;

    private InternedBits(long high, long low) {
        this.high = high;
        this.low = low;
    }

    public static InternedBits intern(long high, long low, Object context) {
        return new InternedBits(high, low);
    }

    public long mix(long salt) {
        return high ^ low ^ salt;
    }
}
