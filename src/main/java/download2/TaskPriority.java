package download2;

/** <p>
 * Download task priority.
 * </p>
 * <p>
 * Tasks with a lower value are taken from the priority queue first.
 * </p>
 */
public enum TaskPriority {

    /**
     * Foreground priority. Tasks are scheduled before {@link #BACKGROUND} tasks.
     */
    FOREGROUND(10_000_000_000_000_000L),

    /**
     * Background priority. Tasks are scheduled after {@link #FOREGROUND} tasks.
     */
    BACKGROUND(20_000_000_000_000_000L);

    /**
     * Added to a creation-time offset; the 1e16 ns gap (about 115 days) keeps every FOREGROUND key
     * below every BACKGROUND one.
     */
    final long priorityValue;

    TaskPriority(long priorityValue) {
        this.priorityValue = priorityValue;
    }
}
