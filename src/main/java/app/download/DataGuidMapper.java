/*
 * Stateless singleton Guava Function mapping a Palette to its attr_guid via
 * IdSystemDataLoader.getPaletteGuid, feeding the requested-id check.
 */
package app.download;

import app.look.Palette;
import com.google.common.base.Function;

final class DataGuidMapper implements Function {

  private static final DataGuidMapper INSTANCE = new DataGuidMapper();

  private DataGuidMapper() {}

  public static Function instance() {
    return INSTANCE;
  }

  @Override
  public Object apply(Object obj) {
    return IdSystemDataLoader.getPaletteGuid((Palette) obj);
  }
}
