/*
 * Stateless shared Guava Function that casts each input to GenericTag and returns
 * TagHandler.mapTag's result.
 */
package com.renvivel.perfectlib;

import tag.db.GenericTag;
import com.google.common.base.Function;

/**
 * Tag helper class.
 */
final class TagMapper implements Function {
	private static final TagMapper INSTANCE = new TagMapper();

	private TagMapper() {
	}

	public static Function getInstance() {
		return INSTANCE;
	}

	@Override
	public Object apply(Object ninput) {
		return TagHandler.mapTag((GenericTag) ninput);
	}
}
