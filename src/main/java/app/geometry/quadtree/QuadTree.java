/*
 * Spatial index over points that keeps items in leaf lists and splits a leaf into four quadrant
 * children once it overflows. add2 filters by the root bounds, and insert routes each point down
 * by comparing it with midX and midY. search visits only nodes whose bounds intersect the range.
 * After a split a node holds children and no items list.
 */
package app.geometry.quadtree;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import geo.Bounds;
import geo.Point;

/**
 * QuadTree based spatial index
 */
public class QuadTree<T extends QuadTree.Item> {

    /**
     * A leaf splits when it reaches 51 items, unless it is at the depth cap.
     */
    private static final int MAX_ITEMS = 50;

    /**
     * Leaves at depth 40 no longer split, so many identical points cannot recurse forever.
     */
    private static final int MAX_DEPTH = 40;

    private final Bounds bounds;

    private final int depth;

    private List<T> items;

    /**
     * Quadrant order is fixed: 0 low-x/low-y, 1 high-x/low-y, 2 low-x/high-y, 3 high-x/high-y,
     * matching the indices used in insert.
     */
    private List<QuadTree<T>> children = null;

    /**
     * @param bounds the area represented by the tree node
     */
    public QuadTree(Bounds bounds) {
        this(bounds, 0);
    }

    /**
     * Add item to the specified location
     */
    private void insert(double x, double y, T value) {
        if (children != null) {
            // Points exactly on midX or midY go to the higher-side child; for example, x == midX
            // selects child 1 or 3.
            if (y < bounds.midY) {
                if (x < bounds.midX) {
                    children.get(0).insert(x, y, value);
                } else {
                    children.get(1).insert(x, y, value);
                }
            } else {
                if (x < bounds.midX) {
                    children.get(2).insert(x, y, value);
                } else {
                    children.get(3).insert(x, y, value);
                }
            }
        } else {
            if (items == null) {
                items = new ArrayList<>();
            }
            items.add(value);

            if (items.size() > MAX_ITEMS && depth < MAX_DEPTH) {
                subdivide();
            }
        }
    }

    /**
     * Adds the items lying within range to results
     */
    private void query(Bounds range, Collection<T> results) {
        if (!bounds.intersects(range)) {
            return;
        }

        if (children != null) {
            for (QuadTree<T> child : children) {
                child.query(range, results);
            }
        } else {
            if (items != null) {
                // A leaf wholly inside the range adds all its items without testing each point.
                if (range.containsBounds(bounds)) {
                    results.addAll(items);
                } else {
                    for (T item : items) {
                        if (range.containsPoint(item.getBounds())) {
                            results.add(item);
                        }
                    }
                }
            }
        }
    }


    /**
     * Invoked when a node has more items than MAX_ITEMS
     */
    private void subdivide() {
        children = new ArrayList<>(4);
        children.add(new QuadTree<>(bounds.minX, bounds.midX, bounds.minY, bounds.midY, depth+1));
        children.add(new QuadTree<>(bounds.midX, bounds.maxX, bounds.minY, bounds.midY, depth+1));
        children.add(new QuadTree<>(bounds.minX, bounds.midX, bounds.midY, bounds.maxY, depth+1));
        children.add(new QuadTree<>(bounds.midX, bounds.maxX, bounds.midY, bounds.maxY, depth+1));

        // Clearing items lets the old list go; insert already routes through the new children
        // since they are set. If all 51 items land in one child, that child splits again at
        // depth+1.
        List<T> oldList = items;
        items = null;

        for (T value : oldList) {
            insert(value.getBounds().x, value.getBounds().y, value);
        }
    }

    /**
     * Adds an item if its point lies within the bounds of this tree
     */
    public void add2(T item) {
        Point point = item.getBounds();
        // Points outside the root bounds are dropped without notice.
        if (bounds.contains(point.x, point.y)) {
            insert(point.x, point.y, item);
        }
    }

    /**
     * Returns the items within searchRectangle
     */
    public Collection<T> search(Bounds searchRectangle) {
        List<T> results = new ArrayList<>();
        query(searchRectangle, results);
        return results;
    }

    private QuadTree(double xmin, double xmax, double ymin, double ymax, int depth) {
        this(new Bounds(xmin, xmax, ymin, ymax), depth);
    }

    private QuadTree(Bounds bounds, int depth) {
        this.bounds = bounds;
        this.depth = depth;
    }

    public interface Item {
        Point getBounds();
    }
}
