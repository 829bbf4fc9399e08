/*
 * Stateless singleton Guava Function mapping a ThumbnailPalette to its attr_guid via
 * IdSystemDataLoader.getTextureGuid, for the requested-id check.
 */
package app.download;

import app.look.ThumbnailPalette;
import com.google.common.base.Function;

final class HeaderGuidMapper implements Function {

  private static final HeaderGuidMapper INSTANCE = new HeaderGuidMapper();

  private HeaderGuidMapper() {}

  public static Function instance() {
    return INSTANCE;
  }

  @Override
  public Object apply(Object obj) {
    return IdSystemDataLoader.getTextureGuid((ThumbnailPalette) obj);
  }
}
