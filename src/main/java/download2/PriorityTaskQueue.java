package download2;

import com.google.common.collect.Iterators;
import com.google.common.base.Preconditions;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.NoSuchElementException;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.PriorityBlockingQueue;
import java.util.concurrent.TimeUnit;

/**
 * <p>
 * Blocking queue supports priority.<br>
 * <b>Jobs from the active key will have more priority than which are not</b>.
 * </p>
 *
 * <p>
 * This is not a blocking version of {@link java.util.PriorityQueue}. Instead it
 * sorted the element by creation time and the specific priority.<br>
 * See {@link TaskPriorityComparator#queue} for more detail.
 * </p>
 */
final class PriorityTaskQueue implements BlockingQueue<Runnable> {

    /**
     * Every insert goes to priorityQueue. fifoQueue holds only tasks that switchKey moved there
     * for the active key, and every head lookup empties it first.
     */
    private final BlockingQueue<Runnable>
            fifoQueue,
            priorityQueue;
    /**
     * Compared by identity, not equals().
     */
    private Object activeKey;       // Guard with 'this'

    /** @see #switchKey(Object, Iterable) */
    PriorityTaskQueue(int capacity) {
        // fifoQueue is bounded by capacity, and switchKey leaves active-key tasks that do not fit
        // in priorityQueue. priorityQueue uses capacity only as its initial size and grows.
        fifoQueue = new ArrayBlockingQueue<>(capacity);
        priorityQueue = new PriorityBlockingQueue<>(
                capacity,
                new TaskPriorityComparator(this)
        );
    }

    private List<Runnable> allTasks() {
        List<Runnable> allTask = new ArrayList<>();
        allTask.addAll(fifoQueue);
        allTask.addAll(priorityQueue);
        return allTask;
    }

    @Override
    public boolean add(Runnable e) {
        return enqueue(e);
    }

    @Override
    public synchronized boolean addAll(Collection<? extends Runnable> c) {
        boolean success = priorityQueue.addAll(c);
        // takeTask waits on this monitor, not on the inner queues, so every successful insert must
        // notify it.
        if (success) notifyAll();
        return success;
    }

    public synchronized Runnable removeHead() {
        // Throws NoSuchElementException when both queues are empty.
        if (!fifoQueue.isEmpty()) return fifoQueue.remove();
        else return priorityQueue.remove();
    }

    public synchronized Runnable pollTimeout(long timeout, TimeUnit unit) throws InterruptedException {
        // The timed wait is on this monitor, which every insert notifies, so it releases the
        // monitor while waiting and covers both queues.
        long nanos = unit.toNanos(timeout);
        long start = System.nanoTime();
        long remaining = nanos;
        while (isEmpty() && remaining > 0) {
            TimeUnit.NANOSECONDS.timedWait(this, remaining);
            remaining = nanos - (System.nanoTime() - start);
        }
        return pollHead();
    }

    @Override public synchronized void clear() {
        fifoQueue.clear();
        priorityQueue.clear();
    }

    @Override public synchronized boolean contains(Object o) {
        return fifoQueue.contains(o) || priorityQueue.contains(o);
    }

    @Override public synchronized boolean containsAll(Collection<?> c) {
        return allTasks().containsAll(c);
    }

    @Override public synchronized int drainTo(Collection<? super Runnable> c) {
        // fifoQueue drains first, so active-key tasks keep their lead in c.
        return fifoQueue.drainTo(c) + priorityQueue.drainTo(c);
    }

    @Override public Runnable element() {
        return peekHead();
    }

    synchronized void setKeyIfCurrent(Object key, Iterable<Runnable> extraRemoveRef) {
        if (key != activeKey) return;
        activeKey = null;
        switchKey(key, extraRemoveRef);
    }

    public synchronized boolean enqueue(Runnable r) {
        boolean success = priorityQueue.add(r);
        if (success) notifyAll();
        return success;
    }

    @Override
    public synchronized boolean isEmpty() {
        return fifoQueue.isEmpty() && priorityQueue.isEmpty();
    }

    public synchronized boolean offerTimeout(Runnable r, long timeout, TimeUnit unit) throws InterruptedException {
        boolean success = priorityQueue.offer(r, timeout, unit);
        if (success) notifyAll();
        return success;
    }

    @Override public synchronized Iterator<Runnable> iterator() {
        return Iterators.concat(fifoQueue.iterator(), priorityQueue.iterator());
    }

    @Override public Runnable poll() {
        return pollHead();
    }

    public synchronized Runnable pollHead() {
        Runnable poll = fifoQueue.poll();
        return poll == null ? priorityQueue.poll() : poll;
    }

    synchronized void switchKey(Object key, Iterable<Runnable> extraRemoveRef) {
        // A null key is rejected.
        Preconditions.checkNotNull(key, "key == null");

        // There's no need to switch again
        if (key == activeKey) return;
        activeKey = key;

        // Tasks of the previous key go back to priority order before regrouping.
        fifoQueue.drainTo(priorityQueue);

        // The PriorityBlockingQueue iterator is not in priority order, so the moved tasks are
        // sorted before they enter fifoQueue; those that do not fit stay in priorityQueue.
        List<Runnable> moved = new ArrayList<>();
        Iterator<Runnable> itr = priorityQueue.iterator();
        while (itr.hasNext()) {
            DownloadTask2 task = ((DownloadTask2) itr.next());
            if (task.getKey() == key) {
                moved.add(task);
                itr.remove();
            }
        }
        moved.sort(((PriorityBlockingQueue<Runnable>) priorityQueue).comparator());
        for (Runnable task : moved) {
            if (!fifoQueue.offer(task)) priorityQueue.add(task);
        }

        // Running tasks of other keys are paused; their pool re-enqueues them after they exit.
        for (Runnable task : extraRemoveRef) {
            DownloadTask2 dTask = (DownloadTask2) task;
            if (dTask.getKey() != key) dTask.pause();
        }
    }

    @Override public boolean offer(Runnable r) {
        return offerTask(r);
    }

    @Override
    public Runnable peek() {
        return peekSafe();
    }

    @Override
    public void put(Runnable r) throws InterruptedException {
        putTask(r);
    }

    public synchronized boolean offerTask(Runnable r) {
        boolean success = priorityQueue.offer(r);
        if (success) notifyAll();
        return success;
    }

    @Override public synchronized int remainingCapacity() {
        // Reported as unbounded, since inserts go to the growable priorityQueue.
        return Integer.MAX_VALUE;
    }

    @Override public Runnable remove() {
        return removeHead();
    }

    @Override public boolean remove(Object object) {
        synchronized (this) {
            return fifoQueue.remove(object) || priorityQueue.remove(object);
        }
    }

    @Override public synchronized boolean removeAll(Collection<?> c) {
        // The non-short-circuit | makes sure both queues are processed.
        return fifoQueue.removeAll(c) | priorityQueue.removeAll(c);
    }

    @Override public synchronized boolean retainAll(Collection<?> c) {
        return fifoQueue.retainAll(c) | priorityQueue.retainAll(c);
    }

    /**
     * Check the jobs currently on top
     */
    // Does not loop
    public synchronized Runnable peekHead() {
        // element() throws NoSuchElementException when both queues are empty.
        if (!fifoQueue.isEmpty()) return fifoQueue.element();
        else return priorityQueue.element();
    }

    @Override
    public synchronized int size() {
        return fifoQueue.size() + priorityQueue.size();
    }

    /**
     * <p>
     * Grab all task of the <b>given</b> key, either in queue or currently
     * running.
     * </p>
     * <p>
     * Note that every master tasks of the given key will be terminated.
     * </p>
     *
     * @return all the task of given key which not yet finished.
     */
    synchronized Collection<Runnable> extractByKey(Object key, Iterable<Runnable> extraRemoveRef) {
        // A HashSet keeps a task from being returned twice.
        Collection<Runnable> extracted = new HashSet<>();
        // Direct remove from queue
        for (Iterator<Runnable> itr = priorityQueue.iterator(); itr.hasNext(); ) {
            DownloadTask2 task = ((DownloadTask2) itr.next());
            if (task.getKey() == key) {
                extracted.add(task);
                itr.remove();
            }
        }
        for (Iterator<Runnable> itr = fifoQueue.iterator(); itr.hasNext(); ) {
            DownloadTask2 task = ((DownloadTask2) itr.next());
            if (task.getKey() == key) {
                extracted.add(task);
                itr.remove();
            }
        }
        // Handle those currently running
        for (Runnable r : extraRemoveRef) {
            DownloadTask2 task = (DownloadTask2) r;
            if (task.getKey() == key) {
                // Stop first, then wait on runLock, so isDone() below shows the run's final
                // outcome.
                task.stop();
                task.syncRunLock();
                if (!task.isDone()) {
                    // If already done then we did not have to extract it.
                    extracted.add(task);
                }
            }
        }
        return extracted;
    }

    @Override
    public Runnable take() throws InterruptedException {
        return takeTask();
    }

    @Override
    public synchronized Object[] toArray() {
        return allTasks().toArray();
    }

    public synchronized void putTask(Runnable r) throws InterruptedException {
        priorityQueue.put(r);
        notifyAll();
    }

    /** Method without exception */
    public synchronized Runnable peekSafe() {
        try {
            // Returns null instead of throwing when both queues are empty.
            return peekHead();
        } catch (NoSuchElementException e) {
            return null;
        }
    }

    public synchronized Runnable takeTask() throws InterruptedException {
        while (isEmpty()) wait();
        return pollHead();
    }

    @Override public synchronized int drainTo(Collection<? super Runnable> c, int maxElements) {
        int drained = fifoQueue.drainTo(c, maxElements);
        // maxElements is shared, so the total never exceeds it.
        return drained + priorityQueue.drainTo(c, maxElements - drained);
    }

    @Override
    public boolean offer(Runnable e, long timeout, TimeUnit unit) throws InterruptedException {
        return offerTimeout(e, timeout, unit);
    }

    @Override
    public Runnable poll(long timeout, TimeUnit unit) throws InterruptedException {
        return pollTimeout(timeout, unit);
    }

    @Override public synchronized Object[] toArray(Object[] array) {
        return allTasks().toArray(array);
    }
}
