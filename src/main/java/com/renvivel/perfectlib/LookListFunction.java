/*
 * Holds one List. Each mapped result List is returned as LookHandler.mergeLookLists of the held
 * list and that result, with the held list passed first.
 */
package com.renvivel.perfectlib;

import java.util.List;
import util.function.ThrowingFunction;

final class LookListFunction implements ThrowingFunction {
	private final List list;

	private LookListFunction(List list) {
		this.list = list;
	}

	public static ThrowingFunction create(List list) {
		return new LookListFunction(list);
	}

	@Override
	public Object map(Object nresult) {
		return LookHandler.mergeLookLists(list, (List) nresult);
	}
}
