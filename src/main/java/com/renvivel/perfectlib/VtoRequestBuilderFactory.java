/*
 * RxJava Function that maps a Single to a Maybe by calling MakeupCamInternal.buildRequest. It
 * passes the captured handler, width, surface, nextBootstrap and height, then the input.
 */
package com.renvivel.perfectlib;

import io.reactivex.functions.Function;
import io.reactivex.Single;
import io.reactivex.Maybe;

final class VtoRequestBuilderFactory implements Function<Single, Maybe> {
	private final MakeupCamInternal handler;

	/**
	 * The parameter order is width, surface, nextBootstrap, height, so width and height are not
	 * adjacent. Swapping arguments in create would compile silently if types match.
	 */
	private VtoRequestBuilderFactory(MakeupCamInternal handler, int width, String surface, int nextBootstrap, int height) {
		this.handler = handler;
		this.width = width;
		this.surface = surface;
		this.nextBootstrap = nextBootstrap;
		this.height = height;
	}

	public static Function create(MakeupCamInternal handler, int width, String surface, int nextBootstrap, int height) {
		return new VtoRequestBuilderFactory(handler, width, surface, nextBootstrap, height);
	}

	@Override
	public Maybe apply(Single input) {
		return MakeupCamInternal.buildRequest(handler, width, surface, nextBootstrap, height, input);
	}

	private final int width;
	private final String surface;
	private final int nextBootstrap;
	private final int height;
}
