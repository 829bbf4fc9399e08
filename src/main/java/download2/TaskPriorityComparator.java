package download2;

import com.google.common.primitives.Longs;

import java.util.Comparator;

/**
 * Sorts tasks by ascending schedule key. Earlier priority comes first, then earlier creation
 * within the same priority.
 */
class TaskPriorityComparator implements Comparator<Runnable> {

    /**
     * Tasks are listed in order from lowest to highest priority.
     * <p>
     * Lowest means that it should be handled first, started at first.
     */
    final PriorityTaskQueue queue;

    TaskPriorityComparator(PriorityTaskQueue queue) {
        this.queue = queue;
    }

    public int compareTasks(Runnable r1, Runnable r2) {
        // Every queued element must be a DownloadTask2, or a ClassCastException is thrown.
        long key1 = ((DownloadTask2) r1).getScheduleKey(), key2 = ((DownloadTask2) r2).getScheduleKey();
        return Longs.compare(key1, key2);
    }

    @Override
    public int compare(Runnable r1, Runnable r2) {
        return compareTasks(r1, r2);
    }
}
