/*
 * Runs one unbounded PriorityBlockingQueue per Priority value, each ordered by PriorityComparator,
 * behind a single BlockingQueue facade. Inserts route each NetworkTask to the queue of its own
 * priority, while take, both polls, peek, element and remove() read only the queue of
 * runningPriority; size, contains, isEmpty, clear, toArray, iterator, drainTo and retainAll cover
 * every queue. One ReentrantLock guards all of it, and its notEmpty condition wakes consumers when
 * a task enters the running queue or when setRunningPriority switches queues. Bulk methods call
 * single-item methods while holding the lock, which works because the lock is reentrant.
 */
package app.download2;

import com.google.common.collect.Lists;
import com.renvivel.perfectlib.internal.DebugConfig;
import app.download2.NetworkTaskManager.Priority;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.PriorityBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.Condition;
import java.util.concurrent.locks.ReentrantLock;
import app.prefs.Logger;

/**
 * Blocking queue holding one priority queue per task priority; tasks are only
 * taken from the queue of the current running priority.
 */
final class TaskPriorityBlockingQueue implements BlockingQueue {
    /**
     * Starts at LOW, so until setRunningPriority is called consumers receive only LOW tasks, and
     * other priorities wait in their own queues.
     */
    private Priority runningPriority = Priority.LOW;
    /**
     * Entries are put only in the constructor, one per Priority value, so queueFor returns a queue
     * for every enum constant.
     */
    private final Map<Priority, BlockingQueue<Runnable>> queues = new HashMap<Priority, BlockingQueue<Runnable>>();
    /**
     * Always the same queue as queueFor(runningPriority): setRunningPriority updates both under
     * the lock, and removeHead and pollHead read this handle directly.
     */
    private BlockingQueue<Runnable> runningQueue;
    /**
     * Waited on by takeTask and pollTimeout; signalled by offerTask and offerTimeout for
     * running-priority tasks, and signalAll'd by setRunningPriority.
     */
    private final Condition notEmpty;
    private final ReentrantLock lock;

    TaskPriorityBlockingQueue() {
        for (final Priority priority : Priority.values()) {
            // PriorityBlockingQueue is unbounded, so 11 is only its starting capacity; each queue
            // gets its own comparator over this instance.
            queues.put(priority, new PriorityBlockingQueue<Runnable>(11, new PriorityComparator(this)));
        }
        lock = new ReentrantLock();
        notEmpty = lock.newCondition();
        // Must run after the loop, since before the map is filled queueFor would return null.
        runningQueue = queueFor(runningPriority);
    }

    private BlockingQueue<Runnable> queueFor(final Priority priority) {
        return queues.get(priority);
    }

    @Override
    public boolean add(final Object e) {
        return addTask((Runnable) e);
    }

    @Override
    public boolean addAll(final Collection c) {
        TaskQueueLog.log("TaskPriorityBlockingQueue", "[addAll] start");
        final ReentrantLock lock = this.lock;
        lock.lock();
        boolean result = false;
        try {
            for (final Object o : c) {
                result |= offerTask((Runnable) o);
            }
        } finally {
            lock.unlock();
        }
        TaskQueueLog.log("TaskPriorityBlockingQueue", "[addAll] end");
        return result;
    }

    @Override
    public Object remove() {
        return removeHead();
    }

    /**
     * Throws NoSuchElementException when the running queue is empty, even if other priorities
     * still hold tasks.
     */
    public Runnable removeHead() {
        TaskQueueLog.log("TaskPriorityBlockingQueue", "[remove] start");
        final ReentrantLock lock = this.lock;
        lock.lock();
        try {
            return runningQueue.remove();
        } finally {
            lock.unlock();
            TaskQueueLog.log("TaskPriorityBlockingQueue", "[remove] end");
        }
    }

    @SuppressWarnings("unchecked")
    @Override
    public Object poll(final long timeout, final TimeUnit unit) throws InterruptedException {
        return pollTimeout(timeout, unit);
    }

    /**
     * Waits up to the timeout for a task from the running queue and returns null if none arrives;
     * a zero or negative timeout makes it a single non-blocking poll. lockInterruptibly lets an
     * interrupt abort even the wait for the lock.
     */
    public Runnable pollTimeout(final long timeout, final TimeUnit unit) throws InterruptedException {
        TaskQueueLog.log("TaskPriorityBlockingQueue", "[poll] start. timeout=" + timeout + ", unit=" + unit);
        long nanos = unit.toNanos(timeout);
        final ReentrantLock lock = this.lock;
        lock.lockInterruptibly();
        Runnable result;
        try {
            for (; ; ) {
                // Re-read on each pass, so a priority switch made by setRunningPriority during the
                // wait is seen after waking.
                result = queueFor(runningPriority).poll();
                if (result != null || nanos <= 0) {
                    break;
                }
                TaskQueueLog.log("TaskPriorityBlockingQueue", "[poll] awaitNanos");
                // awaitNanos returns the time left, keeping the total wait bounded. Example: a 100
                // ms timeout woken after 30 ms by a signal whose task another consumer already
                // took loops and waits about 70 ms more, then returns null.
                nanos = notEmpty.awaitNanos(nanos);
            }
        } finally {
            lock.unlock();
        }
        TaskQueueLog.log("TaskPriorityBlockingQueue", "[poll] end. result=" + result);
        return result;
    }

    @Override
    public void clear() {
        // Empties the queues of every priority, not just the running one.
        TaskQueueLog.log("TaskPriorityBlockingQueue", "[clear] start");
        final ReentrantLock lock = this.lock;
        lock.lock();
        try {
            for (final Priority priority : Priority.values()) {
                queueFor(priority).clear();
            }
        } finally {
            lock.unlock();
        }
        TaskQueueLog.log("TaskPriorityBlockingQueue", "[clear] end");
    }

    @SuppressWarnings("SuspiciousMethodCalls")
    @Override
    public boolean contains(final Object o) {
        // Searches every priority queue, so a task waiting outside the running priority still
        // counts as contained.
        TaskQueueLog.log("TaskPriorityBlockingQueue", "[contains] start. o=" + o);
        final ReentrantLock lock = this.lock;
        lock.lock();
        try {
            for (final Priority priority : Priority.values()) {
                if (queueFor(priority).contains(o)) {
                    return true;
                }
            }
            return false;
        } finally {
            lock.unlock();
            TaskQueueLog.log("TaskPriorityBlockingQueue", "[contains] end");
        }
    }

    @Override
    public boolean containsAll(final Collection c) {
        // Each contains call re-acquires the lock this method already holds, keeping the whole
        // check atomic against other lock users; an empty collection yields true.
        TaskQueueLog.log("TaskPriorityBlockingQueue", "[containsAll] start. c=" + c);
        final ReentrantLock lock = this.lock;
        lock.lock();
        try {
            for (final Object o : c) {
                if (!contains(o)) {
                    return false;
                }
            }
            return true;
        } finally {
            lock.unlock();
            TaskQueueLog.log("TaskPriorityBlockingQueue", "[containsAll] end");
        }
    }

    @Override
    public int drainTo(final Collection c) {
        TaskQueueLog.log("TaskPriorityBlockingQueue", "[drainTo] c=" + c);
        // Integer.MAX_VALUE as the limit drains every queue completely.
        return drainTo(c, Integer.MAX_VALUE);
    }

    @Override
    public Object element() {
        // Like getHead, throws NoSuchElementException when the running queue is empty.
        return getHead();
    }

    /**
     * Switches which queue consumers read. signalAll wakes every waiter in takeTask and
     * pollTimeout, because tasks may already sit in the new queue and a single signal could leave
     * other waiters blocked despite them.
     */
    void setRunningPriority(final Priority priority) {
        TaskQueueLog.log("TaskPriorityBlockingQueue", "[setRunningPriority] start. priority=" + priority);
        final ReentrantLock lock = this.lock;
        lock.lock();
        try {
            this.runningPriority = priority;
            runningQueue = queueFor(priority);

            TaskQueueLog.log("TaskPriorityBlockingQueue", "[setRunningPriority] signalAll");
            notEmpty.signalAll();
        } finally {
            lock.unlock();
        }
        TaskQueueLog.log("TaskPriorityBlockingQueue", "[setRunningPriority] end");
    }

    /**
     * Files the task under its own priority whatever runningPriority is. A null argument throws
     * NullPointerException at task.getPriority(), and a Runnable that is not a NetworkTask throws
     * ClassCastException.
     */
    public boolean offerTask(@SuppressWarnings("NullableProblems") final Runnable r) {
        TaskQueueLog.log("TaskPriorityBlockingQueue", "[offer] start. r=" + r);
        final NetworkTask task = (NetworkTask) r;
        final ReentrantLock lock = this.lock;
        lock.lock();
        try {
            boolean offered = false;
            TaskQueueLog.log("TaskPriorityBlockingQueue", "[offer] offer");
            offered = queueFor(task.getPriority()).offer(task);
            TaskQueueLog.log("TaskPriorityBlockingQueue", "[offer] offered=" + offered + ", task.getPriority()=" + task.getPriority() + ", runningPriority=" + runningPriority);
            // Consumers read only the running queue, so only a task landing there warrants a
            // wake-up; signal wakes one waiter for one new task.
            if (offered && task.getPriority() == runningPriority) {
                TaskQueueLog.log("TaskPriorityBlockingQueue", "[offer] signal");
                notEmpty.signal();
            }
            return offered;
        } finally {
            lock.unlock();
            TaskQueueLog.log("TaskPriorityBlockingQueue", "[offer] end");
        }
    }

    @Override
    public boolean offer(final Object task, final long timeout, final TimeUnit unit)
            throws InterruptedException {
        return offerTimeout((Runnable) task, timeout, unit);
    }

    /**
     * The target queue is an unbounded PriorityBlockingQueue, whose timed offer never blocks, so
     * the timeout has no effect and this behaves like offerTask. The lock is taken with lock(), so
     * an interrupt does not abort acquiring it.
     */
    public boolean offerTimeout(@SuppressWarnings("NullableProblems") final Runnable r, final long timeout,
                                final TimeUnit unit)
            throws InterruptedException {
        TaskQueueLog.log("TaskPriorityBlockingQueue", "[offer] start. r=" + r + ", timeout=" + timeout + ", unit=" + unit);
        final NetworkTask task = (NetworkTask) r;
        final ReentrantLock lock = this.lock;
        lock.lock();
        try {
            boolean offered = false;
            TaskQueueLog.log("TaskPriorityBlockingQueue", "[offer] offer");
            offered = queueFor(task.getPriority()).offer(task, timeout, unit);
            TaskQueueLog.log("TaskPriorityBlockingQueue", "[offer] offered=" + offered + ", task.getPriority()=" + task.getPriority() + ", runningPriority=" + runningPriority);
            if (offered && task.getPriority() == runningPriority) {
                TaskQueueLog.log("TaskPriorityBlockingQueue", "[offer] signal");
                notEmpty.signal();
            }
            return offered;
        } finally {
            lock.unlock();
            TaskQueueLog.log("TaskPriorityBlockingQueue", "[offer] end");
        }
    }

    /**
     * True only when every priority queue is empty, so isEmpty can be false while takeTask blocks
     * because all queued tasks sit outside the running priority.
     */
    @Override
    public boolean isEmpty() {
        TaskQueueLog.log("TaskPriorityBlockingQueue", "[isEmpty] start");
        final ReentrantLock lock = this.lock;
        lock.lock();
        try {
            for (final Priority priority : Priority.values()) {
                if (!queueFor(priority).isEmpty()) {
                    return false;
                }
            }
            return true;
        } finally {
            lock.unlock();
            TaskQueueLog.log("TaskPriorityBlockingQueue", "[isEmpty] end");
        }
    }

    /**
     * Returns an iterator over a snapshot copy grouped in Priority.values() order; removing
     * through it changes only the copy, and later inserts are not seen.
     */
    @SuppressWarnings("unchecked")
    @Override
    public Iterator<Runnable> iterator() {
        TaskQueueLog.log("TaskPriorityBlockingQueue", "[iterator] start");
        final ReentrantLock lock = this.lock;
        lock.lock();
        try {
            final Object[] objects = toArray();
            final Collection<Runnable> r = new ArrayList<Runnable>();
            for (final Object o : objects) {
                r.add((Runnable) o);
            }
            return r.iterator();
        } finally {
            lock.unlock();
            TaskQueueLog.log("TaskPriorityBlockingQueue", "[iterator] end");
        }
    }

    @SuppressWarnings("unchecked")
    @Override
    public Object poll() {
        return pollHead();
    }

    /**
     * Non-blocking: returns null when the running queue is empty, even if other priorities hold
     * tasks.
     */
    public Runnable pollHead() {
        TaskQueueLog.log("TaskPriorityBlockingQueue", "[poll] start");
        final ReentrantLock lock = this.lock;
        lock.lock();
        try {
            return runningQueue.poll();
        } finally {
            lock.unlock();
            TaskQueueLog.log("TaskPriorityBlockingQueue", "[poll] end");
        }

    }

    @Override
    public boolean offer(final Object r) {
        return offerTask((Runnable) r);
    }

    @Override
    public Object peek() {
        return peekHead();
    }

    @SuppressWarnings("unchecked")
    @Override
    public void put(final Object task) {
        putTask((Runnable) task);
    }

    /**
     * The queues are unbounded, so put never needs to wait; it just offers and discards
     * offerTask's result.
     */
    public void putTask(@SuppressWarnings("NullableProblems") final Runnable r) {
        TaskQueueLog.log("TaskPriorityBlockingQueue", "[put]");
        offerTask(r);
    }

    /**
     * Reports only the running queue's capacity, which for an unbounded PriorityBlockingQueue is
     * Integer.MAX_VALUE.
     */
    @Override
    public int remainingCapacity() {
        TaskQueueLog.log("TaskPriorityBlockingQueue", "[remainingCapacity] start");
        final ReentrantLock lock = this.lock;
        lock.lock();
        try {
            return queueFor(runningPriority).remainingCapacity();
        } finally {
            lock.unlock();
            TaskQueueLog.log("TaskPriorityBlockingQueue", "[remainingCapacity] end");
        }
    }

    /**
     * Each remove looks only in the queue of the element's own priority; returns true if at least
     * one element was removed.
     */
    @Override
    public boolean removeAll(final Collection c) {
        TaskQueueLog.log("TaskPriorityBlockingQueue", "[removeAll] start. c=" + c);
        final ReentrantLock lock = this.lock;
        lock.lock();
        try {
            boolean result = false;
            for (final Object o : c) {
                result |= remove(o);
            }
            return result;
        } finally {
            lock.unlock();
            TaskQueueLog.log("TaskPriorityBlockingQueue", "[removeAll] end");
        }
    }

    /**
     * Applies retainAll to each priority queue; true if any of them changed.
     */
    @Override
    public boolean retainAll(final Collection c) {
        TaskQueueLog.log("TaskPriorityBlockingQueue", "[retainAll] start. c=" + c);
        final ReentrantLock lock = this.lock;
        lock.lock();
        try {
            boolean anyChanged = false;
            for (final Priority priority : Priority.values()) {
                anyChanged |= queueFor(priority).retainAll(c);
            }
            return anyChanged;
        } finally {
            lock.unlock();
            TaskQueueLog.log("TaskPriorityBlockingQueue", "[retainAll] end");
        }
    }

    @SuppressWarnings("unchecked")
    @Override
    public Object take() throws InterruptedException {
        return takeTask();
    }

    /**
     * Throws NoSuchElementException when the running queue is empty.
     */
    public Runnable getHead() {
        TaskQueueLog.log("TaskPriorityBlockingQueue", "[element] start");
        final ReentrantLock lock = this.lock;
        lock.lock();
        try {
            return queueFor(runningPriority).element();
        } finally {
            lock.unlock();
            TaskQueueLog.log("TaskPriorityBlockingQueue", "[element] end");
        }
    }

    /**
     * Counts tasks of all priorities, so it can exceed what takeTask can currently reach.
     */
    @Override
    public int size() {
        TaskQueueLog.log("TaskPriorityBlockingQueue", "[size] start");
        final ReentrantLock lock = this.lock;
        lock.lock();
        try {
            int size = 0;
            for (final Priority priority : Priority.values()) {
                size += queueFor(priority).size();
            }
            TaskQueueLog.log("TaskPriorityBlockingQueue", "[size] size=" + size);
            return size;
        } finally {
            lock.unlock();
            TaskQueueLog.log("TaskPriorityBlockingQueue", "[size] end");
        }
    }

    /**
     * The queues are unbounded, so unlike a bounded add this never fails for lack of space; it
     * returns offerTask's result.
     */
    public boolean addTask(@SuppressWarnings("NullableProblems") final Runnable r) {
        TaskQueueLog.log("TaskPriorityBlockingQueue", "[add]");
        return offerTask(r);
    }

    /**
     * Concatenates each queue's contents in Priority.values() order; PriorityBlockingQueue.toArray
     * gives no particular order within a queue, so the array is not sorted by start time.
     */
    @Override
    public Object[] toArray() {
        TaskQueueLog.log("TaskPriorityBlockingQueue", "[toArray] start");
        final ReentrantLock lock = this.lock;
        lock.lock();
        try {
            final Collection<Object> objects = new ArrayList<Object>();
            for (final Priority priority : Priority.values()) {
                objects.addAll(Lists.newArrayList(queueFor(priority).toArray()));
            }
            return objects.toArray(new Object[0]);

        } finally {
            lock.unlock();
            TaskQueueLog.log("TaskPriorityBlockingQueue", "[toArray] end");
        }
    }

    /**
     * Returns null when the running queue is empty, without looking at other priorities.
     */
    public Runnable peekHead() {
        TaskQueueLog.log("TaskPriorityBlockingQueue", "[peek] start");
        final ReentrantLock lock = this.lock;
        lock.lock();
        try {
            return queueFor(runningPriority).peek();
        } finally {
            lock.unlock();
            TaskQueueLog.log("TaskPriorityBlockingQueue", "[peek] end");
        }
    }

    /**
     * Blocks until the running queue yields a task, with await releasing the lock while waiting.
     * offerTask for running-priority tasks and setRunningPriority wake it, and it keeps waiting
     * while only other priorities hold tasks; queueFor is re-read each pass so a priority switch
     * is picked up.
     */
    public Runnable takeTask() throws InterruptedException {
        TaskQueueLog.log("TaskPriorityBlockingQueue", "[take] start");
        final ReentrantLock lock = this.lock;
        lock.lockInterruptibly();
        Runnable result;
        try {
            for (; ; ) {
                result = queueFor(runningPriority).poll();
                if (result != null) {
                    break;
                }
                TaskQueueLog.log("TaskPriorityBlockingQueue", "[take] await");
                notEmpty.await();
            }
        } finally {
            lock.unlock();
        }
        TaskQueueLog.log("TaskPriorityBlockingQueue", "[take] end. result=" + result);
        return result;
    }

    /**
     * Looks only in the queue matching the task's getPriority(); anything that is not a
     * NetworkTask returns false without searching.
     */
    @SuppressWarnings("SuspiciousMethodCalls")
    @Override
    public boolean remove(final Object o) {
        TaskQueueLog.log("TaskPriorityBlockingQueue", "[remove] start. o=" + o);
        final ReentrantLock lock = this.lock;
        lock.lock();
        try {
            if (o instanceof NetworkTask) {
                final NetworkTask task = (NetworkTask) o;
                return queueFor(task.getPriority()).remove(task);
            }
            return false;
        } finally {
            lock.unlock();
            TaskQueueLog.log("TaskPriorityBlockingQueue", "[remove] end");
        }

    }

    /**
     * Drains queues in Priority.values() order, not starting from the running priority, so earlier
     * enum constants go first. Example: maxElements 5 with 3 tasks in the first queue and 4 in the
     * second takes all 3, then 2 of the 4, returning 5.
     */
    @Override
    public int drainTo(final Collection c, final int maxElements) {
        TaskQueueLog.log("TaskPriorityBlockingQueue", "[drainTo] strat. c=" + c + ", maxElements=" + maxElements);
        final ReentrantLock lock = this.lock;
        lock.lock();
        try {
            int result = 0;
            for (final Priority priority : Priority.values()) {
                // Each queue only gets what is left of maxElements.
                result += queueFor(priority).drainTo(c, maxElements - result);
            }
            return result;
        } finally {
            lock.unlock();
            TaskQueueLog.log("TaskPriorityBlockingQueue", "[drainTo] end");
        }
    }

    /**
     * Builds the same concatenation as toArray(), then ArrayList.toArray(a) fills a when it is
     * large enough and otherwise allocates a new array of a's runtime type.
     */
    @Override
    public Object[] toArray(final Object[] a) {
        TaskQueueLog.log("TaskPriorityBlockingQueue", "[toArray(T[])] start");
        final ReentrantLock lock = this.lock;
        lock.lock();
        try {
            final Collection<Object> objects = new ArrayList<Object>();
            for (final Priority priority : Priority.values()) {
                objects.addAll(Lists.newArrayList(queueFor(priority).toArray()));
            }
            return objects.toArray(a);
        } finally {
            lock.unlock();
            TaskQueueLog.log("TaskPriorityBlockingQueue", "[toArray(T[])] end");
        }

    }

    /** Logs only when request scheduling debugging is enabled. */
    static final class TaskQueueLog {
        /**
         * Reads DebugConfig.current on every call, so toggling requestScheduling takes effect at
         * once; returns Logger.debug's result, or 0 when disabled. Callers still build their
         * message strings when logging is off.
         */
        public static int log(final String componentName, final String message) {
            final DebugConfig config = DebugConfig.current;
            return config.requestScheduling ? Logger.debug(componentName, message) : 0;
        }
    }
}
