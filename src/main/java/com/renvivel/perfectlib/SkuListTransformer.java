package com.renvivel.perfectlib;

import java.util.List;

/**
 * Stateless singleton that passes each List result to SkuHandler.transformSkuList. Other inputs
 * fail the cast.
 */
final class SkuListTransformer implements Functions.ThrowingFunction {
	private static final SkuListTransformer INSTANCE = new SkuListTransformer();

	private SkuListTransformer() {
	}

	public static Functions.ThrowingFunction getInstance() {
		return INSTANCE;
	}

	@Override
	public Object map(Object nresult) {
		return SkuHandler.transformSkuList((List) nresult);
	}
}
