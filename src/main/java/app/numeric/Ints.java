/*
 * Converts number collections to int arrays and clamps longs to the int range. It also defines
 * IntArrayList, a fixed-size List view over a range of a shared int array. toIntArray copies an
 * IntArrayList's range directly and unboxes any other collection element by element. The private
 * index helpers scan half-open array ranges for the list's search methods.
 */
package app.numeric;

import com.google.common.base.Preconditions;

import java.io.Serializable;
import java.util.AbstractList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.RandomAccess;

public final class Ints {

    /**
     * Each element goes through Number.intValue, so a Long or Double is narrowed or truncated by
     * Java's rules. A null element fails checkNotNull with a NullPointerException.
     */
    public static int[] toIntArray(Collection<? extends Number> collection) {
        if(collection instanceof Ints.IntArrayList) {
            Ints.IntArrayList array = (Ints.IntArrayList)collection;
            return array.toIntArray();
        } else {
            Object[] boxedArray = collection.toArray();
            int len = boxedArray.length;
            int[] array1 = new int[len];

            for(int i = 0; i < len; ++i) {
                array1[i] = ((Number)Preconditions.checkNotNull(boxedArray[i])).intValue();
            }

            return array1;
        }
    }

    /**
     * Scans [start, end) forward and returns the absolute array index of the first match, or -1.
     */
    private static int indexOfInt(int[] array, int t, int start, int end) {
        for(int i = start; i < end; ++i) {
            if(array[i] == t) {
                return i;
            }
        }

        return -1;
    }

    /**
     * Scans the same range backward from end - 1, so it finds the last match.
     */
    private static int lastIndexOfInt(int[] array, int t, int start, int end) {
        for(int i = end - 1; i >= start; --i) {
            if(array[i] == t) {
                return i;
            }
        }

        return -1;
    }

    public static int toInt(int n) {
        return n;
    }

    /**
     * Clamps to the int range: 3000000000L gives Integer.MAX_VALUE, and -5L stays -5.
     */
    public static int saturatedCast(long n) {
        return n > 2147483647L ? Integer.MAX_VALUE : (n < -2147483648L ? Integer.MIN_VALUE : (int)n);
    }

    /**
     * Public indexes are relative to fromIndex, so index 0 reads array[fromIndex]. The constructor
     * keeps the array reference rather than a copy, so writes through set and writes to the
     * caller's array are seen by both. add and remove are not overridden, so the AbstractList
     * defaults apply.
     */
    private static class IntArrayList extends AbstractList implements Serializable, RandomAccess {

        final int[] array;
        final int fromIndex;
        final int toIndex;

        IntArrayList(int[] array, int fromIndex, int toIndex) {
            this.array = array;
            this.fromIndex = fromIndex;
            this.toIndex = toIndex;
        }

        public int size() {
            return this.toIndex - this.fromIndex;
        }

        public Integer getBoxed(int index) {
            Preconditions.checkElementIndex(index, this.size());
            return this.array[this.fromIndex + index];
        }

        public Integer setBoxed(int index, Integer newValue) {
            Preconditions.checkElementIndex(index, this.size());
            int oldValue = this.array[this.fromIndex + index];
            // A null newValue fails here before the array is written, so the old value stays in
            // place.
            this.array[this.fromIndex + index] = Preconditions.checkNotNull(newValue).intValue();
            return oldValue;
        }

        int[] toIntArray() {
            return Arrays.copyOfRange(this.array, this.fromIndex, this.toIndex);
        }

        public boolean contains(java.lang.Object target) {
            return target instanceof Integer && Ints.indexOfInt(this.array, ((Integer)target).intValue(), this.fromIndex, this.toIndex) != -1;
        }

        public int indexOf(java.lang.Object target) {
            if(target instanceof Integer) {
                // Example: over {5, 7, 7} with fromIndex 1, the match is at absolute index 1 and 0
                // is returned; lastIndexOf(7) returns 1. A non-Integer target such as a Long gives
                // -1.
                int i = Ints.indexOfInt(this.array, ((Integer)target).intValue(), this.fromIndex, this.toIndex);
                if(i >= 0) {
                    return i - this.fromIndex;
                }
            }

            return -1;
        }

        public int lastIndexOf(java.lang.Object target) {
            if(target instanceof Integer) {
                int i = Ints.lastIndexOfInt(this.array, ((Integer)target).intValue(), this.fromIndex, this.toIndex);
                if(i >= 0) {
                    return i - this.fromIndex;
                }
            }

            return -1;
        }

        /**
         * Bounds are relative to this view. The new view shares the same array, offset by this
         * view's fromIndex, so a sublist of a sublist still points into the first array. An empty
         * range returns the immutable emptyList instead.
         */
        public List<Integer> subList(int fromIndex, int toIndex) {
            Preconditions.checkPositionIndexes(fromIndex, toIndex, this.size());
            if(fromIndex == toIndex) {
                return Collections.emptyList();
            } else {
                int[] backingArray = this.array;
                int offset = this.fromIndex;
                return new Ints.IntArrayList(backingArray, fromIndex + offset, toIndex + offset);
            }
        }

        /**
         * Two IntArrayLists are equal by element values alone, whatever their arrays or offsets.
         * Any other object falls back to AbstractList's element-by-element comparison.
         */
        public boolean equals(java.lang.Object object) {
            if(object == this) {
                return true;
            } else if(!(object instanceof Ints.IntArrayList)) {
                return super.equals(object);
            } else {
                Ints.IntArrayList that = (Ints.IntArrayList)object;
                int size = this.size();
                if(that.size() != size) {
                    return false;
                } else {
                    for(int i = 0; i < size; ++i) {
                        if(this.array[this.fromIndex + i] != that.array[that.fromIndex + i]) {
                            return false;
                        }
                    }

                    return true;
                }
            }
        }

        /**
         * Follows the List.hashCode formula, starting at 1 and taking 31 * h + element, so the
         * result matches other lists holding equal Integer elements.
         */
        public int hashCode() {
            int result = 1;

            for(int i = this.fromIndex; i < this.toIndex; ++i) {
                result = 31 * result + Ints.toInt(this.array[i]);
            }

            return result;
        }

        public String toString() {
            // The capacity is a guess of five characters per element.
            StringBuilder builder = new StringBuilder(this.size() * 5);
            builder.append('[').append(this.array[this.fromIndex]);

            for(int i = this.fromIndex + 1; i < this.toIndex; ++i) {
                builder.append(", ").append(this.array[i]);
            }

            return builder.append(']').toString();
        }

        public Object get(int index) {
            return this.getBoxed(index);
        }

        public Object set(int index, Object element) {
            return this.setBoxed(index, (Integer)element);
        }

        /**
         * Always false: subList returns emptyList for an empty range, so every view built there
         * has at least one element.
         */
        public boolean isEmpty() {
            return false;
        }
    }
}
