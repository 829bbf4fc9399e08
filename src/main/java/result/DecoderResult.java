/*
 * Decoded text plus string metadata, as produced by a decoder.
 */
package result;

import java.util.Map;

public interface DecoderResult {
  Map<String, String> getMetadata();
  String getText();
}
