package qrcode.decoder;

import de.e_2;
import de.i_2;

import id.a_2;
import id.c_2;
import id.f_2;
import id.j_2;
import id.l_2;
import id.n_2;
import id.o_2;
import id.p_2;

import java.util.List;
import java.util.Map;

import md.b_2;
import md.g_2;

/**
 * Reads a QR code either from a pure image, via the PURE_BARCODE hint, or by running detection
 * first; reset() has no state to clear.
 */
public class QrCodeReader implements l_2 {

    private static final p_2[] EMPTY_POINTS = new p_2[0];

    private final e_2 decoder = new e_2();

    /**
     * Locates and decodes a QR code in an image.
     */
    @Override
    public final n_2 a(c_2 image, Map<id.e_2, ?> hints)
            throws f_2, j_2 {

        md.e_2 decoderResult;
        p_2[] points;
        // A pure image skips detection, so no finder points are located and an empty array is
        // reported instead.
        if (hints != null && hints.containsKey(id.e_2.PURE_BARCODE)) {
            b_2 bits = extractPureBits(image.a());
            decoderResult = decoder.c(bits, hints);
            points = EMPTY_POINTS;
        } else {
            g_2 detectorResult = new ee.c_2(image.a()).e(hints);
            decoderResult = decoder.c(detectorResult.a(), hints);
            points = detectorResult.b();
        }

        // Let the decoder metadata adjust the result points.
        if (decoderResult.d() instanceof i_2) {
            ((i_2) decoderResult.d()).a(points);
        }

        n_2 result = new n_2(
                decoderResult.h(),
                decoderResult.e(),
                points,
                a_2.QR_CODE);
        // Optional metadata is attached only when the decoder produced it; absent values leave the
        // keys unset.
        List<byte[]> byteSegments = decoderResult.a();
        if (byteSegments != null) {
            result.h(o_2.BYTE_SEGMENTS, byteSegments);
        }
        String ecLevel = decoderResult.b();
        if (ecLevel != null) {
            result.h(o_2.ERROR_CORRECTION_LEVEL, ecLevel);
        }
        // Sequence and parity are added together, and only for a structured-append symbol.
        if (decoderResult.i()) {
            result.h(o_2.STRUCTURED_APPEND_SEQUENCE, decoderResult.g());
            result.h(o_2.STRUCTURED_APPEND_PARITY, decoderResult.f());
        }
        return result;
    }

    @Override
    public void reset() {
        // do nothing
    }

    /**
     * Reads the bits of a code from a "pure" image -- that is, a monochrome image
     * which contains only an unrotated, unskewed image of a code.
     */
    private static b_2 extractPureBits(b_2 image) throws j_2 {

        // Both corner pixels are needed to bound the code; if either is missing, nothing can be
        // read.
        int[] leftTopBlack = image.j();
        int[] rightBottomBlack = image.e();
        if (leftTopBlack == null || rightBottomBlack == null) {
            throw j_2.a();
        }

        float moduleSize = computeModuleSize(leftTopBlack, image);

        int top = leftTopBlack[1];
        int bottom = rightBottomBlack[1];
        int left = leftTopBlack[0];
        int right = rightBottomBlack[0];

        if (left >= right || top >= bottom) {
            throw j_2.a();
        }
        if (bottom - top != right - left) {
            // Special case, where bottom-right module wasn't black so we found something else in the last row
            // Assume it's a square, so use height as the width
            right = left + (bottom - top);
            if (right >= image.k()) {
                // Abort if that would not fit in the image
                throw j_2.a();
            }
        }

        // Module count comes from the pixel span. Example: left 10, right 219 and a module size of
        // 10 give (219 - 10 + 1) / 10 = 21 modules.
        int matrixWidth = Math.round((right - left + 1) / moduleSize);
        int matrixHeight = Math.round((bottom - top + 1) / moduleSize);
        if (matrixWidth <= 0 || matrixHeight <= 0) {
            throw j_2.a();
        }
        if (matrixHeight != matrixWidth) {
            // Only possibly decode square regions
            throw j_2.a();
        }

        // Push in the "border" by half the module width so that we start
        // sampling in the middle of the module. Just in case the image is a
        // little off, this will help recover.
        int nudge = (int) (moduleSize / 2.0f);
        top += nudge;
        left += nudge;

        // But careful that this does not sample off the edge
        // "right" is the farthest-right valid pixel location -- right+1 is not necessarily
        // This is positive by how much the inner x loop below would be too large
        int nudgedTooFarRight = left + (int) ((matrixWidth - 1) * moduleSize) - right;
        if (nudgedTooFarRight > 0) {
            if (nudgedTooFarRight > nudge) {
                // Neither way fits; abort
                throw j_2.a();
            }
            // Pulling back by no more than the nudge keeps the first sample inside the first
            // module while the last sample stays within the right edge.
            left -= nudgedTooFarRight;
        }
        // See logic above
        int nudgedTooFarDown = top + (int) ((matrixHeight - 1) * moduleSize) - bottom;
        if (nudgedTooFarDown > 0) {
            if (nudgedTooFarDown > nudge) {
                // Neither way fits; abort
                throw j_2.a();
            }
            top -= nudgedTooFarDown;
        }

        // Now just read off the bits
        b_2 bits = new b_2(matrixWidth, matrixHeight);
        for (int y = 0; y < matrixHeight; y++) {
            // Sample coordinates are truncated, not rounded, so every sample falls at or after the
            // true module start.
            int iOffset = top + (int) (y * moduleSize);
            for (int x = 0; x < matrixWidth; x++) {
                if (image.d(left + (int) (x * moduleSize), iOffset)) {
                    bits.m(x, y);
                }
            }
        }
        return bits;
    }

    /**
     * Walks diagonally from the top-left black pixel across the finder pattern. Its 1:1:3:1:1 runs
     * span 7 modules, and the fifth colour change marks the first pixel past them. Example: 5
     * changes reached 70 pixels in give a module size of 10.
     */
    private static float computeModuleSize(int[] leftTopBlack, b_2 image) throws j_2 {
        int height = image.g();
        int width = image.k();
        int x = leftTopBlack[0];
        int y = leftTopBlack[1];
        boolean inBlack = true;
        int transitions = 0;
        while (x < width && y < height) {
            if (inBlack != image.d(x, y)) {
                if (++transitions == 5) {
                    break;
                }
                inBlack = !inBlack;
            }
            x++;
            y++;
        }
        // Hitting the image edge before the fifth change means no complete finder pattern was
        // crossed.
        if (x == width || y == height) {
            throw j_2.a();
        }
        return (x - leftTopBlack[0]) / 7.0f;
    }

}
