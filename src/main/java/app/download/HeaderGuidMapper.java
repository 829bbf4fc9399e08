package app.download;

import app.look.ThumbnailPalette;
import util.base.Mapper;

/**
 * Shared stateless mapper from a ThumbnailPalette to its guid, used by the id coverage check.
 */
final class HeaderGuidMapper implements Mapper {

  private static final HeaderGuidMapper INSTANCE = new HeaderGuidMapper();

  private HeaderGuidMapper() {}

  public static Mapper instance() {
    return INSTANCE;
  }

  @Override
  public Object apply(Object obj) {
    return IdSystemDataLoader.getTextureGuid((ThumbnailPalette) obj);
  }
}
