/*
 * Stateless singleton RxJava Predicate that passes a String only when
 * DownloadMakeupHandle.isValidKey returns true for it.
 */
package app.download;

import io.reactivex.functions.Predicate;

final class StringPredicate implements Predicate {

  private static final StringPredicate INSTANCE = new StringPredicate();

  private StringPredicate() {}

  public static Predicate instance() {
    return INSTANCE;
  }

  @Override
  public boolean test(Object obj) {
    return MakeupDownloader.DownloadMakeupHandle.isValidKey((String) obj);
  }
}
