/*
 * Result whose text and metadata are both null.
 */
package result;

import java.util.Map;

public final class NullDecoderResult implements DecoderResult {
  public Map<String, String> getMetadata() {
    return null;
  }

  public String getText() {
    return null;
  }
}
