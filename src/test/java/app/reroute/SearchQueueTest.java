/*
 * Tests BinaryHeap ordering under repositioning, removal and growth, and BackoffTimer's deadline
 * checks. The heap test drains entries with peek and remove and checks that keys never decrease.
 * The timer tests check that tick reports a passed deadline only on the fiftieth call, and never
 * within fifty calls when the deadline is a minute away.
 */
package app.reroute;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import org.junit.jupiter.api.Test;

class SearchQueueTest {
    @Test
    void heapPopsInKeyOrderAfterRepositionsAndRemovalsAndGrowth() {
        // Keys are Doubles compared numerically; the fixed seed makes the key sequence repeatable.
        BinaryHeap heap = new BinaryHeap(2, (a, b) -> Double.compare((Double) a, (Double) b));
        Random random = new Random(3);
        List<HeapEntry> entries = new ArrayList<>();
        for (int i = 0; i < 40; i++) {
            entries.add(heap.add(random.nextDouble(), i));
        }
        for (int i = 0; i < 40; i += 3) {
            heap.reposition(entries.get(i), random.nextDouble());
        }
        // Removing two of the 40 entries leaves 38.
        heap.remove(entries.get(7));
        heap.remove(entries.get(39));
        assertEquals(38, heap.values().size());
        double last = -1;
        while (!heap.isEmpty()) {
            HeapEntry top = heap.peek();
            heap.remove(top);
            assertTrue((Double) top.key >= last);
            last = (Double) top.key;
        }
    }

    @Test
    void timerReadsTheClockOnlyAtScheduledTicksAndReportsAPassedDeadline() {
        long now = System.currentTimeMillis();
        // The deadline lies 5 ms in the past, yet the first 49 ticks still return false.
        BackoffTimer passed = new BackoffTimer(now - 10, now - 5);
        for (int i = 1; i < 50; i++) {
            assertFalse(passed.tick());
        }
        assertTrue(passed.tick());
        BackoffTimer ahead = new BackoffTimer(now, now + 60_000);
        for (int i = 1; i <= 50; i++) {
            assertFalse(ahead.tick());
        }
    }
}
