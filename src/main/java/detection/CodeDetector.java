/*
 * Finds the four corners of a square or rectangular code in a binary image and samples the code
 * into a module grid. detect takes four extreme points from WhiteRectangleDetector and counts
 * colour transitions along the four sides. The two quietest sides form an L with a shared corner,
 * and that L fixes the orientation. The leftover point is the top-right corner, which a correction
 * method pushes out by about one module before the counts are redone and sampleGrid maps the shape
 * onto an even-sized grid.
 */
package detection;

import com.google.zxing.NotFoundException;
import com.google.zxing.ResultPoint;

import com.google.zxing.common.BitMatrix;
import com.google.zxing.common.DetectorResult;
import com.google.zxing.common.GridSampler;

import com.google.zxing.common.detector.MathUtils;
import com.google.zxing.common.detector.WhiteRectangleDetector;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 在二值图像中定位方形码的四个角点，并按检测到的模块数对码区域进行采样
 */
public final class CodeDetector {
    private final BitMatrix image;
    private final WhiteRectangleDetector rectangleDetector;

    public CodeDetector(BitMatrix image) throws NotFoundException {
        this.image = image;
        // Can throw NotFoundException, so an unusable image fails before detect runs.
        rectangleDetector = new WhiteRectangleDetector(image);
    }

    // 正方形码：根据两条边推算右上角的两个候选点，取两边跳变数更接近的那个
    private ResultPoint correctTopRightSquare(ResultPoint bottomLeft, ResultPoint bottomRight, ResultPoint topLeft,
                                              ResultPoint topRight, int dimension) {
        // Two candidates push topRight out by one estimated module. candidate1 moves along the top
        // edge by the bottom-edge length over dimension, and candidate2 moves along the right edge
        // by the left-edge length over dimension. Example: a 100 px bottom edge, dimension 10,
        // topLeft (0,0) and topRight (90,0) give a 10 px step in direction (1,0), so candidate1 is
        // (100,0).
        float distanceBottom = distance(bottomLeft, bottomRight);
        float dimensionValue = dimension;
        float correction = distanceBottom / dimensionValue;
        int norm = distance(topLeft, topRight);
        float deltaX = topRight.getX() - topLeft.getX();
        float normValue = norm;
        // deltaX / normValue and cos are the x and y parts of the unit vector along the edge; an
        // edge whose length rounds to 0 yields NaN or infinite coordinates.
        float cos = (topRight.getY() - topLeft.getY()) / normValue;
        float candidateX = topRight.getX() + deltaX / normValue * correction;
        float candidateY = topRight.getY() + correction * cos;
        ResultPoint candidate1 = new ResultPoint(candidateX, candidateY);
        float correctionLeft = distance(bottomLeft, topLeft) / dimensionValue;
        int norm2 = distance(bottomRight, topRight);
        float deltaX2 = topRight.getX() - bottomRight.getX();
        float norm2Value = norm2;
        float cos2 = (topRight.getY() - bottomRight.getY()) / norm2Value;
        float candidateX2 = topRight.getX() + deltaX2 / norm2Value * correctionLeft;
        float candidateY2 = topRight.getY() + correctionLeft * cos2;
        ResultPoint candidate2 = new ResultPoint(candidateX2, candidateY2);
        // Only a candidate inside the image is usable; null makes detect keep the uncorrected
        // corner.
        if (!isValid(candidate1)) {
            if (isValid(candidate2)) {
                return candidate2;
            }
            return null;
        }
        if (!isValid(candidate2)) {
            return candidate1;
        }
        // A square code should count about as many transitions on the top edge as on the right
        // edge, so the candidate with the smaller gap wins; ties go to candidate1.
        if (Math.abs(countTransitions(topLeft, candidate1).getTransitions() - countTransitions(bottomRight, candidate1).getTransitions())
                <= Math.abs(countTransitions(topLeft, candidate2).getTransitions() - countTransitions(bottomRight, candidate2).getTransitions())) {
            return candidate1;
        }
        return candidate2;
    }

    // 长方形码：候选点按两边各自的模块数推算，取与期望模块数偏差之和更小的那个
    private ResultPoint correctTopRightRectangle(ResultPoint bottomLeft, ResultPoint bottomRight, ResultPoint topLeft,
                                                 ResultPoint topRight, int dimensionTop, int dimensionRight) {
        // Works as in the square case, but each step uses its own module count: dimensionTop for
        // the step along the top edge and dimensionRight for the step along the right edge.
        float correction = (float) distance(bottomLeft, bottomRight) / dimensionTop;
        int norm = distance(topLeft, topRight);
        float deltaX = topRight.getX() - topLeft.getX();
        float normValue = norm;
        float cos = (topRight.getY() - topLeft.getY()) / normValue;
        float candidateX = topRight.getX() + deltaX / normValue * correction;
        float candidateY = topRight.getY() + correction * cos;
        ResultPoint candidate1 = new ResultPoint(candidateX, candidateY);
        float correctionLeft = (float) distance(bottomLeft, topLeft) / dimensionRight;
        int norm2 = distance(bottomRight, topRight);
        float deltaX2 = topRight.getX() - bottomRight.getX();
        float norm2Value = norm2;
        float cos2 = (topRight.getY() - bottomRight.getY()) / norm2Value;
        float candidateX2 = topRight.getX() + deltaX2 / norm2Value * correctionLeft;
        float candidateY2 = topRight.getY() + correctionLeft * cos2;
        ResultPoint candidate2 = new ResultPoint(candidateX2, candidateY2);
        if (!isValid(candidate1)) {
            if (isValid(candidate2)) {
                return candidate2;
            }
            return null;
        }
        if (!isValid(candidate2)) {
            return candidate1;
        }
        // Each candidate scores the summed misses of its top and right counts from the expected
        // dimensions. Example: expecting 18 and 8, counts of 17 and 8 score 1 and counts of 18 and
        // 6 score 2, so candidate1 wins; ties also go to candidate1.
        if (Math.abs(dimensionTop - countTransitions(topLeft, candidate1).getTransitions())
                + Math.abs(dimensionRight - countTransitions(bottomRight, candidate1).getTransitions())
                <= Math.abs(dimensionTop - countTransitions(topLeft, candidate2).getTransitions())
                + Math.abs(dimensionRight - countTransitions(bottomRight, candidate2).getTransitions())) {
            return candidate1;
        }
        return candidate2;
    }

    private static int distance(ResultPoint from, ResultPoint to) {
        return MathUtils.round(ResultPoint.distance(from, to));
    }

    /**
     * The points are the same objects taken from the corner array, so each corner keeps a single
     * key.
     */
    private static void incrementCount(Map<ResultPoint, Integer> counts, ResultPoint point) {
        Integer count = counts.get(point);
        counts.put(point, count != null ? 1 + count.intValue() : 1);
    }

    /**
     * NaN or infinite coordinates fail every comparison, so such candidates are rejected.
     */
    private boolean isValid(ResultPoint point) {
        return point.getX() >= 0.0F && point.getX() < image.getWidth() && point.getY() > 0.0F && point.getY() < image.getHeight();
    }

    /**
     * Maps topLeft, topRight, bottomRight and bottomLeft onto the centres of the grid's corner
     * modules, 0.5 inside each edge. Width 10 and height 8 give (0.5,0.5), (9.5,0.5), (9.5,7.5)
     * and (0.5,7.5); right is assigned inside the argument list before its second use.
     */
    private static BitMatrix sampleGrid(BitMatrix image, ResultPoint topLeft, ResultPoint bottomLeft, ResultPoint bottomRight,
                                        ResultPoint topRight, int width, int height) throws NotFoundException {
        GridSampler sampler = GridSampler.getInstance();
        float bottom;
        float bottomAgain = bottom = height - 0.5F;
        float right;
        return sampler.sampleGrid(image, width, height, 0.5F, 0.5F, right = width - 0.5F, 0.5F, right, bottom, 0.5F, bottomAgain,
                topLeft.getX(), topLeft.getY(), topRight.getX(), topRight.getY(),
                bottomRight.getX(), bottomRight.getY(), bottomLeft.getX(), bottomLeft.getY());
    }

    // 用 Bresenham 直线算法统计两点连线上黑白跳变的次数
    private EdgeTransitions countTransitions(ResultPoint from, ResultPoint to) {
        int fromX = (int) from.getX();
        int fromY = (int) from.getY();
        int toX = (int) to.getX();
        int toY = (int) to.getY();
        int absDeltaY = Math.abs(toY - fromY);
        int absDeltaX = Math.abs(toX - fromX);
        int transitions = 0;
        int xStep = 1;
        int steep;
        if (absDeltaY > absDeltaX) {
            steep = 1;
        } else {
            steep = 0;
        }
        // For a steep line the axes are swapped so the loop steps along the longer axis; each
        // image read swaps them back.
        if (steep != 0) {
            int temp = fromY;
            fromY = fromX;
            fromX = temp;
            int tempTo = toY;
            toY = toX;
            toX = tempTo;
        }
        int dx = Math.abs(toX - fromX);
        int dy = Math.abs(toY - fromY);
        // Bresenham error term. From (0,0) to (10,2), dx is 10, dy is 2 and error starts at -5; it
        // turns positive after the third pixel, so y is 1 from the fourth pixel on.
        int error = -dx / 2;
        int yStep = fromY < toY ? 1 : -1;
        if (fromX >= toX) {
            xStep = -1;
        }
        // The start pixel sets the baseline colour, and each change between consecutive pixels
        // adds one, so white, black, black, white counts 2; the end pixel itself is never read.
        boolean inBlack = image.get(steep != 0 ? fromY : fromX, steep != 0 ? fromX : fromY);
        for (; fromX != toX; fromX += xStep) {
            boolean isBlack = image.get(steep != 0 ? fromY : fromX, steep != 0 ? fromX : fromY);
            if (isBlack != inBlack) {
                transitions++;
                inBlack = isBlack;
            }
            error += dy;
            if (error > 0) {
                if (fromY == toY) {
                    break;
                }
                fromY += yStep;
                error -= dx;
            }
        }
        return new EdgeTransitions(from, to, transitions);
    }

    public DetectorResult detect() throws NotFoundException {
        // The sides are taken as A–B, A–C, B–D and C–D, so A faces D and B faces C.
        ResultPoint[] corners = rectangleDetector.detect();
        ResultPoint pointA = corners[0];
        ResultPoint pointB = corners[1];
        ResultPoint pointC = corners[2];
        ResultPoint pointD = corners[3];
        List<EdgeTransitions> edges = new ArrayList<>(4);
        edges.add(countTransitions(pointA, pointB));
        edges.add(countTransitions(pointA, pointC));
        edges.add(countTransitions(pointB, pointD));
        edges.add(countTransitions(pointC, pointD));
        ResultPoint firstOther = null;
        // Collections.sort is stable, so tied edges keep the order they were added in.
        Collections.sort(edges, new TransitionsComparator());
        // 跳变最少的两条边是码的实线边，它们共用一个角点
        EdgeTransitions shortest = edges.get(0);
        EdgeTransitions secondShortest = edges.get(1);
        // Adjacent sides share one corner, which is counted twice. If the two quietest sides are
        // opposite, all four points count once, sharedCorner stays null and detect throws.
        Map<ResultPoint, Integer> pointCounts = new HashMap<>();
        incrementCount(pointCounts, shortest.getFrom());
        incrementCount(pointCounts, shortest.getTo());
        incrementCount(pointCounts, secondShortest.getFrom());
        incrementCount(pointCounts, secondShortest.getTo());
        ResultPoint sharedCorner = null;
        ResultPoint secondOther = null;
        for (Map.Entry<ResultPoint, Integer> entry : pointCounts.entrySet()) {
            ResultPoint point = entry.getKey();
            if (entry.getValue().intValue() == 2) {
                sharedCorner = point;
                continue;
            }
            if (firstOther == null) {
                firstOther = point;
                continue;
            }
            secondOther = point;
        }
        if (firstOther == null || sharedCorner == null || secondOther == null) {
            throw NotFoundException.getNotFoundInstance();
        }
        ResultPoint[] ordered = {firstOther, sharedCorner, secondOther};
        // The three points are reordered in place. The indices below depend on the order
        // orderBestPatterns leaves them in.
        ResultPoint.orderBestPatterns(ordered);
        // orderBestPatterns puts at index 1 the point facing the longest pairwise distance,
        // normally the shared corner, and orders the other two by turning direction.
        ResultPoint bottomRight = ordered[0];
        ResultPoint bottomLeft = ordered[1];
        ResultPoint topLeft = ordered[2];
        // pointCounts holds three of the four corners, so exactly one corner is absent and these
        // checks select it.
        ResultPoint topRight = pointA;
        // 剩下的那个角点即为右上角
        if (pointCounts.containsKey(pointA)) {
            if (!pointCounts.containsKey(pointB)) {
                topRight = pointB;
            } else if (!pointCounts.containsKey(pointC)) {
                topRight = pointC;
            } else {
                topRight = pointD;
            }
        }
        int transitionsTop = countTransitions(topLeft, topRight).getTransitions();
        int transitionsRight = countTransitions(bottomRight, topRight).getTransitions();
        // Odd counts round up to even and then 2 is added, so 15 becomes 18 and 14 becomes 16.
        int dimensionTop = ((transitionsTop & 1) == 1 ? transitionsTop + 1 : transitionsTop) + 2;
        int dimensionRight = ((transitionsRight & 1) == 1 ? transitionsRight + 1 : transitionsRight) + 2;
        BitMatrix bits;
        // Square means neither dimension reaches 7/4 of the other. 18 and 12 pass; 24 and 12 fail,
        // since 96 is not below 84.
        if (dimensionTop * 4 < dimensionRight * 7 && dimensionRight * 4 < dimensionTop * 7) {
            ResultPoint corrected = correctTopRightSquare(bottomLeft, bottomRight, topLeft, topRight, Math.min(dimensionRight, dimensionTop));
            if (corrected != null) {
                topRight = corrected;
            }
            // The counts are redone; the larger one plus 1, rounded up to even, sets both sides,
            // so 13 and 15 give 16, as do 14 and 14.
            int dimension = Math.max(countTransitions(topLeft, topRight).getTransitions(),
                    countTransitions(bottomRight, topRight).getTransitions()) + 1;
            int evenDimension = (dimension & 1) == 1 ? dimension + 1 : dimension;
            bits = sampleGrid(image, topLeft, bottomLeft, bottomRight, topRight, evenDimension, evenDimension);
        } else {
            ResultPoint corrected = correctTopRightRectangle(bottomLeft, bottomRight, topLeft, topRight, dimensionTop, dimensionRight);
            if (corrected != null) {
                topRight = corrected;
            }
            // Each side keeps its own redone count rounded up to even with nothing added, so 17
            // and 7 give an 18 by 8 grid.
            int newTransitionsTop = countTransitions(topLeft, topRight).getTransitions();
            int newTransitionsRight = countTransitions(bottomRight, topRight).getTransitions();
            int width = (newTransitionsTop & 1) == 1 ? newTransitionsTop + 1 : newTransitionsTop;
            int height = (newTransitionsRight & 1) == 1 ? newTransitionsRight + 1 : newTransitionsRight;
            bits = sampleGrid(image, topLeft, bottomLeft, bottomRight, topRight, width, height);
        }
        return new DetectorResult(bits, new ResultPoint[]{topLeft, bottomLeft, bottomRight, topRight});
    }

    private static final class TransitionsComparator implements Serializable, Comparator<EdgeTransitions> {
        @Override
        public int compare(EdgeTransitions first, EdgeTransitions second) {
            return first.getTransitions() - second.getTransitions();
        }
    }

    /**
     * One measured side: its end corners in the order given to countTransitions, plus its count;
     * detect uses the ends to find the shared corner.
     */
    private static final class EdgeTransitions {
        private final ResultPoint from;
        private final ResultPoint to;
        private final int transitions;

        ResultPoint getFrom() {
            return from;
        }

        ResultPoint getTo() {
            return to;
        }

        int getTransitions() {
            return transitions;
        }

        @Override
        public String toString() {
            return from + "/" + to + "/" + transitions;
        }

        private EdgeTransitions(ResultPoint from, ResultPoint to, int transitions) {
            this.from = from;
            this.to = to;
            this.transitions = transitions;
        }
    }
}
