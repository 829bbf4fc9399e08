/*
 * Packages one HairCareSurvey and one android.util.Pair as a Callable. Each call returns
 * HairCareSurvey.processPair(survey, pair), with the same two values every time.
 */
package com.renvivel.perfectlib;

import android.util.Pair;

import java.util.concurrent.Callable;

final class HairCareSurveyCallable implements Callable {
	private final HairCareSurvey survey;
	private final Pair pair;

	private HairCareSurveyCallable(HairCareSurvey survey, Pair pair) {
		this.survey = survey;
		this.pair = pair;
	}

	public static Callable create(HairCareSurvey survey, Pair pair) {
		return new HairCareSurveyCallable(survey, pair);
	}

	@Override
	public Object call() {
		return HairCareSurvey.processPair(survey, pair);
	}
}
