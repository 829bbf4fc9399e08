/*
 * Delegates each apply call to MakeupStateHelper.mapColorValue and returns its result unchanged.
 * Any Guava Function consumer can therefore convert color values with this one instance.
 */
package com.renvivel.perfectlib;

import makeup.pattern.MakeupData;
import com.google.common.base.Function;

/**
 * Stateless shared mapper. Each input must be a MakeupData.ColorValue.
 */
final class KeyMapper implements Function {
	private static final KeyMapper INSTANCE = new KeyMapper();

	private KeyMapper() {
	}

	public static Function getInstance() {
		return INSTANCE;
	}

	@Override
	public Object apply(Object ninput) {
		return MakeupStateHelper.mapColorValue((MakeupData.ColorValue) ninput);
	}
}
