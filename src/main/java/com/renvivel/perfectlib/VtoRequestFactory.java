package com.renvivel.perfectlib;

/**
 * Reactive function that builds a request for each input using the handler captured at creation.
 */
final class VtoRequestFactory implements Reactive.Function {
	private final MakeupCamInternal handler;

	private VtoRequestFactory(MakeupCamInternal handler) {
		this.handler = handler;
	}

	public static Reactive.Function create(MakeupCamInternal handler) {
		return new VtoRequestFactory(handler);
	}

	@Override
	public Reactive.Maybe apply(Reactive.Input input) {
		return MakeupCamInternal.createRequest(handler, input);
	}
}
