/*
 * Consumes a Boolean result, not a Throwable, and passes it with the captured id to
 * SkuHandler.handleSkuUpdate.
 */
package com.renvivel.perfectlib;

import util.function.IoConsumer;

final class SkuUpdateErrorHandler implements IoConsumer {
	private final String id;

	private SkuUpdateErrorHandler(String id) {
		this.id = id;
	}

	public static IoConsumer create(String id) {
		return new SkuUpdateErrorHandler(id);
	}

	@Override
	public void consume(Object nresult) {
		SkuHandler.handleSkuUpdate(id, (Boolean) nresult);
	}
}
