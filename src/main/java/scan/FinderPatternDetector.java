/*
 * Searches a bit matrix for two blocks of bar runs, each matching a fixed list of relative widths,
 * and reports the end points of each block's top and bottom rows. detect runs findPatterns and, if
 * nothing matches, repeats the search on a copy changed by l(). findPatterns calls
 * findFinderPatterns from successive start points, and that runs findPatternRow once per width
 * list. findPatternRow finds a matching row with scanRun and tracks it downward, while
 * calculateVariance scores each candidate set of runs.
 */
package scan;

import id.ImageSource;
import id.e_2;
import id.p_2;
import md.b_2;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

public final class FinderPatternDetector {

	/**
	 * Result slots for the first width list: its top-row start and end go to 0 and 4, and its
	 * bottom-row start and end to 1 and 5.
	 */
	private  static final int[] firstIndexes = {0, 4, 1, 5};
    /**
     * For the second list, top-row start and end go to 6 and 2, and bottom-row start and end to 7
     * and 3.
     */
    private static final int[] secondIndexes = {6, 2, 7, 3};
    private static final int[] firstPattern = {8, 1, 1, 1, 1, 1, 1, 3};
    private static final int[] secondPattern = {7, 1, 1, 3, 1, 1, 1, 2, 1};
    private static void scatter(p_2[] into, p_2[] from, int[] indexes) {
        for (int i = 0; i < indexes.length; i++) {
            into[indexes[i]] = from[i];
        }
    }

    public static DetectionResult detect(ImageSource image, final Map<e_2, ?> hints, final boolean multi) {

        // Get binary bit matrix
        b_2 matrix = image.getMatrix();

        List<p_2[]> patterns = findPatterns(multi, matrix);

        if (patterns.isEmpty()) {
            // Nothing found: search again on a transformed copy of the matrix
            matrix = matrix.clone();
            // l() runs on the clone, leaving the image's matrix unchanged. The result carries
            // whichever matrix the patterns came from, so their coordinates refer to that matrix.
            matrix.l();
            patterns = findPatterns(multi, matrix);
        }
        return new DetectionResult(matrix, patterns);
    }
    private static List<p_2[]> findPatterns(boolean tryHarder, b_2 matrix) {
        List<p_2[]> patterns = new ArrayList<p_2[]>();
        int row = 0;
        int column = 0;
        boolean skipAhead = false;
        while (row < matrix.g()) {
            p_2[] finderPatterns = findFinderPatterns(matrix, row, column);
            if (finderPatterns[0] == null && finderPatterns[3] == null) {
                // With no hit since the last restart, this ends the search. Otherwise the search
                // restarts at column 0, five rows past the greatest d() among the stored
                // bottom-row points in slots 1 and 3.
                if (!skipAhead) { // didn't find patterns on simple row
                    break;
                }
                // didn't find patterns in row, but expected: continue below all patterns found so far
                skipAhead = false;
                column = 0;
                for (p_2[] pattern : patterns) {
                    if (pattern[1] != null) {
                        row = (int) Math.max(row, pattern[1].d());
                    }
                    if (pattern[3] != null) {
                        row = Math.max(row, (int) pattern[3].d());
                    }
                }
                row += 5;
                continue;
            }
            patterns.add(finderPatterns);
            if (!tryHarder) {
                break;
            }
            // continue searching from the end of this pattern
            if (finderPatterns[2] != null) {
                // Resume from the second list's top-row end, or from the first list's top-row end
                // when slot 2 is empty.
                column = (int) finderPatterns[2].c();
                row = (int) finderPatterns[2].d();
            } else {
                column = (int) finderPatterns[4].c();
                row = (int) finderPatterns[4].d();
            }
            skipAhead = true;
        }

        return patterns;
    }
    /**
     * Returns the top-row start and end columns in slots 0 and 1 and the bottom-row ones in slots
     * 2 and 3, or all nulls.
     */
    private static p_2[] findPatternRow(b_2 matrix, int max, int width, int startRow, int startCol, int[] pattern) {
        p_2[] ret = new p_2[4];

        final int[] counters = new int[pattern.length];
        boolean foundFirst = false;

        // Rows are probed every 5. On a hit, the loop below climbs one row at a time, still
        // scanning from startCol, to the highest row that matches.
        for (; startRow < max;) {
            int[] loc = scanRun(matrix, startCol, startRow, width, false, pattern, counters);
            if (loc != null) {
                // move up to the first row that still matches
                while (startRow > 0) {
                    --startRow;
                    int[] loc2 = scanRun(matrix, startCol, startRow, width, false, pattern, counters);
                    if (loc2 == null) {
                        ++startRow;
                        break;
                    }
                    loc = loc2;
                }

                ret[0] = new p_2(loc[0], startRow);
                ret[1] = new p_2(loc[1], startRow);
                foundFirst = true;
                break;
            }
            startRow += 5;
        }
        int endRow = startRow + 1;
        if (foundFirst) {
            int[] element = {(int) ret[0].c(), (int) ret[1].c()};
            int notFoundCountAfterElement = 0;
            // Each row is scanned from the last matched start column. No match, or either end
            // moving by 5 or more, counts as a miss, so the block may drift slowly from row to
            // row.
            for (; endRow < max; ++endRow) {
                int[] subsequentLoc = scanRun(matrix, element[0], endRow, width, false, pattern, counters);
                if (subsequentLoc == null
                    || Math.abs(element[0] - subsequentLoc[0]) >= 5
                    || Math.abs(element[1] - subsequentLoc[1]) >= 5
                    ) {
                    if (notFoundCountAfterElement > 25) {
                        break;
                    }
                    ++notFoundCountAfterElement;
                } else {
                    notFoundCountAfterElement = 0;
                    element = subsequentLoc;
                }
            }
            // Misses are counted before the check, so the 27th miss in a row breaks, and stepping
            // back lands on the last match. Example: match at row 40, misses at 41 to 66, break at
            // 67 with count 26, so endRow = 67 - 27 = 40.
            endRow -= notFoundCountAfterElement + 1;

            ret[2] = new p_2(element[0], endRow);
            ret[3] = new p_2(element[1], endRow);
        }
        // too short to be a pattern
        if (endRow - startRow < 10) {
            // Example: a top row of 100 and a last match at 108 differ by 8, which is under 10, so
            // the block is dropped. A failed search leaves a difference of 1 and is cleared as
            // well.
            Arrays.fill(ret, null);
        }
        return ret;


    }
    private static p_2[] findFinderPatterns(b_2 matrix, int startRow, int startCol) {
        final int height = matrix.g();
        final int width = matrix.k();
        p_2[] result = new p_2[8];


        p_2[] res1 = findPatternRow(matrix, height, width, startRow, startCol, firstPattern);
        scatter(result, res1, firstIndexes);

        // The second search starts from the first list's top-row end when it was found, otherwise
        // from the caller's start point.
        if (result[4] != null) {
            startCol = (int) result[4].c();
            startRow = (int) result[4].d();
        }
        res1 = findPatternRow(matrix, height, width, startRow, startCol, secondPattern);
        scatter(result, res1, secondIndexes);

        return result;
    }
    /**
     * @param buffer run lengths just read
     * @param pattern expected relative widths of the runs
     * @param maxVariance largest allowed deviation of a single run, in units of bar width
     * @return average deviation per pixel, or positive infinity if the runs don't match the pattern
     */
    private static float calculateVariance(int[] buffer, int[] pattern, float maxVariance) {
        int numPixels = 0;

        int totalPatternSize = 0;
        for (int i = 0, length = buffer.length; i < length; i++) {
            int count = buffer[i];
            numPixels += count;
            totalPatternSize += pattern[i];
        }
        if (numPixels < totalPatternSize) {
            // If we don't even have one pixel per unit of bar width, assume this is too small
            // to reliably match, so fail:
            return Float.POSITIVE_INFINITY;
        }

        // Example: runs 16,2,2,2,2,2,2,6 against 8,1,1,1,1,1,1,3 give 34 pixels over 17 units, a
        // unit of 2 and a per-run limit of 1.6, so a run off by 2 fails. Runs 17,2,2,2,2,2,2,5
        // score (1+1)/34 ≈ 0.059.
        float unitBarWidth = (float) numPixels / totalPatternSize;
        float m_totalVariance = 0;
        maxVariance *= unitBarWidth;

        for (int i = 0, length = buffer.length; i < length; i++) {
            float counter = buffer[i];
            float scaledCount = pattern[i] * unitBarWidth;
            float variance = counter > scaledCount ? (counter - scaledCount)
                : (scaledCount - counter);
            if (variance > maxVariance) {
                return Float.POSITIVE_INFINITY;
            }
            m_totalVariance += variance;
        }
        return m_totalVariance / (float) numPixels;
    }
    /**
     * Returns the start and end columns of the first set of runs along the row that scores under
     * 0.42, or null. ret is cleared and reused as the counter buffer, so it is shared with the
     * caller.
     */
    private static int[] scanRun(b_2 matrix, int col, int row, int max, boolean runState, int[] _ptrn, int[] ret) {
        Arrays.fill(ret, 0, ret.length, 0);

        // move left while the pixel is set, by at most 3 columns
        int drift = 0;
        int start = col; // start of search
        while (matrix.d(start, row) && start > 0) {
            if (drift >= 3) {
                break;
            }
            ++drift;
            --start;
        }
        col = start;


        int counterPosition = 0;
        int patternStart = col;
        int[] pattern = _ptrn;
        int patternLength = pattern.length;
        int[] counters = ret;
        int width = max;
        boolean isWhite = runState;

        for (int x = col; x < width; x++) {
            // A run ends when d() equals isWhite, which then flips, so run 0 counts pixels where
            // d() is true. A false pixel at the start leaves run 0 empty.
            if (matrix.d(x, row) != isWhite) {
                counters[counterPosition]++;
            } else {
                if (counterPosition == patternLength - 1) {
                    float variance = calculateVariance(counters, pattern, 0.80f);
                    if (variance < 0.42f) {
                        return new int[]{patternStart, x};
                    }

                    // A failed full set slides left by two runs so that run 0 keeps the same d()
                    // value. patternStart moves past those two runs; for example, runs of 10 and 3
                    // shift it 13 columns.
                    patternStart += counters[0] + counters[1];
                    int[] counters2 = counters;
                    System.arraycopy(counters2, 2, counters2, 0, counterPosition - 1);
                    counters2[counterPosition - 1] = 0;
                    counters2[counterPosition] = 0;
                    counterPosition--;
                } else {
                    counterPosition++;
                }
                counters[counterPosition] = 1;
                isWhite = !isWhite;
            }
        }
        // A set still open at the row's end is scored once more, and if it passes its end is
        // reported as width - 1.
        if (counterPosition == patternLength - 1) {
            float variance = calculateVariance(counters, pattern, 0.80f);
            if (variance < 0.42f) {
                return new int[]{patternStart, width - 1};
            }
        }
        return null;
    }
}
