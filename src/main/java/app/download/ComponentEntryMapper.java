/*
 * Stateless singleton Guava Function mapping a LookTemplate to its attr_guid through
 * IdSystemDataLoader.getPatternGuid; used when collecting guids to check the requested ids.
 */
package app.download;

import app.look.LookTemplate;
import com.google.common.base.Function;

final class ComponentEntryMapper implements Function {

  private static final ComponentEntryMapper INSTANCE = new ComponentEntryMapper();

  private ComponentEntryMapper() {}

  public static Function instance() {
    return INSTANCE;
  }

  @Override
  public Object apply(Object obj) {
    return IdSystemDataLoader.getPatternGuid((LookTemplate) obj);
  }
}
