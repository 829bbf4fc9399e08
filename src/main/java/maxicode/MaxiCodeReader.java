package maxicode;

import id.BarcodeFormat;
import id.ChecksumException;
import id.DecodeHintType;
import id.FormatException;
import id.ImageSource;
import id.NotFoundException;
import id.Reader;
import id.Result;
import id.ResultMetadataType;
import id.ResultPoint;

import java.util.Map;

import matrix.BitMatrix;
import matrix.DecodedData;

import app.codec.MatrixDecoder;

/**
 * This implementation can detect and decode a MaxiCode in an image.
 */
public final class MaxiCodeReader implements Reader {

  private static final ResultPoint[] NO_POINTS = new ResultPoint[0];

  private final MatrixDecoder decoder = new MatrixDecoder();

  /**
   * Decodes a MaxiCode from a pure barcode image. The PURE_BARCODE hint is required.
   *
   * @return the decoded result
   * @throws FormatException if the PURE_BARCODE hint is missing or no code area is found
   */
  @Override
  public Result decode(ImageSource image, Map<DecodeHintType,?> hints)
      throws NotFoundException, ChecksumException, FormatException {

    // Only the presence of the PURE_BARCODE key is checked; its value is never read. Without the
    // key, decoding is refused rather than attempting detection.
    if (hints == null || !hints.containsKey(DecodeHintType.PURE_BARCODE)) {
      throw FormatException.getFormatInstance();
    }

    BitMatrix bits = sampleBitMatrix(image.getBlackMatrix());
    DecodedData decoded = decoder.decode(bits, hints);
    // No corner points are reported, because the pure-image sampler never locates finder patterns.
    Result result = new Result(decoded.text(), decoded.rawBytes(),
        NO_POINTS, BarcodeFormat.MAXICODE);
    String ecLevel = decoded.errorCorrectionLevel();
    if (ecLevel != null) {
      result.putMetadata(ResultMetadataType.ERROR_CORRECTION_LEVEL, ecLevel);
    }
    return result;
  }

  @Override
  public void reset() {
    // do nothing
  }

  /**
   * This method detects a code in a "pure" image -- that is, pure monochrome image
   * which contains only an unrotated, unskewed, image of a code, with some white border
   * around it. The code area is sampled into a 30x33 module grid.
   */
  private static BitMatrix sampleBitMatrix(BitMatrix image) throws FormatException {
    // A null rectangle means no code area was found, and that is reported as a FormatException.
    int[] enclosingRect = image.getEnclosingRectangle();
    if (enclosingRect == null) {
      throw FormatException.getFormatInstance();
    }
    int left = enclosingRect[0];
    int top = enclosingRect[1];
    int width = enclosingRect[2];
    int height = enclosingRect[3];

    // The grid is 30 modules wide and 33 tall, and every loop bound below must match these two
    // numbers.
    BitMatrix bits = new BitMatrix(30,33);
    for (int y = 0; y < 33; y++) {
      // This samples the middle of each row band. For example, with height 66, row y reads pixel
      // row top + 2y + 1.
      int iy = top + ((y * height + height / 2) / 33);
      for (int x = 0; x < 30; x++) {
        // odd rows are shifted by half a module
        int ix = left + (x * width + width / 2 + (y & 0x01) * width / 2) / 30;
        if (image.get(ix, iy)) {
          bits.set(x, y);
        }
      }
    }
    return bits;
  }
}
