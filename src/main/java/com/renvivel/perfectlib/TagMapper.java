package com.renvivel.perfectlib;

/**
 * Tag helper class.
 */
final class TagMapper implements Holder.Mapper {
	/**
	 * A single shared instance is enough because the mapper holds no state.
	 */
	private static final TagMapper INSTANCE = new TagMapper();

	private TagMapper() {
	}

	public static Holder.Mapper getInstance() {
		return INSTANCE;
	}

	@Override
	public Object apply(Object ninput) {
		return TagHandler.mapTag((Tags.GenericTag) ninput);
	}
}
