/*
 * Stateless shared mapper that casts each input to List and returns SkuHandler.transformSkuList's
 * result for it.
 */
package com.renvivel.perfectlib;

import java.util.List;
import util.function.ThrowingFunction;

final class SkuListTransformer implements ThrowingFunction {
	private static final SkuListTransformer INSTANCE = new SkuListTransformer();

	private SkuListTransformer() {
	}

	public static ThrowingFunction getInstance() {
		return INSTANCE;
	}

	@Override
	public Object map(Object nresult) {
		return SkuHandler.transformSkuList((List) nresult);
	}
}
