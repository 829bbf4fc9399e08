/*
 * Reed-Solomon-corrects the raw bytes from BitMatrixParser in place. It first corrects a 20-byte
 * block whose first byte gives the mode, then a 124-byte block at offset 20 as two interleaved
 * halves, and hands the joined data bytes and mode to ResultParser; any mode other than 2 to 5
 * raises FormatException.
 */
package app.codec;

import barcode.ChecksumException;
import barcode.DecodeHintType;
import barcode.FormatException;

import java.util.Map;

import decoding.BitMatrix;
import decoding.DecoderResult;
import reedsolomon.GaloisField;
import reedsolomon.ReedSolomonDecoder;
import reedsolomon.ReedSolomonException;

public final class MatrixDecoder {

    private final ReedSolomonDecoder decoder;

    public MatrixDecoder() {
        decoder = new ReedSolomonDecoder(GaloisField.MAXICODE_FIELD);
    }

    /**
     * Copies the block into ints (mode 0 takes every byte, mode 1 the even offsets, mode 2 the odd
     * ones), corrects them with dataLen/n passed to the decoder, and writes back only the first
     * allLen positions. For example, mode 1 with 84/40 gathers offsets 0..122 step 2 into 62 ints
     * and writes back 42 bytes. On failure the block is left untouched.
     */
    private void correctBlock(byte[] block, int startIndex, int allLen, int dataLen, int mode)
            throws ChecksumException {
        int codewordLen = allLen + dataLen;
        int n = mode == 0 ? 1 : 2;
        int[] codeword = new int[codewordLen / n];
        for (int i = 0; i < codewordLen; i++) {
            if (mode != 0 && (i % 2) != (mode - 1)) {
                continue;
            }
            codeword[i / n] = block[i + startIndex] & 0xff;
        }
        try {
            decoder.decode(codeword, dataLen / n);
        } catch (ReedSolomonException ignored) {
            throw ChecksumException.create();
        }
        // Copy back into array of bytes -- only need to worry about the bytes that were data
        // We don't care about errors in the error-correction codeword
        for (int i = 0; i < allLen; i++) {
            if (mode != 0 && (i % 2) != (mode - 1)) {
                continue;
            }
            block[i + startIndex] = (byte) codeword[i / n];
        }
    }

    public DecoderResult decode(BitMatrix bits, Map<DecodeHintType, ?> hints)
            throws ChecksumException, FormatException {

        BitMatrixParser parser = new BitMatrixParser(bits);
        byte[] codewords = parser.getBytes();

        // Must run before the mode is read, so the mode nibble comes from corrected bytes.
        correctBlock(codewords, 0, 10, 10, 0);

        int mode = codewords[0] & 0x0F;

        byte[] datawords;
        switch (mode) {
            case 2:
            case 3:
            case 4:
                // The two halves touch disjoint offsets, so their order does not matter; 94 = 10
                // first-block data bytes + 84.
                correctBlock(codewords, 20, 84, 40, 1);
                correctBlock(codewords, 20, 84, 40, 2);
                datawords = new byte[94];
                break;
            case 5:
                correctBlock(codewords, 20, 68, 56, 1);
                correctBlock(codewords, 20, 68, 56, 2);
                datawords = new byte[78];
                break;
            default:
                throw FormatException.create();
        }

        System.arraycopy(codewords, 0, datawords, 0, 10);
        // Bytes 10..19, the first block's check bytes, are skipped.
        System.arraycopy(codewords, 20, datawords, 10, datawords.length - 10);

        return ResultParser.parse(datawords, mode);
    }
}
