package maxicode;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.ChecksumException;
import com.google.zxing.DecodeHintType;
import com.google.zxing.FormatException;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.NotFoundException;
import com.google.zxing.Reader;
import com.google.zxing.Result;
import com.google.zxing.ResultMetadataType;
import com.google.zxing.ResultPoint;

import java.util.Map;

import com.google.zxing.common.BitMatrix;
import com.google.zxing.common.DecoderResult;

import com.google.zxing.maxicode.decoder.Decoder;

/**
 * This implementation can detect and decode a MaxiCode in an image.
 */
public final class MaxiCodeReader implements Reader {

  private static final ResultPoint[] NO_POINTS = new ResultPoint[0];

  private final Decoder decoder = new Decoder();

  /**
   * Decodes without hints; as the PURE_BARCODE hint is missing, this is refused.
   *
   * @throws FormatException always, because no PURE_BARCODE hint is given
   */
  @Override
  public Result decode(BinaryBitmap image) throws NotFoundException, ChecksumException, FormatException {
    return decode(image, null);
  }

  /**
   * Decodes a MaxiCode from a pure barcode image. The PURE_BARCODE hint is required.
   *
   * @return the decoded result
   * @throws FormatException if the PURE_BARCODE hint is missing or no code area is found
   */
  @Override
  public Result decode(BinaryBitmap image, Map<DecodeHintType,?> hints)
      throws NotFoundException, ChecksumException, FormatException {

    // Only the presence of the PURE_BARCODE key is checked; its value is never read. Without the
    // key, decoding is refused rather than attempting detection.
    if (hints == null || !hints.containsKey(DecodeHintType.PURE_BARCODE)) {
      throw FormatException.getFormatInstance();
    }

    BitMatrix bits = sampleBitMatrix(image.getBlackMatrix());
    DecoderResult decoded = decoder.decode(bits, hints);
    // No corner points are reported, because the pure-image sampler never locates finder patterns.
    Result result = new Result(decoded.getText(), decoded.getRawBytes(),
        NO_POINTS, BarcodeFormat.MAXICODE);
    String ecLevel = decoded.getECLevel();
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
