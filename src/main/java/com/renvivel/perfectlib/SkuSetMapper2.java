/*
 * Stateless shared Guava Function that casts each input to SkuSetSupportedPattern.ColorReference
 * and returns ApplyEffectUtility.ColorId's result.
 */
package com.renvivel.perfectlib;

import com.renvivel.perfectlib.ymk.database.ymk.skuset.SkuSetSupportedPattern;
import com.google.common.base.Function;

final class SkuSetMapper2 implements Function {
	private static final SkuSetMapper2 INSTANCE = new SkuSetMapper2();

	private SkuSetMapper2() {
	}

	public static Function getInstance() {
		return INSTANCE;
	}

	@Override
	public Object apply(Object ninput) {
		return ApplyEffectUtility.ColorId((SkuSetSupportedPattern.ColorReference) ninput);
	}
}
