/*
 * Stateless shared mapper that casts each input to VtoSetting and returns
 * MakeupCamInternal.mapVtoSetting's result.
 */
package com.renvivel.perfectlib;

import util.function.ThrowingFunction;

final class VtoSettingMapper2 implements ThrowingFunction {
	private static final VtoSettingMapper2 INSTANCE = new VtoSettingMapper2();

	private VtoSettingMapper2() {
	}

	public static ThrowingFunction getInstance() {
		return INSTANCE;
	}

	@Override
	public Object map(Object ninput) {
		return MakeupCamInternal.mapVtoSetting((VtoSetting) ninput);
	}
}
