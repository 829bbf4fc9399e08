package com.renvivel.perfectlib;

/**
 * Stateless shared mapper. Each input must be a Pipeline.MakeupData.ColorValue.
 */
final class KeyMapper implements Holder.Mapper {
	private static final KeyMapper INSTANCE = new KeyMapper();

	private KeyMapper() {
	}

	public static Holder.Mapper getInstance() {
		return INSTANCE;
	}

	@Override
	public Object apply(Object ninput) {
		return MakeupStateHelper.mapColorValue((Pipeline.MakeupData.ColorValue) ninput);
	}
}
