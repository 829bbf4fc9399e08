/*
 * Orders queued Runnables by the start time each reports as a NetworkTask, for the per-priority
 * queues of TaskPriorityBlockingQueue, which hand out the element that compares least first. A
 * Runnable that is not a NetworkTask makes comparison throw ClassCastException.
 */
package app.download2;

import java.util.Comparator;
import app.numeric.Longs;

@SuppressWarnings("unchecked")
class PriorityComparator implements Comparator {
    final TaskPriorityBlockingQueue queue;

    PriorityComparator(final TaskPriorityBlockingQueue queue) {
        this.queue = queue;
    }

    public int comparePriority(final Runnable left, final Runnable right) {
        final long leftTime = ((NetworkTask) left).getStartNanos();
        final long rightTime = ((NetworkTask) right).getStartNanos();
        return Longs.compare(leftTime, rightTime);
    }

    @Override
    public int compare(final Object left, final Object right) {
        final Runnable leftRunnable = (Runnable) left;
        final Runnable rightRunnable = (Runnable) right;
        return comparePriority(leftRunnable, rightRunnable);
    }
}
