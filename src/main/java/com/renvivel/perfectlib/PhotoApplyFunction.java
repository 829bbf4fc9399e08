package com.renvivel.perfectlib;

import java.util.concurrent.atomic.AtomicReference;
import makeup.pattern.MakeupData;
import util.function.ThrowingFunction;

/**
 * Carries the settings of one photo apply request into PhotoMakeupInternal.applyLook once the
 * preceding stage delivers a MakeupData.MakeupLook. The intensity, the negativeEffect flag, the
 * AtomicReference and the callback are fixed at creation and passed in the order that applyLook
 * takes them.
 */
final class PhotoApplyFunction implements ThrowingFunction {
	private final PhotoMakeupInternal handler;

	private PhotoApplyFunction(PhotoMakeupInternal handler, int applyIntensity, boolean negativeEffect, AtomicReference recommendedHairStyle, PhotoMakeup.ApplyCallback callback) {
		this.handler = handler;
		this.applyIntensity = applyIntensity;
		this.negativeEffect = negativeEffect;
		this.recommendedHairStyle = recommendedHairStyle;
		this.callback = callback;
	}

	public static ThrowingFunction create(PhotoMakeupInternal handler, int applyIntensity, boolean negativeEffect, AtomicReference recommendedHairStyle, PhotoMakeup.ApplyCallback callback) {
		return new PhotoApplyFunction(handler, applyIntensity, negativeEffect, recommendedHairStyle, callback);
	}

	@Override
	public Object map(Object ninput) {
		// The input must be a MakeupData.MakeupLook, or the cast throws before applyLook runs.
		return PhotoMakeupInternal.applyLook(handler, applyIntensity, negativeEffect, recommendedHairStyle, callback, (MakeupData.MakeupLook) ninput);
	}

	/**
	 * Passed on as given, with no range check in this class.
	 */
	private final int applyIntensity;
	private final boolean negativeEffect;
	/**
	 * Only the reference is stored, so a value set on this AtomicReference is visible to every
	 * other holder of the same object.
	 */
	private final AtomicReference recommendedHairStyle;
	private final PhotoMakeup.ApplyCallback callback;
}
