/*
 * A closed axis-aligned rectangle with its center precomputed; contains, intersects and
 * containsBounds all count edges as inside, so rectangles that only touch intersect.
 */
package geo;

/**
 * An axis-aligned rectangle of the plane, edges included, for the spatial index of
 * app.geometry.quadtree.
 */
public class Bounds {
    public final double minX;
    public final double minY;
    public final double maxX;
    public final double maxY;
    public final double midX;
    public final double midY;

    /**
     * Arguments come as x range then y range, not min corner then max corner: Bounds(0, 10, 0, 4)
     * spans x 0..10 and y 0..4, center (5, 2).
     */
    public Bounds(double minX, double maxX, double minY, double maxY) {
        this.minX = minX;
        this.minY = minY;
        this.maxX = maxX;
        this.maxY = maxY;
        this.midX = (minX + maxX) / 2;
        this.midY = (minY + maxY) / 2;
    }

    public boolean contains(double x, double y) {
        return minX <= x && x <= maxX && minY <= y && y <= maxY;
    }

    public boolean containsPoint(Point point) {
        return contains(point.x, point.y);
    }

    public boolean intersects(Bounds other) {
        return other.minX <= maxX && minX <= other.maxX && other.minY <= maxY && minY <= other.maxY;
    }

    public boolean containsBounds(Bounds other) {
        return other.minX >= minX && other.maxX <= maxX && other.minY >= minY && other.maxY <= maxY;
    }
}
