/*
 * Fixed-size ring buffer queue for exactly one producer thread calling offer and one consumer
 * thread calling poll. The slots double as state: null means free, so offer rejects null. The
 * producer writes the slot and then publishes its index. The consumer takes a non-null slot,
 * advances its index and clears the slot for reuse. Both indices grow without bound and are masked
 * into the array.
 */
package util.queue;

import queue.TemplateNode;

import java.util.Objects;
import java.util.concurrent.atomic.AtomicLong;
import java.util.concurrent.atomic.AtomicReferenceArray;

import numeric.TemplateMatcher;

/**
 * A Single-Producer-Single-Consumer queue backed by a pre-allocated buffer.
 */
public final class BoundedSpscQueue<E> extends AtomicReferenceArray<E> implements TemplateNode<E> {

    private static final Integer maxLookAheadStep = Integer.getInteger("jctools.spsc.max.lookahead.step", 4096);
    final int lookAheadStep;

    final int mask;
    long         lookAheadLimit;
    final AtomicLong producerIndex, consumerIndex;

    public BoundedSpscQueue(final int capacity) {
        super(TemplateMatcher.roundToPowerOfTwo(capacity));
        // Masking works as a modulus only when the length is a power of two. For example, with 128
        // slots the mask is 127, so index 130 maps to slot 2.
        mask = length() - 1;
        producerIndex = new AtomicLong();
        consumerIndex = new AtomicLong();
        // The step uses the requested capacity, not the array length: a capacity of 100 gives a
        // step of 25, and a capacity below 4 gives a step of 0.
        lookAheadStep = Math.min(capacity / 4, maxLookAheadStep);
    }

    /**
     * {@inheritDoc}
     * <p>
     *
     * @see TemplateNode#offer(Object)
     */
    @Override
    public boolean offer(E e) {
        Objects.requireNonNull(e, "Null is not a valid element");
        final int mask = this.mask;
        final long pIndex = producerIndex.get();
        int offset = calcOffset(pIndex, mask);
        // The producer probes ahead only when it reaches the limit. An empty slot one step ahead
        // means the consumer has freed the slots before it, so the next offers up to the new limit
        // skip the check.
        if (pIndex >= lookAheadLimit) {
            final int lookAheadOffset = calcOffset(pIndex + lookAheadStep, mask);
            if (lvElement(lookAheadOffset) == null) { // LoadLoad
                lookAheadLimit = pIndex + lookAheadStep;
            } else if (lvElement(offset) != null) {
                // The current slot still holds an unconsumed element, so the queue is full.
                return false;
            }
        }
        setElement(offset, e);
        setProducerIndex(pIndex + 1);
        return true;
    }

    /**
     * A wrapper around a volatile load.
     */
    E lvElement(int offset) {
        return get(offset);
    }

    /**
     * {@inheritDoc}
     * <p>
     *
     * @see TemplateNode#poll()
     */
    @Override
    public E poll() {
        final long cIndex = consumerIndex.get();
        final int offset = calcIndex(cIndex);
        final E e;
        e = lvElement(offset); // LoadLoad
        if (e == null) {
            return null;
        }
        setConsumerIndex(cIndex + 1);
        setElement(offset, null);
        return e;
    }

    /**
     * {@inheritDoc}
     * <p>
     *
     * @see TemplateNode#isEmpty()
     */
    @Override
    public final boolean isEmpty() {
        return producerIndex.get() == consumerIndex.get();
    }

    int calcOffset(long index, int mask) {
        return ((int) index) & mask;
    }

    int calcIndex(long index) {
        return ((int) index) & mask;
    }

    /**
     * A wrapper around a lazySet call.
     */
    void setElement(int offset, E e) {
        lazySet(offset, e);
    }

    void setConsumerIndex(long newValue) {
        consumerIndex.lazySet(newValue);
    }

    void setProducerIndex(long newValue) {
        producerIndex.lazySet(newValue);
    }

    @Override
    public void drain() {
        //noinspection StatementWithEmptyBody
        while (poll() != null || !isEmpty())
            ;
    }
}
