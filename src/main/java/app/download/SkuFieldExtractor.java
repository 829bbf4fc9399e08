package app.download;

import com.renvivel.perfectlib.ymk.database.ymk.sku.SkuDetail;
import util.function.ThrowingFunction;

/**
 * Shared stateless mapper from a SkuDetail to its SKU GUID. Other inputs throw ClassCastException.
 */
final class SkuFieldExtractor implements ThrowingFunction {

  private static final SkuFieldExtractor INSTANCE = new SkuFieldExtractor();

  private SkuFieldExtractor() {}

  public static ThrowingFunction instance() {
    return INSTANCE;
  }

  @Override
  public Object apply(Object obj) {
    return ((SkuDetail) obj).getSkuGuid();
  }
}
