/*
 * RxJava Function that maps each Single to a Maybe through MakeupCamInternal.createRequest. It
 * uses the one MakeupCamInternal captured at creation.
 */
package com.renvivel.perfectlib;

import io.reactivex.functions.Function;
import io.reactivex.Single;
import io.reactivex.Maybe;

final class VtoRequestFactory implements Function<Single, Maybe> {
	private final MakeupCamInternal handler;

	private VtoRequestFactory(MakeupCamInternal handler) {
		this.handler = handler;
	}

	public static Function create(MakeupCamInternal handler) {
		return new VtoRequestFactory(handler);
	}

	@Override
	public Maybe apply(Single input) {
		return MakeupCamInternal.createRequest(handler, input);
	}
}
