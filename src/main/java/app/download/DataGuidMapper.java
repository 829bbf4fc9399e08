package app.download;

import app.look.Palette;
import util.base.Mapper;

/**
 * Shared stateless mapper from a Palette to its guid, used by the coverage check.
 */
final class DataGuidMapper implements Mapper {

  private static final DataGuidMapper INSTANCE = new DataGuidMapper();

  private DataGuidMapper() {}

  public static Mapper instance() {
    return INSTANCE;
  }

  @Override
  public Object apply(Object obj) {
    return IdSystemDataLoader.getPaletteGuid((Palette) obj);
  }
}
