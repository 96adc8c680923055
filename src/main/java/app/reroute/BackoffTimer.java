/*
 * Tick counter that reads the clock only at scheduled ticks, adapts the spacing of those checks to
 * the measured tick rate, and reports each time the deadline passes.
 */
package app.reroute;

class BackoffTimer extends TickCounter {
   private int minPeriod;
   private long interval;
   private long nextCheck;
   private long lastCheck;
   private long startTime;
   private long deadline;
   private final long totalSpan;
   private long lastTick;

   BackoffTimer(long start, long end) {
      this.minPeriod = 10;
      this.interval = 50L;
      this.nextCheck = this.interval;
      this.startTime = start;
      this.lastCheck = start;
      this.deadline = end;
      this.totalSpan = end - start;
   }

   // Rescales the tick interval so that the next check falls about half the remaining time ahead;
   // returns true once the deadline has passed, and then starts a new period.
   protected boolean onTick(long tick) {
      // The tick must equal nextCheck exactly; all other ticks return false without reading the
      // clock.
      if (tick != this.nextCheck) {
         return false;
      } else {
         this.lastTick = tick;
         long now = System.currentTimeMillis();
         long sinceLast = now - this.lastCheck;
         long target = Math.max(this.minPeriod, (this.deadline - now) / 2L);
         if (sinceLast == 0L) {
            // When no time has passed since the last check, the interval is multiplied by the
            // target, which stretches it sharply.
            this.interval *= target;
            if (Flags.ALTERNATE) {
               this.interval = Math.max(1L, (long)((double)target / (double)sinceLast * (double)this.interval));
            }
         } else {
            // Example: an interval of 50, 100 ms since the last check and 400 ms left give a
            // target of 200, so the new interval is 200 / 100 * 50 = 100 ticks.
            this.interval = Math.max(1L, (long)((double)target / (double)sinceLast * (double)this.interval));
         }

         this.nextCheck = tick + this.interval;
         this.lastCheck = now;
         if (now >= this.deadline) {
            // The new deadline lies a full span after now, not after the old deadline.
            this.deadline = now + this.totalSpan;
            return true;
         } else {
            return false;
         }
      }
   }

   public long elapsed() {
      return System.currentTimeMillis() - this.startTime;
   }
}
