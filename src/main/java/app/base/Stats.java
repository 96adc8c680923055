/*
 * Shared counters.
 */
package app.base;

public class Stats {
    public static int counter;
}
