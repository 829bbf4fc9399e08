/*
 * Stateless singleton RxJava Function mapping a SkuDetail to the value of its getSkuGuid, turning
 * a stream of details into guids.
 */
package app.download;

import com.renvivel.perfectlib.ymk.database.ymk.sku.SkuDetail;
import io.reactivex.functions.Function;

final class SkuFieldExtractor implements Function {

  private static final SkuFieldExtractor INSTANCE = new SkuFieldExtractor();

  private SkuFieldExtractor() {}

  public static Function instance() {
    return INSTANCE;
  }

  @Override
  public Object apply(Object obj) {
    return ((SkuDetail) obj).getSkuGuid();
  }
}
