/*
 * Defers the release of one SkuDetail. Each perform calls SkuCacheStrategyHelper.releaseSku on the
 * SKU captured at creation.
 */
package com.renvivel.perfectlib;

import com.renvivel.perfectlib.ymk.database.ymk.sku.SkuDetail;
import util.function.IoJsonAction;

final class ReleaseSkuAction implements IoJsonAction {
	private final SkuDetail sku;

	private ReleaseSkuAction(SkuDetail sku) {
		this.sku = sku;
	}

	public static IoJsonAction create(SkuDetail sku) {
		return new ReleaseSkuAction(sku);
	}

	@Override
	public void perform() {
		SkuCacheStrategyHelper.releaseSku(sku);
	}
}
