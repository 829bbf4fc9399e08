package com.renvivel.perfectlib;

/**
 * Stateless singleton. Each input must be a VtoSetting for MakeupCamInternal.mapVtoSetting.
 */
final class VtoSettingMapper2 implements Functions.ThrowingFunction {
	private static final VtoSettingMapper2 INSTANCE = new VtoSettingMapper2();

	private VtoSettingMapper2() {
	}

	public static Functions.ThrowingFunction getInstance() {
		return INSTANCE;
	}

	@Override
	public Object map(Object ninput) {
		return MakeupCamInternal.mapVtoSetting((VtoSetting) ninput);
	}
}
