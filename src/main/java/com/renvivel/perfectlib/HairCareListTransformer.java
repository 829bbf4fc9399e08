/*
 * Stateless shared mapper that casts each input to List and returns
 * HairCareSurvey.transformQuestions's result. No state is kept between calls.
 */
package com.renvivel.perfectlib;

import java.util.List;
import util.function.ThrowingFunction;

final class HairCareListTransformer implements ThrowingFunction {
	private static final HairCareListTransformer INSTANCE = new HairCareListTransformer();

	private HairCareListTransformer() {
	}

	public static ThrowingFunction getInstance() {
		return INSTANCE;
	}

	@Override
	public Object map(Object nquestions) {
		return HairCareSurvey.transformQuestions((List) nquestions);
	}
}
