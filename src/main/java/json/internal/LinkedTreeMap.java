/*
 * Sorted map stored as an AVL tree whose nodes are also chained in a circular doubly linked list
 * through the header sentinel. Lookups follow key order, while iteration follows insertion order.
 * find locates or inserts a node and removeInternal detaches one; both call rebalance, which walks
 * up the parents fixing heights with the two rotations. Iterators compare modCount to detect
 * changes made outside them, and KeySet and EntrySet are live views over the same nodes.
 */
package json.internal;

import java.io.ObjectStreamException;
import java.io.Serializable;
import java.util.AbstractMap;
import java.util.AbstractSet;
import java.util.Comparator;
import java.util.ConcurrentModificationException;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.NoSuchElementException;
import java.util.Objects;
import java.util.Set;

public final class LinkedTreeMap<K, V> extends AbstractMap<K, V> implements Serializable {
  private static final boolean assertionsOff;
  /**
   * Default comparator. find checks for it by identity and, when it is in use, calls compareTo on
   * the key directly.
   */
  private static final Comparator<Comparable> NATURAL_ORDER;
  Node2<K, V> root;
  private EntrySet entrySetView;
  private KeySet keySetView;
  int size = 0;
  /**
   * Bumped on each insertion, removal and clear, but not when put replaces a value, so open
   * iterators survive value updates.
   */
  int modCount = 0;
  /**
   * Sentinel of the insertion-order list: header.next is the oldest entry and header.prev the
   * newest. It is never placed in the tree.
   */
  final Node2<K, V> header = new Node2<>();
  Comparator<? super K> comparator;

  static {
    assertionsOff = true;
    NATURAL_ORDER = new NaturalOrderComparator();
  }

  public LinkedTreeMap() {
    this((Comparator<? super K>) NATURAL_ORDER);
  }

  // Rotation that lifts the right child into node's place.
  private void rebalanceRight(Node2<K, V> node) {
    Node2 node2 = node.left;
    Node2<K, V> node4 = node.right;
    Node2 node5 = node4.left;
    Node2<K, V> node6 = node4.right;
    node.right = node5;
    if (node5 != null) {
      node5.parent = node;
    }
    replaceInParent(node, node4);
    node4.left = node;
    node.parent = node4;
    // Heights are recomputed bottom-up: node first, from its own left and the pivot's former left,
    // then the pivot, which now sits above node.
    int i = node.height = Math
        .max(node2 != null ? node2.height : 0, node5 != null ? node5.height : 0) + 1;
    node4.height = Math.max(i, node6 != null ? node6.height : 0) + 1;
  }

  // Rotation that lifts the left child into node's place.
  private void rebalanceLeft(Node2<K, V> node) {
    Node2<K, V> node2 = node.left;
    Node2 node4 = node.right;
    Node2 node5 = node2.left;
    Node2 node6 = node2.right;
    node.left = node6;
    if (node6 != null) {
      node6.parent = node;
    }
    replaceInParent(node, node2);
    node2.right = node;
    node.parent = node2;
    // node's height is set first because the lifted left child's height is derived from it.
    int i = node.height = Math
        .max(node4 != null ? node4.height : 0, node6 != null ? node6.height : 0) + 1;
    node2.height = Math.max(i, node5 != null ? node5.height : 0) + 1;
  }

  /**
   * Puts node2 into node's slot under node's parent, or makes it the root when node had no parent,
   * and clears node's parent link. node2 may be null to cut out a leaf.
   */
  private void replaceInParent(Node2<K, V> node, Node2<K, V> node2) {
    Node2<K, V> node3 = node.parent;
    node.parent = null;
    if (node2 != null) {
      node2.parent = node3;
    }
    if (node3 != null) {
      if (node3.left == node) {
        node3.left = node2;
      } else if (assertionsOff || node3.right == node) {
        node3.right = node2;
      } else {
        throw new AssertionError();
      }
    } else {
      root = node2;
    }
  }

  private boolean equal(Object obj, Object obj2) {
    return obj == obj2 || (obj != null && obj.equals(obj2));
  }

  /**
   * Walks from node toward the root; z is true after an insertion and false after a removal.
   * Balance is left height minus right height. At ±2 it rotates, using a double rotation when the
   * heavy child leans the other way. After an insertion it stops at the first rotation, or at a
   * node whose balance becomes 0, because the subtree height is then unchanged. After a removal it
   * stops at a node left at ±1, because its height did not shrink.
   */
  private void rebalance(Node2<K, V> node, boolean z) {
    while (node != null) {
      Node2 node2 = node.left;
      Node2 node4 = node.right;
      int i = 0;
      int i2 = node2 != null ? node2.height : 0;
      int i3 = node4 != null ? node4.height : 0;
      int i4 = i2 - i3;
      // Example: a right child with left height 0 and right height 1 gives i6 = -1, so a single
      // rotation of node is enough.
      if (i4 == -2) {
        Node2 node5 = node4.left;
        Node2 node6 = node4.right;
        int i5 = node6 != null ? node6.height : 0;
        if (node5 != null) {
          i = node5.height;
        }
        int i6 = i - i5;
        if (i6 == -1 || (i6 == 0 && !z)) {
          rebalanceRight(node);
        } else if (assertionsOff || i6 == 1) {
          rebalanceLeft(node4);
          rebalanceRight(node);
        } else {
          throw new AssertionError();
        }
        if (z) {
          return;
        }
      } else if (i4 == 2) {
        Node2 node7 = node2.left;
        Node2 node8 = node2.right;
        int i7 = node8 != null ? node8.height : 0;
        if (node7 != null) {
          i = node7.height;
        }
        int i8 = i - i7;
        if (i8 == 1 || (i8 == 0 && !z)) {
          rebalanceLeft(node);
        } else if (assertionsOff || i8 == -1) {
          rebalanceRight(node2);
          rebalanceLeft(node);
        } else {
          throw new AssertionError();
        }
        if (z) {
          return;
        }
      } else if (i4 == 0) {
        node.height = i2 + 1;
        if (z) {
          return;
        }
      } else if (assertionsOff || i4 == -1 || i4 == 1) {
        node.height = Math.max(i2, i3) + 1;
        if (!z) {
          return;
        }
      } else {
        throw new AssertionError();
      }
      node = node.parent;
    }
  }

  /**
   * A null key, or one that fails with ClassCastException, counts as absent, so get, containsKey
   * and remove return null or false instead of throwing.
   */
  Node2<K, V> findByObject(Object obj) {
    if (obj != null) {
      try {
        return find((K) obj, false);
      } catch (ClassCastException unused) {
      }
    }
    return null;
  }

  // Looks up k; when z is true an absent key gets a new node.
  Node2<K, V> find(K k, boolean z) {
    int i;
    Node2<K, V> node;
    Comparator<? super K> comparator2 = comparator;
    Node2<K, V> node2 = root;
    if (node2 != null) {
      // With the default comparator the key is cast once to Comparable, so a non-Comparable key
      // throws ClassCastException here.
      Comparable<Object> comparable = comparator2 == NATURAL_ORDER ? (Comparable<Object>) k : null;
      while (true) {
        if (comparable != null) {
          i = comparable.compareTo(node2.key);
        } else {
          i = comparator2.compare(k, node2.key);
        }
        if (i != 0) {
          if (i < 0) {
            node = node2.left;
          } else {
            node = node2.right;
          }
          // On loop exit node2 is the last node visited and i is the sign of the last comparison,
          // which picks the side for the new child.
          if (node == null) {
            break;
          }
          node2 = node;
        } else {
          return node2;
        }
      }
    } else {
      i = 0;
    }
    if (!z) {
      return null;
    }
    Node2<K, V> node3 = this.header;
    if (node2 == null) {
      // An empty tree makes no comparison, so a non-Comparable first key is rejected explicitly
      // instead of being stored.
      if (comparator2 == NATURAL_ORDER && !(k instanceof Comparable)) {
        throw new ClassCastException(k.getClass().getName() + " is not Comparable");
      }
      // Passing header and header.prev links the new node at the tail of the insertion list.
      node = new Node2<>(node2, k, node3, node3.prev);
      this.root = node;
    } else {
      node = new Node2<>(node2, k, node3, node3.prev);
      if (i < 0) {
        node2.left = node;
      } else {
        node2.right = node;
      }
      rebalance(node2, true);
    }
    // An existing key returns from the loop earlier, so only a new node changes size and modCount.
    this.size++;
    this.modCount++;
    return node;
  }

  /**
   * Matches only when the key is present and its value equals the entry's value, nulls included.
   */
  Node2<K, V> findByEntry(Map.Entry<?, ?> entry) {
    Node2<K, V> findByObject = findByObject(entry.getKey());
    boolean z = false;
    if (findByObject != null && equal(findByObject.value, entry.getValue())) {
      z = true;
    }
    if (z) {
      return findByObject;
    }
    return null;
  }

  @Override
  public void clear() {
    // The old nodes are dropped without being unlinked. Pointing the header back at itself empties
    // the list, and the modCount bump makes open iterators fail.
    this.root = null;
    this.size = 0;
    this.modCount++;
    Node2<K, V> node2 = this.header;
    node2.prev = node2;
    node2.next = node2;
  }

  @Override
  public boolean containsKey(Object obj) {
    return findByObject(obj) != null;
  }

  @Override
  public Set<Map.Entry<K, V>> entrySet() {
    // The view is created once; later calls return the same instance.
    EntrySet entrySet2 = entrySetView;
    if (entrySet2 != null) {
      return entrySet2;
    }
    EntrySet entrySet3 = new EntrySet();
    entrySetView = entrySet3;
    return entrySet3;
  }

  /**
   * When z is true the node is also unlinked from the insertion list. The recursive call for a
   * replacement passes false, because that node stays in the map.
   */
  void removeInternal(Node2<K, V> node, boolean z) {
    int i;
    int i2 = 0;
    if (z) {
      Node2<K, V> node2 = node.prev;
      node2.next = node.next;
      node.next.prev = node2;
    }
    Node2<K, V> node3 = node.left;
    Node2<K, V> node4 = node.right;
    Node2<K, V> node5 = node.parent;
    // With at most one child, that child takes node's place and rebalancing starts at node's
    // former parent. Only this branch adjusts size and modCount.
    if (node3 == null || node4 == null) {
      if (node3 != null) {
        replaceInParent(node, node3);
        node.left = null;
      } else if (node4 != null) {
        replaceInParent(node, node4);
        node.right = null;
      } else {
        replaceInParent(node, null);
      }
      rebalance(node5, false);
      this.size--;
      this.modCount++;
      return;
    }
    Node2<K, V> node2;
    // With two children, the replacement is the nearest key from the taller subtree. Cutting it
    // out through the recursive call performs the single size and modCount update and the
    // rebalancing for the whole removal.
    if (node3.height > node4.height) {
      node2 = node3.rightmost();
    } else {
      node2 = node4.leftmost();
    }
    removeInternal(node2, false);
    // node.left is read again because cutting out the replacement may have changed it, for example
    // when the replacement was node's own left child.
    Node2<K, V> node6 = node.left;
    if (node6 != null) {
      i = node6.height;
      node2.left = node6;
      node6.parent = node2;
      node.left = null;
    } else {
      i = 0;
    }
    Node2<K, V> node7 = node.right;
    if (node7 != null) {
      i2 = node7.height;
      node2.right = node7;
      node7.parent = node2;
      node.right = null;
    }
    node2.height = Math.max(i, i2) + 1;
    replaceInParent(node, node2);
  }

  @Override
  public V get(Object obj) {
    Node2<K, V> findByObject = findByObject(obj);
    if (findByObject != null) {
      return findByObject.value;
    }
    return null;
  }

  Node2<K, V> removeByKey(Object obj) {
    Node2<K, V> findByObject = findByObject(obj);
    if (findByObject != null) {
      removeInternal(findByObject, true);
    }
    return findByObject;
  }

  @Override
  public Set<K> keySet() {
    KeySet keySet2 = keySetView;
    if (keySet2 != null) {
      return keySet2;
    }
    KeySet keySet3 = new KeySet();
    keySetView = keySet3;
    return keySet3;
  }

  @Override
  public V put(K k, V v) {
    // Null keys are rejected up front. An absent key gets a new node whose value starts null, so a
    // fresh insert returns null.
    Objects.requireNonNull(k, "key == null");
    Node2<K, V> find = find(k, true);
    V obj = find.value;
    find.value = v;
    return obj;
  }

  @Override
  public V remove(Object obj) {
    Node2<K, V> removeByKey = removeByKey(obj);
    if (removeByKey != null) {
      return removeByKey.value;
    }
    return null;
  }

  @Override
  public int size() {
    return this.size;
  }

  // The sentinel, tree nodes and views are not serializable, so a plain insertion-ordered copy is
  // written in place of this map.
  private Object writeReplace() throws ObjectStreamException {
    return new LinkedHashMap<>(this);
  }

  public LinkedTreeMap(Comparator<? super K> comparator2) {
    // A null comparator falls back to the default, so find never sees a null comparator.
    this.comparator = comparator2 == null ? (Comparator<? super K>) NATURAL_ORDER : comparator2;
  }

  /**
   * Live key view: every method delegates to the map, so removing a key here removes the whole
   * entry.
   */
  final class KeySet extends AbstractSet<K> {
    KeySet() {
    }

    @Override
    public void clear() {
      LinkedTreeMap.this.clear();
    }

    @Override
    public boolean contains(Object obj) {
      return LinkedTreeMap.this.containsKey(obj);
    }

    @Override
    public Iterator<K> iterator() {
      return new KeyIterator(this);
    }

    @Override
    public boolean remove(Object obj) {
      return LinkedTreeMap.this.removeByKey(obj) != null;
    }

    @Override
    public int size() {
      return LinkedTreeMap.this.size;
    }
  }

  /**
   * Live entry view. contains and remove require the value to match as well as the key, and any
   * non-Entry argument gives false.
   */
  class EntrySet extends AbstractSet<Map.Entry<K, V>> {
    EntrySet() {
    }

    @Override
    public void clear() {
      LinkedTreeMap.this.clear();
    }

    @Override
    public boolean contains(Object obj) {
      return (obj instanceof Map.Entry) && LinkedTreeMap.this.findByEntry((Map.Entry) obj) != null;
    }

    @Override
    public Iterator<Map.Entry<K, V>> iterator() {
      return new EntryIterator(this);
    }

    @Override
    public boolean remove(Object obj) {
      if (!(obj instanceof Map.Entry)) {
        return false;
      }
      Node2 findByEntry = LinkedTreeMap.this.findByEntry((Map.Entry) obj);
      if (findByEntry == null) {
        return false;
      }
      LinkedTreeMap.this.removeInternal(findByEntry, true);
      return true;
    }

    @Override
    public int size() {
      return LinkedTreeMap.this.size;
    }
  }

  /**
   * Walks the insertion list from the oldest entry and takes a snapshot of modCount at creation.
   */
  abstract class LinkedTreeIterator<T> implements Iterator<T> {
    Node2<K, V> next = LinkedTreeMap.this.header.next;
    Node2<K, V> lastReturned = null;
    int expectedModCount = LinkedTreeMap.this.modCount;

    LinkedTreeIterator() {
    }

    /**
     * Reaching the header means the list is exhausted. Any modCount change not made through this
     * iterator's remove throws ConcurrentModificationException.
     */
    final Node2<K, V> nextNode() {
      Node2<K, V> node = this.next;
      if (node == LinkedTreeMap.this.header) {
        throw new NoSuchElementException();
      } else if (LinkedTreeMap.this.modCount == this.expectedModCount) {
        this.next = node.next;
        this.lastReturned = node;
        return node;
      } else {
        throw new ConcurrentModificationException();
      }
    }

    @Override
    public final boolean hasNext() {
      return this.next != LinkedTreeMap.this.header;
    }

    @Override
    public final void remove() {
      // Removes the last returned entry and resyncs expectedModCount so iteration can continue.
      // Calling remove before next, or twice in a row, throws IllegalStateException.
      Node2<K, V> node = this.lastReturned;
      if (node != null) {
        LinkedTreeMap.this.removeInternal(node, true);
        this.lastReturned = null;
        this.expectedModCount = LinkedTreeMap.this.modCount;
        return;
      }
      throw new IllegalStateException();
    }
  }

  /**
   * Serves both as a tree node (left, right, parent, height) and a list node (prev, next), and is
   * the entry object handed out by EntrySet.
   */
  static final class Node2<K, V> implements Map.Entry<K, V> {
    Node2<K, V> left;
    Node2<K, V> right;
    V value;
    final K key;
    Node2<K, V> prev;
    Node2<K, V> next;
    Node2<K, V> parent;
    int height;

    /**
     * Header constructor: a self-linked node with a null key, standing for an empty list.
     */
    Node2() {
      this.key = null;
      this.prev = this;
      this.next = this;
    }

    public Node2<K, V> leftmost() {
      Node2<K, V> current = this;
      for (Node2<K, V> left2 = current.left; left2 != null; left2 = current.left) {
        current = left2;
      }
      return current;
    }

    public Node2<K, V> rightmost() {
      Node2<K, V> current = this;
      for (Node2<K, V> right2 = current.right; right2 != null; right2 = current.right) {
        current = right2;
      }
      return current;
    }

    /**
     * Follows the Map.Entry contract, so a node equals any entry with an equal key and value.
     * hashCode XORs the two hashes to stay consistent with it.
     */
    public boolean equals(Object obj) {
        if (obj instanceof Map.Entry) {
            Map.Entry that = (Map.Entry) obj;
            K k = this.key;
            if (k == null ? that.getKey() != null : !k.equals(that.getKey())) {
                return false;
            }
            V v = this.value;
            if (v == null ? that.getValue() == null : v.equals(that.getValue())) {
                return true;
            }
            return false;
        }
        return false;
    }

    public K getKey() {
      return this.key;
    }

    public V getValue() {
      return this.value;
    }

    public int hashCode() {
        int i = 0;
        K k = this.key;
        int hashCode = k == null ? 0 : k.hashCode();
        V v = this.value;
        if (v != null) {
            i = v.hashCode();
        }
        return hashCode ^ i;
    }

    public V setValue(V v) {
      V v2 = this.value;
      this.value = v;
      return v2;
    }

    public String toString() {
      return this.key + "=" + this.value;
    }

    /**
     * Splices the new node between prev2 and next2 in the list; height 1 marks it as a leaf.
     */
    Node2(Node2<K, V> parent2, K k, Node2<K, V> next2, Node2<K, V> prev2) {
      this.parent = parent2;
      this.key = k;
      this.height = 1;
      this.next = next2;
      this.prev = prev2;
      prev2.next = this;
      next2.prev = this;
    }
  }
}
