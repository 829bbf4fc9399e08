package com.renvivel.perfectlib;

import java.util.List;

/**
 * Stateless singleton that passes each List to HairCareSurvey.transformQuestions. Any other input
 * fails the cast.
 */
final class HairCareListTransformer implements Functions.ThrowingFunction {
	private static final HairCareListTransformer INSTANCE = new HairCareListTransformer();

	private HairCareListTransformer() {
	}

	public static Functions.ThrowingFunction getInstance() {
		return INSTANCE;
	}

	@Override
	public Object map(Object nquestions) {
		return HairCareSurvey.transformQuestions((List) nquestions);
	}
}
