/*
 * Stateless singleton Guava Predicate that holds for a LookTemplate not yet found in the local
 * database, as decided by IdSystemDataLoader.isPatternMissing.
 */
package app.download;

import app.look.LookTemplate;
import com.google.common.base.Predicate;

final class ExistsPredicate implements Predicate {

  private static final ExistsPredicate INSTANCE = new ExistsPredicate();

  private ExistsPredicate() {}

  public static Predicate instance() {
    return INSTANCE;
  }

  @Override
  public boolean apply(Object obj) {
    return IdSystemDataLoader.isPatternMissing((LookTemplate) obj);
  }
}
