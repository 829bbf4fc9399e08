package util.queue;

import queue.TemplateNode;

import java.util.Objects;
import java.util.concurrent.atomic.AtomicReference;

/**
 * An unbounded queue implementation that uses linked nodes to store elements.
 *
 * @param <T> the value type of the items in the queue
 */
public final class UnboundedQueue<T> implements TemplateNode<T> {

    /**
     * Both references start at one shared sentinel node, and the queue is empty while they are
     * equal. The consumer node always holds an already taken value.
     */
    private final AtomicReference<Node2<T>> producerNode;

    private final AtomicReference<Node2<T>> consumerNode = new AtomicReference<>();

    public UnboundedQueue() {
        Node2<T> node = new Node2<>();
        setConsumerNode(node);
        producerNode = new AtomicReference<>();
        swapProducerNode(node);
    }

    @Override
    public boolean offer(T e) {
        // Null is rejected because poll returns null to mean empty.
        Objects.requireNonNull(e, "Null is not a valid element");
        Node2<T> nextNode = new Node2<>(e);
        // getAndSet lets many threads offer at once. Until setNext runs, the new node is not
        // linked from the old one, and poll waits out that gap.
        final Node2<T> prevNode = swapProducerNode(nextNode);
        prevNode.setNext(nextNode);
        return true;
    }

    /**
     * Atomic "getAndSet" of the producer node.
     *
     * @return the previous node
     */
    Node2<T> swapProducerNode(Node2<T> nextNode) {
        return producerNode.getAndSet(nextNode);
    }

    /**
     * 如果此队列为空，则返回 <code>null</code>。<p>{@inheritDoc}
     */
    @Override
    public T poll() {
        final Node2<T> currConsumerNode = peekConsumerNode(); // don't load twice, it's alright
        Node2<T> nextNode = currConsumerNode.getNext();
        if (nextNode != null) {
            // we have to null out the value because we are going to hang on to the node
            final T nextValue = nextNode.takeValue();

            // The taken node becomes the new sentinel.
            setConsumerNode(nextNode);
            return nextValue;
        } else if (currConsumerNode != getProducerNode()) { // this check will be volatile read, but only in a special case
            // spin, we are no longer wait free
            do {
                // The producer has swapped the node in but not linked it yet, so spin until
                // setNext becomes visible.
                nextNode = currConsumerNode.getNext();
            }
            // got the next node...
            while (nextNode == null);
            // we have to null out the next value because we are going to hang on to the node
            final T nextValue = nextNode.takeValue();

            setConsumerNode(nextNode);
            return nextValue;
        }

        return null;
    }

    @Override
    public boolean isEmpty() {
        // Read from another thread, this may briefly see an older node, since both ends are
        // published with lazySet.
        return getConsumerNode() == getProducerNode();
    }

    @Override
    public void drain() {
        //noinspection StatementWithEmptyBody
        while (poll() != null && !isEmpty())
            ;
    }

    Node2<T> getConsumerNode() {
        return consumerNode.get();
    }

    /**
     * Written with lazySet and read back without checks, so poll must be called from one thread at
     * a time.
     */
    void setConsumerNode(Node2<T> node) {
        consumerNode.lazySet(node);
    }

    /**
     * Gets the stored consumerNode
     */
    Node2<T> peekConsumerNode() {
        return consumerNode.get();
    }

    Node2<T> getProducerNode() {
        return producerNode.get();
    }

    static final class Node2<E> extends AtomicReference<Node2<E>> {

        private E value;

        Node2() {
        }

        Node2(E val) {
            setValue(val);
        }

        public E takeValue() {
            final E val = getValue();
            setValue(null);
            return val;
        }

        public void setValue(E val) {
            value = val;
        }

        /**
         * Set the next node lazily
         */
        public void setNext(Node2<E> node) {
            lazySet(node);
        }

        /**
         * Get the value without clearing it
         */
        public E getValue() {
            return value;
        }

        /**
         * Get the next node
         */
        public Node2<E> getNext() {
            return get();
        }
    }
}
