/*
 * Binds one skuId. Each ProductLastModifiedResponse it receives is passed with that id to
 * ProductMaskHelper.lookupSku, and the lookup's result is returned.
 */
package com.renvivel.perfectlib;

import com.renvivel.perfectlib.ymk.kernelctrl.networktaskmanager.sku.ProductLastModifiedResponse;
import util.function.ThrowingFunction;

final class SkuLookupFunction2 implements ThrowingFunction {
	private final String skuId;

	private SkuLookupFunction2(String skuId) {
		this.skuId = skuId;
	}

	public static ThrowingFunction create(String skuId) {
		return new SkuLookupFunction2(skuId);
	}

	@Override
	public Object map(Object nmodifiedData) {
		return ProductMaskHelper.lookupSku(skuId, (ProductLastModifiedResponse) nmodifiedData);
	}
}
