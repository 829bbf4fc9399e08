package app.download;

import app.look.LookTemplate;
import util.base.Mapper;

/**
 * Shared stateless mapper from a LookTemplate to its guid, used by the id coverage check.
 */
final class ComponentEntryMapper implements Mapper {

  private static final ComponentEntryMapper INSTANCE = new ComponentEntryMapper();

  private ComponentEntryMapper() {}

  public static Mapper instance() {
    return INSTANCE;
  }

  @Override
  public Object apply(Object obj) {
    return IdSystemDataLoader.getPatternGuid((LookTemplate) obj);
  }
}
